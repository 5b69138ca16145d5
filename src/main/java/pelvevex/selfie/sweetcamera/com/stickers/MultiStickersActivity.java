/*
 * Lets the user place several sticker views over the current photo and bakes the result back into
 * Utils.tempbitmap. Category buttons open a panel grid built from asset stickers plus files saved
 * under the app's Stickers folder. Tapping an entry decodes it and inflates a SingleFingerView
 * into the sticker container, recording the view and an opacity of 255 in the static lists. The
 * seek bar changes the newest sticker's view background alpha, and Apply snapshots the capture
 * layout, sets RESULT_OK and finishes.
 */
package pelvevex.selfie.sweetcamera.com.stickers;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import pelvevex.selfie.sweetcamera.R;
import pelvevex.selfie.sweetcamera.com.multitouch.TouchListener;
import pelvevex.selfie.sweetcamera.com.nj.BitmapUtils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class MultiStickersActivity extends Activity implements SeekBar.OnSeekBarChangeListener, AdapterView.OnItemClickListener {
    /**
     * Target of the seek bar; it is set when a drag starts, so a drag made before any sticker
     * exists does nothing.
     */
    ImageView currentView;
    public static SeekBar opacity;
    /**
     * Parallel static lists: viewsList[i] is sticker i and alphaList[i] is its opacity.
     * selectedPos points at the newest sticker. onCreate clears them, so each visit starts with no
     * stickers.
     */
    public static ArrayList<SingleFingerView> viewsList = new ArrayList<SingleFingerView>();
    public static ArrayList<Integer> alphaList = new ArrayList<Integer>();
    public static int selectedPos;
    FrameLayout flContainer;
    private ImageLoader imageLoader;
    DisplayImageOptions optsFull, optsThumb;
    /**
     * Grid entries: asset stickers first, at the same indices as names, then saved local files.
     */
    ArrayList<HsItem> list;
    GridView gv;
    ImageView close;
    RelativeLayout rlCapture;
    /**
     * folders holds the category folders under assets/stickers, and names holds full asset paths
     * for the open category.
     */
    String[] names, folders;
    ImageAdapter adapter;
    LinearLayout ll;
    String folderName;
    /**
     * Bitmap waiting to become the next sticker; each add path hands it to a drawable, then clears
     * it.
     */
    public Bitmap bmp;
    /**
     * Read from the launching intent on each page load; when true, taps add the bitmap already in
     * bmp instead of the tapped entry.
     */
    boolean fromPIP;
    RelativeLayout rel_stick_lyout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        list = new ArrayList<HsItem>();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stickers);
        viewsList.clear();
        alphaList.clear();

        opacity = (SeekBar) findViewById(R.id.seekBar1);
        ll = (LinearLayout) findViewById(R.id.llh);

        LinearLayout ll1 = (LinearLayout) findViewById(R.id.ll1);
        LinearLayout ll2 = (LinearLayout) findViewById(R.id.ll2);
        LinearLayout ll3 = (LinearLayout) findViewById(R.id.ll3);
        LinearLayout ll4 = (LinearLayout) findViewById(R.id.ll4);
        LinearLayout ll5 = (LinearLayout) findViewById(R.id.ll5);
        opacity.incrementProgressBy(1);
        opacity.setOnSeekBarChangeListener(this);

        try {
            // Category buttons index into this listing by position.
            folders = this.getAssets().list("stickers");
        } catch (IOException e1) {
        }
        ImageView ivPic = (ImageView) findViewById(R.id.iv_pic);
        // Shows the photo passed in through Utils.tempbitmap; the touch listener gets the same
        // Matrix object that is set on the view.
        ivPic.setImageBitmap(Utils.tempbitmap);
        Matrix m = new Matrix();
        ivPic.setImageMatrix(m);
        TouchListener l = new TouchListener();
        l.setMatrix(m);
        ivPic.setOnTouchListener(l);

        flContainer = (FrameLayout) findViewById(R.id.fl_container);
        rlCapture = (RelativeLayout) findViewById(R.id.rl_content);

        findViewById(R.id.btn_apply).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // hidePushView runs on every sticker before the snapshot, so the capture
                        // is taken in that state.
                        for (SingleFingerView sfv : viewsList) {
                            sfv.hidePushView();
                        }
                        // The bitmap is built from the drawing cache while caching is on, and only
                        // then is caching switched off. The result replaces Utils.tempbitmap for
                        // the caller to read after RESULT_OK.
                        rlCapture.setDrawingCacheEnabled(true);
                        Utils.tempbitmap = Bitmap
                                .createBitmap(rlCapture.getDrawingCache());
                        rlCapture.setDrawingCacheEnabled(false);
                        setResult(RESULT_OK);
                        finish();

                    }
                });
        // The five buttons map to category indexes 0, 1, 2, 4 and 3, so ll4 opens folders[4] and
        // ll5 opens folders[3].
        ll1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startIntent(0);

            }
        });
        ll2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startIntent(1);

            }
        });
        ll3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startIntent(2);

            }
        });

        ll4.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startIntent(4);

            }
        });
        ll5.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startIntent(3);

            }
        });

    }

    private void loadStickerPage() {
        fromPIP = getIntent().getBooleanExtra("fromPIP", false);
        names = getNames("stickers/" + folderName);
        list.clear();
        for (String path : names)
            list.add(new HsItem("assets://" + path, true));
        File root = new File(getFilesDir() + "/Stickers/" + folderName);
        // Creating the folder first gives listFiles a directory to read, even for a category never
        // saved to.
        if (!root.exists())
            root.mkdirs();
        File[] localList = root.listFiles();
        for (File path : localList)
            list.add(new HsItem("file://" + path.getAbsolutePath(), true));

        // Loader setup runs on every page load, before the adapter uses getInstance.
        initImageLoader();
        imageLoader = ImageLoader.getInstance();
        gv = (GridView) findViewById(R.id.gridView1);
        adapter = new ImageAdapter();
        gv.setAdapter(adapter);
        gv.setOnItemClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 7 with RESULT_OK adds a sticker, built from whatever bmp holds.
        if (requestCode == 7 && resultCode == Activity.RESULT_OK) {
            LayoutInflater inflater = LayoutInflater.from(this);
            // Inflating with flContainer as root attaches the layout and returns the container
            // itself, so the new sticker is its last child.
            FrameLayout frame = (FrameLayout) inflater.inflate(R.layout.raw_image_sticker, flContainer);
            SingleFingerView sfv = (SingleFingerView) frame.getChildAt(frame
                    .getChildCount() - 1);
            // The tag is the sticker's index in viewsList; selectedPos and the new alphaList value
            // of 255 (fully opaque) share that index.
            sfv.setTag(viewsList.size());
            viewsList.add(sfv);
            selectedPos = viewsList.size() - 1;
            alphaList.add(255);
            sfv.setDrawable(new BitmapDrawable(bmp));
            bmp = null;
            // Every sticker's push view is hidden, then only the new one's is shown.
            for (int i = 0; i < viewsList.size(); i++) {
                viewsList.get(i).hidePushView();
            }
            sfv.showPushView();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Lists one asset folder and prefixes each name with the folder path, so a.png under
     * stickers/x becomes stickers/x/a.png.
     */
    private String[] getNames(String stringExtra) {
        String[] names = null;
        try {
            names = this.getAssets().list(stringExtra);
        } catch (IOException e) {
            e.printStackTrace();
        }
        for (int i = 0; i < names.length; i++)
            names[i] = stringExtra + "/" + names[i];
        return names;
    }

    /**
     * Full options load at native size with a loading drawable, while thumb options scale exactly
     * to the view and are the loader default. Both decode as ARGB_4444, half the memory of
     * ARGB_8888, and cache on disk; the memory cache holds weak references.
     */
    private void initImageLoader() {
        optsFull = new DisplayImageOptions.Builder().cacheOnDisk(true)
                .imageScaleType(ImageScaleType.NONE)
                .showImageOnLoading(R.drawable.loading)

                .bitmapConfig(Bitmap.Config.ARGB_4444).build();
        optsThumb = new DisplayImageOptions.Builder().cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.ARGB_4444).build();

        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(optsThumb)
                .memoryCache(new WeakMemoryCache());

        ImageLoaderConfiguration config = builder.build();

        ImageLoader.getInstance().init(config);
    }


    private class ImageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // No view recycling here: each call builds a new LinearLayout holding one 50x50 pixel
            // ImageView, which onItemClick reaches as child 0.
            LinearLayout llOut = new LinearLayout(MultiStickersActivity.this);

            ImageView iv = new ImageView(MultiStickersActivity.this);
            iv.setLayoutParams(new LinearLayout.LayoutParams(50, 50));
            iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
            HsItem item = list.get(position);
            // Every entry loadStickerPage builds is marked available, so those entries take
            // optsFull.
            if (item.isAvailable) {
                imageLoader.displayImage(item.path, iv, optsFull);
            } else
                imageLoader.displayImage(item.path, iv, optsThumb);
            llOut.addView(iv);
            return llOut;
        }

    }

    /**
     * Opens the sticker panel for category pos: it rebinds the close button, loads that folder's
     * grid, then makes the panel visible. It also sets rel_stick_lyout, which onItemClick reads;
     * the grid only gets its listener through this path.
     */
    private void startIntent(final int pos) {
        rel_stick_lyout = (RelativeLayout) findViewById(R.id.rel_stick_lyout);
        close = (ImageView) findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                if (rel_stick_lyout.getVisibility() == View.VISIBLE) {
                    rel_stick_lyout.setVisibility(View.GONE);


                }
            }
        });
        // pos must be below folders.length, since it indexes the asset category listing.
        folderName = folders[pos];
        loadStickerPage();

        if (rel_stick_lyout.getVisibility() == View.GONE) {
            rel_stick_lyout.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        // Any tap closes the panel first.
        if (rel_stick_lyout.getVisibility() == View.VISIBLE) {
            rel_stick_lyout.setVisibility(View.GONE);

        }
        if (!fromPIP) {
            HsItem item = list.get(pos);
            File f = new File(item.path);
            final String fileName = f.getName();
            if (item.isAvailable) {
                try (InputStream in = getAssets().open(names[pos])) {
                    bmp = BitmapFactory.decodeStream(in);
                } catch (Exception e) {
                    bmp = BitmapFactory.decodeFile(item.path.replace("file://", ""));
                }
                LayoutInflater inflater = LayoutInflater.from(MultiStickersActivity.this);
                FrameLayout frame = (FrameLayout) inflater.inflate(R.layout.raw_image_sticker, flContainer);
                SingleFingerView sfv = (SingleFingerView) frame.getChildAt(frame
                        .getChildCount() - 1);
                sfv.setTag(viewsList.size());
                viewsList.add(sfv);
                selectedPos = viewsList.size() - 1;
                alphaList.add(255);
                sfv.setDrawable(new BitmapDrawable(bmp));
                bmp = null;
                for (int i = 0; i < viewsList.size(); i++) {
                    viewsList.get(i).hidePushView();
                }
                sfv.showPushView();
            } else {
                // An unavailable entry is loaded at full size into the tapped cell's image, saved
                // as a PNG under Stickers/<folder> with the same file name, then added as a
                // sticker. A failed write or close skips the add.
                imageLoader.displayImage(item.path,
                        (ImageView) ((LinearLayout) view).getChildAt(0), optsFull, new ImageLoadingListener() {

                            @Override
                            public void onLoadingStarted(String imageUri, View loadingView) {
                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View loadingView, FailReason failReason) {
                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View loadingView, Bitmap loadedImage) {
                                try {
                                    FileOutputStream out = new FileOutputStream(getFilesDir() + "/Stickers/"
                                            + folderName + "/" + fileName);
                                    // The quality value of 100 has no effect for lossless PNG.
                                    loadedImage.compress(Bitmap.CompressFormat.PNG, 100, out);
                                    out.close();
                                    bmp = loadedImage;
                                    LayoutInflater inflater = LayoutInflater.from(MultiStickersActivity.this);
                                    FrameLayout frame = (FrameLayout) inflater.inflate(R.layout.raw_image_sticker, flContainer);
                                    SingleFingerView sfv = (SingleFingerView) frame.getChildAt(frame
                                            .getChildCount() - 1);
                                    sfv.setTag(viewsList.size());
                                    viewsList.add(sfv);
                                    selectedPos = viewsList.size() - 1;
                                    alphaList.add(255);
                                    sfv.setDrawable(new BitmapDrawable(bmp));
                                    bmp = null;
                                    for (int i = 0; i < viewsList.size(); i++) {
                                        viewsList.get(i).hidePushView();
                                    }
                                    sfv.showPushView();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onLoadingCancelled(String imageUri, View loadingView) {
                            }
                        });

            }

        } else {
            // With fromPIP, the tapped entry is not read, and the sticker uses the bitmap already
            // held in bmp.
            LayoutInflater inflater = LayoutInflater.from(MultiStickersActivity.this);
            FrameLayout frame = (FrameLayout) inflater.inflate(R.layout.raw_image_sticker, flContainer);
            SingleFingerView sfv = (SingleFingerView) frame.getChildAt(frame
                    .getChildCount() - 1);
            sfv.setTag(viewsList.size());
            viewsList.add(sfv);
            selectedPos = viewsList.size() - 1;
            alphaList.add(255);
            sfv.setDrawable(new BitmapDrawable(bmp));
            bmp = null;
            for (int i = 0; i < viewsList.size(); i++) {
                viewsList.get(i).hidePushView();
            }
            sfv.showPushView();
        }
    }

    /**
     * progress goes straight to setAlpha, whose range is 0–255; alphaList is only updated when the
     * drag ends.
     */
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (currentView != null)
            currentView.getBackground().setAlpha(progress);
    }

    /**
     * Targets the view of the sticker at selectedPos, which this file only ever sets to the newest
     * sticker.
     */
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (!viewsList.isEmpty())
            currentView = viewsList.get(selectedPos).mView;
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
        // Records the final value at the same index as the view changed during the drag.
        if (!alphaList.isEmpty())
            alphaList.set(selectedPos, seekBar.getProgress());
    }

}
