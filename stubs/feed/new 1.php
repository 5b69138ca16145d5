{"data":[
{"app_name":"Collage","app_link":"market://details?id=example.apps.collage","app_icon":"https://apps.example/collage.png"},
{"app_name":"Stickers","app_link":"market://details?id=example.apps.stickers","app_icon":"https://apps.example/stickers.png"},
{"app_name":"Frames","app_link":"market://details?id=example.apps.frames","app_icon":"https://apps.example/frames.png"}
]}
