/*
 * Shows the current working image Utils.tempbitmap with a selectable overlay image above it and a
 * strip of thumbnails taken from the "bokeh" assets folder. onCreate lists the folder and starts
 * addThumbsToHs, which fills list and adds one tappable thumbnail per entry. Each thumbnail's tag
 * is its index in list. onMaskClick uses that index to decode the full image into ivMask, and the
 * seek bar sets ivMask's alpha. Apply captures the whole rl_content layout, image plus overlay at
 * its current alpha, into Utils.tempbitmap and finishes with RESULT_OK.
 */
package pelvevex.selfie.sweetcamera.com.nj.mask;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.HorizontalScrollView;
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
import pelvevex.selfie.sweetcamera.com.nj.BitmapUtils.BitmapCompression;
import pelvevex.selfie.sweetcamera.com.nj.BitmapUtils.Utils;
import pelvevex.selfie.sweetcamera.com.stickers.HsItem;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class MaskActivity extends Activity implements SeekBar.OnSeekBarChangeListener {

	/**
	 * Filled once by addThumbsToHs; a thumbnail's tag is its index here, which onMaskClick uses to
	 * find the item again.
	 */
	ArrayList<HsItem> list = new ArrayList<HsItem>();
	/**
	 * hMinus is the side length of each square thumbnail and is derived from the border drawable's
	 * width.
	 */
	int w, h, hMinus, bmWidth, bmHeight;
	HorizontalScrollView hs;
	LinearLayout ll;
	ImageView ivImage, ivMask;
	DisplayImageOptions optsFull;
	DisplayImageOptions optsThumb;
	String[] names;
	String folderName;
	RelativeLayout rl_content;
	Bitmap mask;

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_mask);

		initImageLoader();
		ivMask = (ImageView) findViewById(R.id.iv_mask);
		SeekBar sb = (SeekBar) findViewById(R.id.seekBar1we);
		// The listener is attached before the progress is set, so the starting value also passes
		// through onProgressChanged; ivMask must already be looked up above for that call to work.
		sb.incrementProgressBy(5);
		sb.setOnSeekBarChangeListener(this);
		sb.setProgress(200);

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		w = metrics.widthPixels;
		h = metrics.heightPixels;
		ivImage = (ImageView) findViewById(R.id.ivImage);
		ivImage.setImageBitmap(Utils.tempbitmap);

		
		bmWidth=Utils.tempbitmap.getWidth();
		bmHeight=Utils.tempbitmap.getHeight();

		hs = (HorizontalScrollView) findViewById(R.id.horizontalScrollView100);
		ll = (LinearLayout) findViewById(R.id.llh00);
		ll.setPadding(10, 10, 10, 10);
		folderName = "bokeh";

		// getNames returns null if listing the asset folder throws.
		names = getNames(folderName);

		rl_content = (RelativeLayout) findViewById(R.id.rl_content00);

		new addThumbsToHs().execute();

		Button apply = (Button) findViewById(R.id.btn_apply00);
		apply.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The drawing cache captures everything drawn in rl_content, including the overlay
				// at its current alpha, and the bitmap is created before the cache is turned off
				// again.
				rl_content.setDrawingCacheEnabled(true);
				Utils.tempbitmap = Bitmap.createBitmap(rl_content.getDrawingCache());
				rl_content.setDrawingCacheEnabled(false);
				setResult(RESULT_OK);
				finish();
			}
		});

		findViewById(R.id.btnBack00).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();

			}
		});
	}
	
	
	private String[] getNames(String folderName) {
		String[] names = null;
		try {
			names = getAssets().list(folderName);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return names;
	}

	View.OnClickListener onMaskClick = new View.OnClickListener() {

		@Override
		public void onClick(final View v) {
			// The tag is the Integer set in addThumbsToHs, so it is read back through its string
			// form as an index into list.
			int id = Integer.parseInt("" + v.getTag());
			HsItem item = list.get(id);
			File f = new File(item.path);
			final String fileName = f.getName();

			// addThumbsToHs adds every item with isAvailable true, so entries it creates take this
			// branch.
			if (item.isAvailable) {
				try {
					BitmapFactory.Options opts = new BitmapFactory.Options();
					// The first decode reads only the image bounds, so the sample size can be
					// worked out for the screen width and the height minus 100. The stream is
					// opened again because the first pass has consumed it.
					opts.inJustDecodeBounds = true;
					InputStream in = getAssets().open(folderName + "/" + item.path);
					mask = BitmapFactory.decodeStream(in, new Rect(), opts);
					in.close();
					opts.inSampleSize = BitmapCompression.calculateInSampleSize(opts, w, h - 100);
					opts.inJustDecodeBounds = false;
					in = getAssets().open(folderName + "/" + item.path);
					mask = BitmapFactory.decodeStream(in, new Rect(), opts);
					in.close();
				} catch (IOException e) {						
					// If the asset cannot be opened, the item's path is treated as a local file
					// and decoded at the same target size.
					mask = BitmapCompression.decodeSampledBitmapFromLocal(MaskActivity.this, item.path, w, h - 100);
				}
				ivMask.setImageBitmap(mask);
			} else {
				// Loads the image into the tapped thumbnail. When loading completes, the thumbnail
				// shows a circular version, the full bitmap is written as a PNG under
				// files/bokehs, and only then is it shown in ivMask. If the file cannot be opened,
				// ivMask is left unchanged.
				ImageLoader.getInstance().displayImage(item.path, (ImageView) v, optsFull, new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String arg0, View arg1) {
					}

					@Override
					public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
					}

					@Override
					public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
						((ImageView) arg1).setImageBitmap(BitmapCompression.getCircularBitmap(arg2));
						try {
							arg2.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(getFilesDir() + "/bokehs/" + fileName));
							ivMask.setImageBitmap(arg2);
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onLoadingCancelled(String arg0, View arg1) {
					}
				});
			}
		}
	};

	/**
	 * Builds list on a worker thread, then posts one UI-thread runnable per item to decode its
	 * thumbnail and add it to the strip.
	 */
	class addThumbsToHs extends AsyncTask<Void, Void, Void> {
		int tag, margin;
		Bitmap bmp = null;

		@Override
		protected Void doInBackground(Void... pars) {
			if (Looper.myLooper() == null)
				Looper.prepare();

			BitmapFactory.Options opts = new BitmapFactory.Options();
			// Only the bounds of the border drawable are decoded, and its width becomes the
			// thumbnail size; on screens where Utils.height is below 1000 it is reduced by 15, so
			// a width of 120 becomes 105.
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeResource(getResources(), R.drawable.hs_image_border, opts);
			hMinus = opts.outWidth;
			if (Utils.height < 1000)
				hMinus -= 15;

			for (String path : names)
				list.add(new HsItem(path, true));

			// The loop index is not used inside the runnable. Each run reads the task's shared tag
			// field and then increments it, so the runnables, running in posting order on the UI
			// thread, handle items 0, 1, 2 in turn and tag each view with its list index.
			for (int i = 0; i < list.size(); i++)
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {

						try {
							// The thumbnail is decoded at about 100×100 from assets; if that
							// throws, it falls back to the same path as a local file.
							bmp = BitmapCompression.decodeSampledBitmapFromAssets(getApplicationContext(), folderName + "/" + list.get(tag).path, 100, 100);
						} catch (IOException e) {
							bmp = BitmapCompression.decodeSampledBitmapFromLocal(MaskActivity.this, list.get(tag).path, 100, 100);
						}
						LinearLayout ll = new LinearLayout(MaskActivity.this);
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(hMinus, hMinus);
						params.setMargins(5, 5, 5, 5);
						ll.setPadding(1, 1, 1, 1);
						ll.setGravity(Gravity.CENTER);
						ll.setLayoutParams(params);

						ImageView iv = new ImageView(MaskActivity.this);
						iv.setLayoutParams(new LinearLayout.LayoutParams(hMinus, hMinus));
						iv.setScaleType(ImageView.ScaleType.FIT_XY);
						iv.setImageBitmap(bmp);
						iv.setTag(tag);
						tag++;
						iv.setOnClickListener(onMaskClick);
						ll.addView(iv);
						MaskActivity.this.ll.addView(ll);
					}
				});
			return null;
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// ImageView.setAlpha(int) takes 0 to 255, so the bar's progress is used directly as the
		// overlay opacity.
		ivMask.setAlpha(progress);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	/**
	 * This must run before onMaskClick calls displayImage, which is why onCreate calls it first.
	 * optsFull loads without scaling and is passed explicitly in onMaskClick; optsThumb scales
	 * exactly and becomes the loader's default. Both cache to disk and decode as RGB_565, and the
	 * memory cache holds only weak references.
	 */
	private void initImageLoader() {
		optsFull = new DisplayImageOptions.Builder().cacheOnDisk(true).imageScaleType(ImageScaleType.NONE).showImageOnLoading(R.drawable.loading).bitmapConfig(Bitmap.Config.RGB_565).build();
		optsThumb = new DisplayImageOptions.Builder().cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).showImageOnLoading(R.drawable.loading).bitmapConfig(Bitmap.Config.RGB_565).build();
		ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(this).defaultDisplayImageOptions(optsThumb).memoryCache(new WeakMemoryCache());
		ImageLoaderConfiguration config = builder.build();
		ImageLoader.getInstance().init(config);
	}
}
