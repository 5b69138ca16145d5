/*
 * Builds one callout bubble image and returns it through Utils.resetbitmap and bm_cache. A list of
 * thumbnails from the asset folder "frames" chooses a bubble set. Choosing position N reads asset
 * folder bbN plus the local folder CallOuts/calloutN under the app's files directory, and merges
 * both into list, which backs the bubble grid. Tapping a grid cell makes that image the background
 * of fl_Bubble, while tv_name previews the typed text with the chosen size, font and color. The
 * apply button snapshots fl_Bubble, sets RESULT_OK and finishes.
 */
package pelvevex.selfie.sweetcamera.com.njdev.callouts;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import pelvevex.selfie.sweetcamera.R;
import pelvevex.selfie.sweetcamera.com.nj.BitmapUtils.Utils;
import pelvevex.selfie.sweetcamera.com.stickers.HsItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import yuku.ambilwarna.AmbilWarnaDialog;

public class COEditor extends Activity implements View.OnClickListener,
		TextWatcher, AdapterView.OnItemClickListener
{
	RelativeLayout rl_bitmap;
	/**
	 * Static so the caller can reach the last snapshot. After apply it holds the same bitmap as
	 * Utils.resetbitmap.
	 */
	public static Bitmap bm_cache;
	FrameLayout fl_Bubble;
	TextView tv_name;
	EditText et_name;
	String[] frameList;
	ListView lv_frames;
	GridView gv_bubbles;
	String[] b_list;
	/**
	 * Asset folder of the current bubble set. onItemClick sets it to "bb" plus the frame index, so
	 * frame 3 reads assets/bb3.
	 */
	String bubbleName = "bb0";
	/**
	 * Asset entries come first, in asset list order, followed by files from the local folder, so
	 * asset entry i sits at grid position i.
	 */
	ArrayList<HsItem> list = new ArrayList<HsItem>();
	/**
	 * Index of the chosen frame. It is 0 until a frame is picked, so the first load uses callout0.
	 */
	int folderNo;
	private ImageLoader imageLoader;
	DisplayImageOptions optsFull;
	DisplayImageOptions optsThumb;
	CustomFrameGridAdapter gridAdapter;
	SeekBar sb;
	Button txt_color;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_callout_editor);

		initImageLoader();

		imageLoader = ImageLoader.getInstance();

		sb = (SeekBar) findViewById(R.id.seekBar111);
		// The starting progress is set before the listener is attached, so it does not change the
		// text size; tv_name is set to 35 further down.
		sb.setProgress(30);
		sb.incrementProgressBy(1);
		sb.setOnSeekBarChangeListener(seekbarListener);

		Button apply = (Button) findViewById(R.id.apply_btnnn);
		apply.setOnClickListener(this);

		et_name = (EditText) findViewById(R.id.person_name);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_name.setTextSize(35);
		txt_color = (Button) findViewById(R.id.button1);

		lv_frames = (ListView) findViewById(R.id.listView_frames);
		lv_frames.setFastScrollEnabled(true);
		lv_frames.setScrollingCacheEnabled(true);

		gv_bubbles = (GridView) findViewById(R.id.gridView_bubbles);
		gv_bubbles.setFastScrollEnabled(true);
		gv_bubbles.setScrollingCacheEnabled(true);
		fl_Bubble = (FrameLayout) findViewById(R.id.fl_bubble);

		rl_bitmap = (RelativeLayout) findViewById(R.id.rl1);

		et_name.addTextChangedListener(this);

		try
		{
			// Each file name under assets/frames becomes one row of the frame list.
			frameList = this.getAssets().list("frames");
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}

		CustomFrameListAdapter adapter = new CustomFrameListAdapter(this,
				frameList, "frames", 0x88000000);
		lv_frames.setAdapter(adapter);

		lv_frames.setOnItemClickListener(this);

		try
		{
			b_list = this.getAssets().list(bubbleName);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}

		for (String path : b_list)
		{
			list.add(new HsItem("assets://" + bubbleName + "/" + path, true));
		}

		// Local bubbles are read from CallOuts/callout<folderNo>, where frame picks read and
		// downloads are saved.
		File root = new File(this.getFilesDir() + "/CallOuts/callout" + folderNo);
		if (!root.exists())
		{
			root.mkdirs();
		}
		File[] localList = root.listFiles();

		for (File path : localList)
		{
			list.add(new HsItem("file://" + path.getAbsolutePath(), true));
		}

		gridAdapter = new CustomFrameGridAdapter(this.getApplicationContext(),
				"bb0", 0x88ffffff);
		gv_bubbles.setAdapter(gridAdapter);

		// The first asset of the set is shown as the starting bubble.
		try (InputStream in = getAssets().open(bubbleName + "/" + b_list[0]))
		{
			fl_Bubble.setBackgroundDrawable(new BitmapDrawable(in));
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}

		gv_bubbles.setOnItemClickListener(bubbleClick);

		Spinner sp = (Spinner) findViewById(R.id.spinner1);
		sp.setAdapter(new fontAdapter());
		sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id)
			{
				// The spinner position is passed as the font index, matching the order in which
				// fontAdapter lists the fonts.
				tv_name.setTypeface(Utils.FileStreamTypeface(
						getApplicationContext(), position));

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent)
			{

			}
		});
		txt_color.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// The picker opens at blue. Only OK changes the text color, and cancel leaves it
				// as it was.
				AmbilWarnaDialog dialog = new AmbilWarnaDialog(COEditor.this,
						Color.BLUE, new AmbilWarnaDialog.OnAmbilWarnaListener()
						{

							@Override
							public void onCancel(AmbilWarnaDialog dialog)
							{

							}

							@Override
							public void onOk(AmbilWarnaDialog dialog, int color)
							{
								tv_name.setTextColor(color);
							}
						});

				dialog.show();
			}
		});
	}

	@Override
	public void onClick(View v)
	{
		// The drawing cache renders fl_Bubble with its background and whatever it contains, so the
		// bitmap is the finished callout.
		fl_Bubble.setDrawingCacheEnabled(true);
		Bitmap bmp = Bitmap.createBitmap(fl_Bubble.getDrawingCache());
		if (bmp == null)
			Toast.makeText(this, "Bitmap null", Toast.LENGTH_SHORT).show();
		bm_cache = bmp;
		// BCallOutPage reads Utils.resetbitmap when this activity returns RESULT_OK.
		Utils.resetbitmap = bmp;
		fl_Bubble.setDrawingCacheEnabled(false);
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
		// The whole current text is copied on every change, so the preview always matches the
		// field.
		tv_name.setText("" + s);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after)
	{
	}

	@Override
	public void afterTextChanged(Editable s)
	{
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id)
	{
		// The old set is dropped before the new one is read, so entries from two frames are never
		// mixed.
		list.clear();

		bubbleName = "bb" + pos;
		folderNo = pos;

		try
		{
			b_list = this.getAssets().list(bubbleName);
		}
		catch (IOException e)
		{
			Log.d("main", "Exce: " + e);
		}

		for (String path : b_list)
		{
			list.add(new HsItem("assets://" + bubbleName + "/" + path, true));
		}

		File root = new File(this.getFilesDir() + "/CallOuts/callout" + pos);
		if (!root.exists())
		{
			root.mkdirs();
		}
		File[] localList = root.listFiles();

		for (File path : localList)
		{
			list.add(new HsItem("file://" + path.getAbsolutePath(), true));
		}

		// Switching frames resets the bubble to the first asset of the new set.
		try (InputStream in = getAssets().open(bubbleName + "/" + b_list[0]))
		{
			fl_Bubble.setBackgroundDrawable(new BitmapDrawable(in));
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}

		gridAdapter.notifyDataSetChanged();
	}

	private void initImageLoader()
	{
		// Full-size options keep the image unscaled and show a loading drawable while it loads.
		// ARGB_4444 stores two bytes per pixel instead of four.
		optsFull = new DisplayImageOptions.Builder()
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.NONE)
				.showImageOnLoading(R.drawable.loading)
				.bitmapConfig(Bitmap.Config.ARGB_4444).build();
		// Thumbnail options scale the decoded image to the size of the target view.
		optsThumb = new DisplayImageOptions.Builder().cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.ARGB_4444).build();

		ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(
				this).defaultDisplayImageOptions(optsThumb).memoryCache(
				new WeakMemoryCache());

		ImageLoaderConfiguration config = builder.build();

		ImageLoader.getInstance().init(config);
	}

	public class CustomFrameGridAdapter extends BaseAdapter
	{
		Context c;
		String folderName;
		int colorCode;

		public CustomFrameGridAdapter(Context c, String folderName, int colorCode)
		{
			this.c = c;
			this.folderName = folderName;
			this.colorCode = colorCode;
		}

		@Override
		public int getCount()
		{
			return list.size();
		}

		@Override
		public Object getItem(int position)
		{
			return list.get(position).path;
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{

			Log.d("main", "GridAdapter");

			LinearLayout l = new LinearLayout(c);
			l.setGravity(Gravity.CENTER);
			ImageView iv = new ImageView(c);
			// Each cell is a new LinearLayout that fills the column width and is 150 pixels tall,
			// with its image centered inside.
			l.setLayoutParams(new GridView.LayoutParams(
					GridView.LayoutParams.FILL_PARENT, 150));
			l.setPadding(10, 5, 10, 5);
			l.setBackgroundColor(colorCode);
			HsItem item = list.get(position);
			// Items marked available load at full size; all others use the thumbnail options.
			if (item.isAvailable)
				imageLoader.displayImage(item.path, iv, optsFull);
			else
				imageLoader.displayImage(item.path, iv, optsThumb);

			iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			l.addView(iv);

			return l;
		}
	}

	public class CustomFrameListAdapter extends BaseAdapter
	{
		Context c;
		String[] list;
		String folderName;
		int colorCode;

		public CustomFrameListAdapter(Context c, String[] frameList,
				String folderName, int colorCode)
		{
			list = frameList;
			this.c = c;
			this.folderName = folderName;
			this.colorCode = colorCode;
		}

		@Override
		public int getCount()
		{
			return list.length;
		}

		@Override
		public Object getItem(int position)
		{
			return list[position];
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{

			Log.d("main", "ListAdapter");

			LinearLayout l = new LinearLayout(c);
			l.setGravity(Gravity.CENTER);
			ImageView iv = new ImageView(c);
			l.setLayoutParams(new ListView.LayoutParams(
					ListView.LayoutParams.FILL_PARENT, 100));
			l.setPadding(10, 5, 10, 5);
			l.setBackgroundColor(colorCode);

			// Frame rows always load from assets, using the file name at that position.
			ImageLoader.getInstance().displayImage("assets://" + folderName + "/"
					+ list[position], iv, optsThumb);

			iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			l.addView(iv);

			return l;
		}
	}

	AdapterView.OnItemClickListener bubbleClick = new AdapterView.OnItemClickListener()
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, final int pos,
				long id)
		{
			final HsItem item = list.get(pos);
			final File f = new File(item.path);
			final String fileName = f.getName();

			if (item.isAvailable)
			{

				// Asset entries share their index with b_list, so pos names the asset directly. A
				// local entry comes after the assets, so with 4 assets a local entry sits at pos
				// 4, b_list[4] throws, and the catch decodes the file instead.
				try (InputStream in = getAssets().open(bubbleName + "/" + b_list[pos]))
				{
					fl_Bubble.setBackgroundDrawable(new BitmapDrawable(in));
				}
				catch (Exception e)
				{
					Bitmap bmp = BitmapFactory.decodeFile(item.path.replace(
							"file://", ""));
					fl_Bubble.setBackgroundDrawable(new BitmapDrawable(bmp));
				}
			}
			else
			{
				// The cell's only child is the ImageView added in getView.
				imageLoader.displayImage(item.path, (ImageView) ((LinearLayout) view)
						.getChildAt(0), optsFull, new ImageLoadingListener()
				{
					@Override
					public void onLoadingStarted(String imageUri, View view)
					{
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason)
					{
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage)
					{
						try
						{
							// The loaded image is saved as PNG, under its original file name, in
							// the current frame's local folder. It is therefore listed as a local
							// file the next time this set is loaded.
							File dir = new File(COEditor.this.getFilesDir()
									+ "/CallOuts/callout" + folderNo);
							if (!dir.exists())
								dir.mkdirs();
							FileOutputStream out = new FileOutputStream(COEditor.this
									.getFilesDir()
									+ "/CallOuts/callout"
									+ folderNo
									+ "/" + fileName);
							loadedImage.compress(Bitmap.CompressFormat.PNG, 100, out);
							out.close();
							fl_Bubble.setBackgroundDrawable(new BitmapDrawable(
									loadedImage));
							list.set(pos, new HsItem("file://"
									+ COEditor.this.getFilesDir()
									+ "/CallOuts/callout" + folderNo + "/"
									+ fileName, true));
						}
						catch (IOException e)
						{
							e.printStackTrace();
						}
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view)
					{
					}
				});
			}

		}
	};

	class fontAdapter extends BaseAdapter
	{

		@Override
		public int getCount()
		{
			// There is one spinner row for each entry in Utils.arrayString.
			return Utils.arrayString.length;
		}

		@Override
		public Object getItem(int position)
		{
			return Utils.arrayString[position];
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int pos, View convertView, ViewGroup parent)
		{

			Log.d("main", "fontAdapter");

			LinearLayout ll = new LinearLayout(getApplicationContext());
			ll.setBackgroundColor(Color.BLACK);
			ll.setGravity(Gravity.CENTER);
			TextView tv = new TextView(COEditor.this);
			try
			{
				// Each row is drawn in the font it names. If loading that font throws, the row
				// keeps the default font.
				tv.setTypeface(Utils.FileStreamTypeface(
						getApplicationContext(), pos));
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			tv.setText("" + Utils.arrayString[pos]);
			tv.setTextColor(Color.WHITE);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.setMargins(0, 10, 0, 10);
			tv.setLayoutParams(lp);
			tv.setGravity(Gravity.CENTER);
			ll.addView(tv);
			return ll;
		}
	}

	SeekBar.OnSeekBarChangeListener seekbarListener = new SeekBar.OnSeekBarChangeListener()
	{

		@Override
		public void onStopTrackingTouch(SeekBar seekBar)
		{

		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar)
		{

		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
		{
			// The progress value becomes the text size in scaled pixels, so 40 gives 40sp text.
			tv_name.setTextSize(progress);
		}
	};

}
