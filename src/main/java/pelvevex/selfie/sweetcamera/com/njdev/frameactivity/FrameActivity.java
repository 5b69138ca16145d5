/*
 * Builds one 100-by-100 thumbnail for each file in the frame asset folder. Tapping a thumbnail
 * decodes that file into the frame field and shows it in ivFrame over ivImage. Apply works on a
 * mutable copy, so the bitmap other screens still hold is never drawn into; when no frame was
 * chosen, the result is an unchanged copy of the photo.
 */
package pelvevex.selfie.sweetcamera.com.njdev.frameactivity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;

import pelvevex.selfie.sweetcamera.R;
import pelvevex.selfie.sweetcamera.com.nj.BitmapUtils.Utils;

import java.io.IOException;

/**
 * Lays a frame picture from the frame/ assets over Utils.tempbitmap; apply draws the frame into
 * a copy of the photo, stores it in Utils.tempbitmap and sets RESULT_OK.
 */
public class FrameActivity extends Activity {

	ImageView ivImage, ivFrame;
	LinearLayout ll;
	Bitmap frame;
	String folderName = "frame";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_frame);

		ivImage = (ImageView) findViewById(R.id.ivImage);
		ivImage.setImageBitmap(Utils.tempbitmap);
		ivFrame = (ImageView) findViewById(R.id.iv_frame);
		ll = (LinearLayout) findViewById(R.id.llFrames);

		// An IOException from listing or opening an asset ends the loop, and the thumbnails
		// already added stay.
		try {
			for (String name : getAssets().list(folderName)) {
				ImageView iv = new ImageView(this);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(100, 100);
				params.setMargins(5, 5, 5, 5);
				iv.setLayoutParams(params);
				iv.setScaleType(ImageView.ScaleType.FIT_XY);
				iv.setImageBitmap(BitmapFactory.decodeStream(getAssets().open(folderName + "/" + name)));
				// The tag keeps the file name, so onFrameClick can reopen the full asset by it.
				iv.setTag(name);
				iv.setOnClickListener(onFrameClick);
				ll.addView(iv);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		findViewById(R.id.btn_apply).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The frame is stretched over the whole photo, as ivFrame shows it.
				Bitmap bmp = Utils.tempbitmap.copy(Bitmap.Config.ARGB_8888, true);
				if (frame != null)
					new Canvas(bmp).drawBitmap(frame, null, new Rect(0, 0, bmp.getWidth(), bmp.getHeight()), null);
				Utils.tempbitmap = bmp;
				setResult(RESULT_OK);
				finish();
			}
		});

		findViewById(R.id.btnBack).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	View.OnClickListener onFrameClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				// If the read fails, frame keeps the earlier choice, and ivFrame shows that one
				// again.
				frame = BitmapFactory.decodeStream(getAssets().open(folderName + "/" + v.getTag()));
			} catch (IOException e) {
				e.printStackTrace();
			}
			ivFrame.setImageBitmap(frame);
		}
	};
}
