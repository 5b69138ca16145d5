/*
 * Runs a single-photo editing screen: the picture at Constants.selected_image_path is decoded to
 * fit a width-by-width square and shown over a blurred copy of itself, and a strip of tool
 * thumbnails opens one editing panel at a time. Two bitmaps carry the state: bitmap is the
 * committed image, and Utils.tempbitmap is the working preview that tools, background tasks and
 * launched editor activities write into. backPage records which tool panel is open, with 99
 * meaning none. performActivityChange closes that panel and either commits Utils.tempbitmap into
 * bitmap, when the Apply button set isapply, or resets the preview from bitmap. Filter and effect
 * thumbnails are built off the UI thread, and a thumbnail's position in its list is what maps a
 * tap back to a filter or effect.
 */
package pelvevex.selfie.sweetcamera.com.njdev.piceditor;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.gesture.Gesture;
import android.gesture.GestureOverlayView;
import android.gesture.GestureOverlayView.OnGesturePerformedListener;
import android.gesture.GestureStroke;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.Element;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.ScriptIntrinsicBlur;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.edmodo.cropper.CropImageView;

import pelvevex.selfie.sweetcamera.R;
import pelvevex.selfie.sweetcamera.com.drawactivity.DrawActivity;
import pelvevex.selfie.sweetcamera.com.multitouch.TouchListener;
import pelvevex.selfie.sweetcamera.com.nj.BitmapUtils.BitmapCompression;
import pelvevex.selfie.sweetcamera.com.nj.BitmapUtils.MyCropListAdapter;
import pelvevex.selfie.sweetcamera.com.nj.BitmapUtils.Utils;
import pelvevex.selfie.sweetcamera.com.nj.canvastext.DrawText;
import pelvevex.selfie.sweetcamera.com.nj.canvastext.fontlistAdapter;
import pelvevex.selfie.sweetcamera.com.nj.editorpack.BlemishEffect;
import pelvevex.selfie.sweetcamera.com.nj.editorpack.DrawingView;
import pelvevex.selfie.sweetcamera.com.nj.editorpack.FocusTouch;
import pelvevex.selfie.sweetcamera.com.nj.editorpack.HsBoundRuntime;
import pelvevex.selfie.sweetcamera.com.nj.editorpack.LightenEffect;
import pelvevex.selfie.sweetcamera.com.nj.editorpack.PhotoThumb;
import pelvevex.selfie.sweetcamera.com.nj.editorpack.RotationAdjust;
import pelvevex.selfie.sweetcamera.com.nj.editorpack.drawCircle;
import pelvevex.selfie.sweetcamera.com.nj.mask.MaskActivity;
import pelvevex.selfie.sweetcamera.com.njdev.callouts.BCallOutPage;
import pelvevex.selfie.sweetcamera.com.njdev.filter.IF1977Filter;
import pelvevex.selfie.sweetcamera.com.njdev.filter.IFAmaroFilter;
import pelvevex.selfie.sweetcamera.com.njdev.filter.IFBrannanFilter;
import pelvevex.selfie.sweetcamera.com.njdev.filter.IFEarlybirdFilter;
import pelvevex.selfie.sweetcamera.com.njdev.filter.IFHefeFilter;
import pelvevex.selfie.sweetcamera.com.njdev.filter.IFHudsonFilter;
import pelvevex.selfie.sweetcamera.com.njdev.filter.IFImageSepiaFilter;
import pelvevex.selfie.sweetcamera.com.njdev.filter.IFInkwellFilter;
import pelvevex.selfie.sweetcamera.com.njdev.filter.IFLomoFilter;
import pelvevex.selfie.sweetcamera.com.njdev.filter.IFLordKelvinFilter;
import pelvevex.selfie.sweetcamera.com.njdev.filter.IFNashvilleFilter;
import pelvevex.selfie.sweetcamera.com.njdev.filter.IFRiseFilter;
import pelvevex.selfie.sweetcamera.com.njdev.filter.IFSierraFilter;
import pelvevex.selfie.sweetcamera.com.njdev.filter.IFSutroFilter;
import pelvevex.selfie.sweetcamera.com.njdev.filter.IFToasterFilter;
import pelvevex.selfie.sweetcamera.com.njdev.filter.IFValenciaFilter;
import pelvevex.selfie.sweetcamera.com.njdev.filter.IFWaldenFilter;
import pelvevex.selfie.sweetcamera.com.njdev.filter.IFXprollFilter;
import pelvevex.selfie.sweetcamera.com.njdev.frameactivity.FrameActivity;
import pelvevex.selfie.sweetcamera.com.stickers.MultiStickersActivity;
import pelvevex.selfie.sweetcamera.customViews.FreeCropActivity;
import pelvevex.selfie.sweetcamera.customViews.PaintAndCropActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImage.ResponseListener;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

import yuku.ambilwarna.AmbilWarnaDialog;
import yuku.ambilwarna.AmbilWarnaDialog.OnAmbilWarnaListener;

/**
 * The activity is its own listener for several inputs: taps on tool, effect, stroke, colour and
 * rotate buttons; completed gestures on the blemish overlay; the shared adjustment seek bar; drag
 * and pinch on the shape containers; and GPUImage filter results delivered through response.
 */
@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class Imagemake extends Activity implements OnClickListener,
		OnGesturePerformedListener, OnSeekBarChangeListener,
		OnTouchListener, ResponseListener<Bitmap> {
	/**
	 * flSubMain is sized to a width-by-width square in findById, and its background holds the
	 * blurred copy or a chosen background image behind the photo; fl_main hosts the DrawingView.
	 */
	FrameLayout flSubMain, fl_main;
	/**
	 * Filled by captureImage with a render of the whole flSubMain square, background included.
	 */
	public static Bitmap bitsave;
	/**
	 * Static so that the static getFrameBitmap can capture it without an activity reference.
	 */
	static FrameLayout flImgEditor;
	/**
	 * Set to true only by the Apply button just before performActivityChange; that method reads it
	 * to choose between committing and discarding the preview, then clears it.
	 */
	boolean isapply = false;

	Button btnApply;
	ImageView btnBlurCir, btnBlurRect;
	Button save;

	boolean isImageEffectable = false;

	/**
	 * Set to this activity in onCreate and kept in a static field so code outside this class can
	 * reach it.
	 */
	public static Activity mContext;
	public static ImageView ivImgPhoto;
	Uri mImageUri;
	HorizontalScrollView HsList;

	Display display;

	int selectedFilter;

	/**
	 * Blur radius taken from the blur seek bar's progress; blur clamps it to the range 0.1 to 25.
	 */
	float radi;
	/**
	 * bitmap is the committed image; blrtemp is the most recent blurred background; effectBitmap
	 * holds the last full-size effect result.
	 */
	Bitmap bitmap, tmp, effectBitmap, blrtemp, blrimg;

	GestureOverlayView glView;
	ArrayList<GestureStroke> stroke;
	BlemishEffect blemishEffect;
	drawCircle drawcircle;
	/**
	 * Index into thumbName for the next filter thumbnail label; response advances it and it is
	 * reset to 0 when the filter thumbnails start and after the build task ends.
	 */
	private int filterThumbCount;
	int h, w;

	LinearLayout llHsList, hsThumbList, hsThumbResult,
			hsThumbPaper, llThumbResult, llPaperResult, llThumb,
			llBlemish, llblurStrokeList, llRotate, llText, llForFont,
			llContrast, llCrop, llCropAspectRatio, llDraw, llDrawView,
			llDrawStroke, llDrawColor, llBackground, HsBackground,
			llShapeCrop, llShapeList, llFocus;
	LinearLayout gpu, blurr;
	LinearLayout rlForText;
	PopupWindow popup;

	Button btnAddText, btnEditText, btnDeleteText, btnFontText, btnColorText;

	ImageView btnDoneText, btnVerticalFlip, btnHorizontalFlip, btnLeftRotate,
			btnRightRotate;

	CropImageView croppedView;

	RotationAdjust rotationAdjust;
	PhotoThumb photoThumb;

	/**
	 * Touch modes for shape-crop dragging; only their being distinct matters, as onTouch compares
	 * mode against them.
	 */
	static final int NONE = 5;
	static final int DRAG = 6;
	static final int ZOOM = 7;
	boolean isFlip = false;
	FrameLayout flmat, flExtraSupport, flExtraSupport1, flTextWork, flcroppedView, flMatrix;
	ImageView ivmat, ivExtraSupport, ivExtraSupport1, ivMatrix;
	/**
	 * ScaleAnimation start and end values for the Y axis; each vertical flip swaps them, so the
	 * next flip animates back the other way.
	 */
	float pY1 = 1f, pY2 = -1; /* Vertical flip paramenter */
	float pX1 = 1f, pX2 = -1; /* Horizontal flip paramenter */
	/**
	 * p_starting is the angle the rotation preview currently shows and p_current is kept at
	 * p_starting + 90; both are reset to 0 and 90 when the orientation tool opens.
	 */
	float p_starting; /* for point when image turn */
	float p_current; /* current point image */
	float xTemp;
	float temp;
	boolean flag = false;
	/**
	 * True while the orientation tool is open; performActivityChange then clears the support image
	 * views and replays zero-angle and unit-scale animations so the rotated or mirrored preview is
	 * not left on screen.
	 */
	boolean isRotate = false;
	Animation r_l;
	DrawText pictureView;
	/**
	 * REQ_CALLOUT is also used for DrawActivity and MaskActivity; onActivityResult treats all four
	 * codes alike.
	 */
	private static int REQ_CALLOUT = 147, REQ_MASK = 143, REQ_STICKERS = 2015;

	/**
	 * Set when the orientation tool opens so that the first flip moves the image into the flip
	 * container even though isFlip may still be true from an earlier session.
	 */
	boolean isFirst = false;

	private GPUImageView mGPUImageView;
	GPUImage mGpuImage;
	boolean isFocus = false;
	boolean isShapeCrop = false;
	DrawingView dv;
	/**
	 * 99 means no tool panel is open (Back leaves the editor); otherwise it is the tool thumbnail
	 * index, or 3 for the inline crop.
	 */
	int backPage = 99;
	/**
	 * Tool thumbnails added by HsBoundRuntime; a thumbnail's position in this list is the tool
	 * index that onClick switches on.
	 */
	ArrayList<ImageView> ivThumb = new ArrayList<ImageView>();
	/**
	 * Aspect-ratio buttons of the inline crop panel; the position is passed to
	 * RotationAdjust.cropView.
	 */
	ArrayList<LinearLayout> llArr = new ArrayList<LinearLayout>();
	ArrayList<LinearLayout> llStroke = new ArrayList<LinearLayout>();
	ArrayList<LinearLayout> llColor = new ArrayList<LinearLayout>();
	/**
	 * Effect thumbnails in the order they were built, so a thumbnail's position is the effect
	 * index passed to PhotoThumb.ApplyEffectToImg.
	 */
	ArrayList<ImageView> ivThumbEffect = new ArrayList<ImageView>();
	ArrayList<ImageView> ivThumbPaper = new ArrayList<ImageView>();
	ArrayList<ImageView> ivThumbColor = new ArrayList<ImageView>();
	ArrayList<LinearLayout> llBlurStroke = new ArrayList<LinearLayout>();
	ArrayList<LinearLayout> llRedeyeStroke = new ArrayList<LinearLayout>();
	ArrayList<LinearLayout> ivShapeCrop = new ArrayList<LinearLayout>();
	ArrayList<FrameLayout> hsViewsList = new ArrayList<FrameLayout>();
	ArrayList<FrameLayout> hsViewsFilterList = new ArrayList<FrameLayout>();
	public static final String TEMP_PHOTO_FILE_NAME = "temp_photo.jpg";
	int width;
	int height;
	int cropphotoWidth, cropphotoHeight;
	int imageWidth, imageHeight;
	int fwidth, fheight;
	int value;
	/**
	 * Asset file names under "bg", filled by addBGToHs; a background thumbnail's tag indexes this
	 * array in onBGClick.
	 */
	String[] names;
	public final float length = 0.0f;
	public final float[] points = null;
	Matrix m = new Matrix();
	public static File mFileTemp;
	/**
	 * Filled by addFilters with 18 filters in the same order as thumbName, so thumbnail labels and
	 * the filters applied on tap line up.
	 */
	List<GPUImageFilter> fList = new ArrayList<GPUImageFilter>();

	int mode = DRAG;
	/**
	 * Finger spacing recorded at the second pointer down; pinch scale is the current spacing
	 * divided by it.
	 */
	private float oldDist = 1f;
	PointF start = new PointF(), mid = new PointF();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// FLAG_KEEP_SCREEN_ON keeps the display awake while this window is shown.
		setContentView(R.layout.lay_image_editor);
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// Screen size must be known before findById, which sizes several containers as
		// width-by-width squares; Utils.width is also read later by getResizedBitmap.
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		width = Utils.width = metrics.widthPixels;

		height = Utils.height = metrics.heightPixels;
		findById();
		txtHeader.setText("Photo Editor");
		Typeface face = Typeface.createFromAsset(this.getAssets(),
				"rob.ttf");
		txtHeader.setTypeface(face);
		// Path of a file named TEMP_PHOTO_FILE_NAME in the app's private files directory, kept in
		// a static field.
		mFileTemp = new File(this.getFilesDir(), TEMP_PHOTO_FILE_NAME);
		// Constants.startBmp is only a starting value; loadImage replaces bitmap with the file
		// decoded from Constants.selected_image_path.
		bitmap = Constants.startBmp;// Main Bitmap

		display = getWindowManager().getDefaultDisplay();
		// width and height are read a second time from the Display object, after findById has
		// already used the metrics values.
		height = display.getHeight();
		width = display.getWidth();
		mContext = this;
		// Filters must exist before the filter thumbnail task reads fList, and mGpuImage is used
		// when a filter thumbnail is tapped.
		addFilters();
		mGpuImage = new GPUImage(mContext);
		llHsList = (LinearLayout) findViewById(R.id.llhsListtt);
		HsList = (HorizontalScrollView) findViewById(R.id.hsFilterListtt);

		gpu = (LinearLayout) findViewById(R.id.gppp);
		// loadImage may call finish() when decoding fails; onCreate still goes on to build the
		// tool strip below.
		loadImage();
		initHsThumbList();

		findViewById(R.id.btnBack).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				onBackPressed();

			}
		});
	}


	/**
	 * The add order here must match thumbName: response labels thumbnail n with thumbName[n], and
	 * onclickFilterApply applies fList.get(position - 1).
	 */
	private void addFilters(){
		fList.add(new IF1977Filter(getApplicationContext()));
		fList.add(new IFAmaroFilter(getApplicationContext()));
		fList.add(new IFBrannanFilter(getApplicationContext()));
		fList.add(new IFEarlybirdFilter(getApplicationContext()));
		fList.add(new IFHefeFilter(getApplicationContext()));
		fList.add(new IFHudsonFilter(getApplicationContext()));
		fList.add(new IFInkwellFilter(getApplicationContext()));
		fList.add(new IFLomoFilter(getApplicationContext()));
		fList.add(new IFLordKelvinFilter(getApplicationContext()));
		fList.add(new IFNashvilleFilter(getApplicationContext()));
		fList.add(new IFRiseFilter(getApplicationContext()));
		fList.add(new IFSierraFilter(getApplicationContext()));
		fList.add(new IFSutroFilter(getApplicationContext()));
		fList.add(new IFToasterFilter(getApplicationContext()));
		fList.add(new IFValenciaFilter(getApplicationContext()));
		fList.add(new IFWaldenFilter(getApplicationContext()));
		fList.add(new IFXprollFilter(getApplicationContext()));
		fList.add(new IFImageSepiaFilter(getApplicationContext()));
		// Reset so the first filter thumbnail delivered to response is labelled thumbName[0].
		filterThumbCount=0;

	}

	/**
	 * Looks up every view used by the tools, wires their listeners and sizes the photo containers;
	 * it must run before loadImage, which draws into ivImgPhoto and flSubMain.
	 */
	private void findById() {
		ivImgPhoto = (ImageView) findViewById(R.id.ivImgPhoto);
		flImgEditor = (FrameLayout) findViewById(R.id.flIImgEditor);
		fl_main = (FrameLayout) findViewById(R.id.fl_main);
		flSubMain = (FrameLayout) findViewById(R.id.fl_sub_main);

		// The photo area is a centred square of screen width on both sides, which is also the
		// target size used by getResizedBitmap and loadImage.
		flSubMain.setLayoutParams(new FrameLayout.LayoutParams(width, width,
				Gravity.CENTER));

		// The DrawingView starts invisible; onClick changes its stroke and colour through the
		// stroke, blur and colour lists, and performActivityChange hides it again.
		dv = new DrawingView(this, 3);
		fl_main.addView(dv);
		dv.setVisibility(View.INVISIBLE);

		ivExtraSupport = (ImageView) findViewById(R.id.ivExtraSupport);
		flExtraSupport = (FrameLayout) findViewById(R.id.flExtraSupport);
		ivExtraSupport1 = (ImageView) findViewById(R.id.ivExtraSupport1);
		flExtraSupport1 = (FrameLayout) findViewById(R.id.flExtraSupport1);

		// Both support containers are the same square as flSubMain, so the rotation and flip
		// previews cover the photo area exactly.
		flExtraSupport.setLayoutParams(new FrameLayout.LayoutParams(width, width,
				Gravity.CENTER));
		flExtraSupport1.setLayoutParams(new FrameLayout.LayoutParams(width, width,
				Gravity.CENTER));

		txtHeader = (TextView) findViewById(R.id.txtedHeaderder);
		btnApply = (Button) findViewById(R.id.btnApply);
		btnApply.setOnClickListener(onclickSave);
		save = (Button) findViewById(R.id.btnApply1);
		save.setOnClickListener(onclickSave1);

		hsThumbList = (LinearLayout) findViewById(R.id.hsThumbImage);
		llThumb = (LinearLayout) findViewById(R.id.llhorizonList);

		hsThumbResult = (LinearLayout) findViewById(R.id.hsThumbResult);
		llThumbResult = (LinearLayout) findViewById(R.id.llhorizonresut);

		hsThumbPaper = (LinearLayout) findViewById(R.id.hsThumbPaper);
		llPaperResult = (LinearLayout) findViewById(R.id.llpaperthumbs);

		llBlemish = (LinearLayout) findViewById(R.id.llBlemish);
		llblurStrokeList = (LinearLayout) findViewById(R.id.llblurStrokeList);

		glView = (GestureOverlayView) findViewById(R.id.gestureOverlayView1);

		// Completed gestures on the overlay are handled by onGesturePerformed, which paints
		// blurred dots along the stroke.
		glView.addOnGesturePerformedListener(this);
		blemishEffect = new BlemishEffect(getApplicationContext());

		llRotate = (LinearLayout) findViewById(R.id.llRotate);
		btnLeftRotate = (ImageView) findViewById(R.id.btnRotateLeft);
		btnRightRotate = (ImageView) findViewById(R.id.btnRotateRight);
		btnHorizontalFlip = (ImageView) findViewById(R.id.btnFlipHorizantal);
		btnVerticalFlip = (ImageView) findViewById(R.id.btnFlipVertical);

		btnLeftRotate.setOnClickListener(this);
		btnRightRotate.setOnClickListener(this);
		btnHorizontalFlip.setOnClickListener(this);
		btnVerticalFlip.setOnClickListener(this);

		llText = (LinearLayout) findViewById(R.id.llText);

		// text view
		edText = (EditText) findViewById(R.id.edText);
		btnAddText = (Button) findViewById(R.id.btnAddText);
		btnAddText.setOnClickListener(onclickbtnaddText);
		btnEditText = (Button) findViewById(R.id.btnEditText);
		btnEditText.setOnClickListener(onclickbtnEditText);
		btnDeleteText = (Button) findViewById(R.id.btnDeleteText);
		btnDeleteText.setOnClickListener(onclickbtnDeleteText);

		btnDoneText = (ImageView) findViewById(R.id.btnTextDone);
		btnDoneText.setOnClickListener(onclickbtnDoneText);

		btnFontText = (Button) findViewById(R.id.btnFontText);
		btnFontText.setOnClickListener(onclickbtnFontText);
		btnColorText = (Button) findViewById(R.id.btnColoText);
		btnColorText.setOnClickListener(onclickbtnColor);

		rlForText = (LinearLayout) findViewById(R.id.rlForText);
		llForFont = (LinearLayout) findViewById(R.id.llForFont);
		flTextWork=(FrameLayout) findViewById(R.id.flTextWork);

		/* font list */
		lvFont = (ListView) findViewById(R.id.lvTextFont);
		// The tapped row position is passed to DrawText as the typeface index, then all text
		// editing panels close.
		lvFont.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				pictureView.setTextTypeface(position);
				flTextWork.setVisibility(View.GONE);
				llForFont.setVisibility(View.GONE);
				rlForText.setVisibility(View.GONE);

			}
		});

		// shape matrix container
		ivmat = (ImageView) findViewById(R.id.imageView);
		flmat = (FrameLayout) findViewById(R.id.flmatContenor);
		// Touches on the shape container go to onTouch, which acts only while isFocus or
		// isShapeCrop is set.
		flmat.setOnTouchListener(this);

		llContrast = (LinearLayout) findViewById(R.id.llContrast);
		sbContrast = (SeekBar) findViewById(R.id.sbContrast);
		// The adjustment bar uses the activity's own listener, which does its work only in
		// onStopTrackingTouch, once per release rather than per progress step.
		sbContrast.setOnSeekBarChangeListener(this);
		// blur
		blurr = (LinearLayout) findViewById(R.id.blur);
		sbblurr = (SeekBar) findViewById(R.id.sbblur);
		// The blur bar uses a separate listener that recomputes the blur on every progress change.
		sbblurr.setOnSeekBarChangeListener(onSeekBarChanged());

		llCrop = (LinearLayout) findViewById(R.id.llCrop);
		llCropAspectRatio = (LinearLayout) findViewById(R.id.llCropAspectRatio);
		croppedView=(CropImageView) findViewById(R.id.CropImageView);
		flcroppedView=(FrameLayout) findViewById(R.id.flCropView);

		llDraw = (LinearLayout) findViewById(R.id.llDraw);
		llDrawView = (LinearLayout) findViewById(R.id.llDrawView);
		llDrawStroke = (LinearLayout) findViewById(R.id.llDrawStroke);
		llDrawColor = (LinearLayout) findViewById(R.id.llDrawColor);
		llBackground = (LinearLayout) findViewById(R.id.llBackground);
		HsBackground = (LinearLayout) findViewById(R.id.hsBackground);
		llShapeCrop = (LinearLayout) findViewById(R.id.llShapeCrop);
		llShapeList = (LinearLayout) findViewById(R.id.llShapeList);

		flMatrix = (FrameLayout) findViewById(R.id.flmatrixContenor);
		ivMatrix = (ImageView) findViewById(R.id.ivMatrix);
		ivMatrix.setOnTouchListener(this);

	}

	/**
	 * Each progress change blurs Utils.tempbitmap again at a radius equal to the progress and sets
	 * the result as the square's background; the blur runs on the UI thread while the user drags.
	 */
	private SeekBar.OnSeekBarChangeListener onSeekBarChanged(){
		return new SeekBar.OnSeekBarChangeListener() {
			public void onStopTrackingTouch(SeekBar seekBar) { }
            public void onStartTrackingTouch(SeekBar seekBar) { }
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser)
            {
            	radi = sbblurr.getProgress();
            	blrtemp = blur(Utils.tempbitmap, radi);

            	flSubMain.setBackgroundDrawable(new BitmapDrawable(blrtemp));
			}
		};
	}

	/**
	 * Produces a new ARGB_8888 bitmap of the same size using RenderScript's intrinsic Gaussian
	 * blur; the source bitmap is only read.
	 */
	private Bitmap blur(Bitmap original,float radius) {
	    // The intrinsic blur accepts radii above 0 up to 25, so values are clamped: progress 0
	    // becomes 0.1 and progress 40 becomes 25.
	    if (radius <= 0) {
	        radius = 0.1f;
	    } else if (radius > 25) {
	        radius = 25;
	    }
	    Bitmap bitmap = Bitmap
	            .createBitmap(original.getWidth(), original.getHeight(),
	                    Config.ARGB_8888);
	    // A RenderScript context is created and destroyed on each call, so repeated seek bar moves
	    // pay this setup every time.
	    RenderScript rs = RenderScript.create(this);

	    Allocation allocIn = Allocation.createFromBitmap(rs, original);
	    Allocation allocOut = Allocation.createFromBitmap(rs, bitmap);

	    // Create a renderer:
	    ScriptIntrinsicBlur renderer = ScriptIntrinsicBlur.create(rs,
	            Element.U8_4(rs));

	    renderer.setInput(allocIn);
	    renderer.setRadius(radius);
	    renderer.forEach(allocOut);
	    // Results are copied back from the output allocation before the context is destroyed.
	    allocOut.copyTo(bitmap);
	    rs.destroy();
	    return bitmap;
	}

	/**
	 * Decodes the chosen photo, makes it both the committed and the working bitmap, puts a
	 * radius-20 blur of it behind the photo, and centres it in the square with a touch listener
	 * for moving it.
	 */
	private void loadImage() {
		bitmap = getResizedBitmap(Constants.selected_image_path);
		// getResizedBitmap returns null on any read or decode failure, so the editor reports it
		// and closes.
		if (bitmap == null) {
			Toast.makeText(getApplicationContext(), "The picture could not be opened", Toast.LENGTH_LONG).show();
			finish();
			return;
		}
		Utils.tempbitmap = bitmap;
		// Clearing the image first makes the view drop its previous drawable before the new bitmap
		// is set.
		ivImgPhoto.setImageBitmap(null);
		ivImgPhoto.setImageBitmap(bitmap);
		blrtemp = blur(Utils.tempbitmap, 20);
		flSubMain
				.setBackgroundDrawable(new BitmapDrawable(
						blrtemp));

		TouchListener listener = new TouchListener();
		// The image is centred in the width-by-width square: with width 1080 and a 1080x810
		// bitmap, x is 0 and y is 135.
		int x = (width - bitmap.getWidth()) / 2;
		int y = (width - bitmap.getHeight()) / 2;
		Matrix m = new Matrix();
		m.postTranslate(x, y);
		// The listener receives the starting matrix so later drags and pinches continue from the
		// centred position.
		listener.setMatrix(m);
		ivImgPhoto.setImageMatrix(m);
		ivImgPhoto.setOnTouchListener(listener);
	}

	/**
	 * Adds one tool thumbnail per entry of Utils.mThumbResId; HsBoundRuntime appends each to
	 * ivThumb, so its position becomes the tool index used by onClick.
	 */
	private void initHsThumbList() {
		HsBoundRuntime hscall = new HsBoundRuntime(this);
		int len = Utils.mThumbResId.length;
		for (int i = 0; i < len; i++) {
			llThumb.addView(hscall.HSinitThumbList(i, ivThumb));
		}

	}

	/**
	 * Builds the aspect-ratio buttons into llArr; callers clear llArr and the layout first so
	 * positions restart at 0.
	 */
	private void initHsCropList() {
		HsBoundRuntime hscall = new HsBoundRuntime(this);
		int len = Utils.cropArr.length;
		for (int i = 0; i < len; i++) {
			llCropAspectRatio.addView(hscall.HSCropList(i, llArr));
		}

	}

	/**
	 * Back closes the open tool without applying, because isapply stays false, or leaves the
	 * editor when no tool is open.
	 */
	@Override
	public void onBackPressed() {
		performActivityChange();
	}

	/**
	 * Closes the tool panel named by backPage, then commits or discards the preview depending on
	 * isapply, and finally marks that no tool is open.
	 */
	public void performActivityChange() {

		// The header and buttons go back to the top-level state: Save visible, Apply hidden.
		txtHeader.setText("Photo Editor");
		save.setVisibility(View.VISIBLE);
		btnApply.setVisibility(View.INVISIBLE);
		switch (backPage) {
		case 1:
			hsThumbList.setVisibility(View.VISIBLE);
			HsList.setVisibility(View.GONE);
			llHsList.setVisibility(View.GONE);
			break;
		case 3:
			hsThumbList.setVisibility(View.VISIBLE);
			llCrop.setVisibility(View.GONE);
			croppedView.setVisibility(View.GONE);
			flcroppedView.setVisibility(View.GONE);
			llArr.clear();
			llCropAspectRatio.removeAllViews();
			break;
		case 4:
			hsThumbList.setVisibility(View.VISIBLE);
			HsBackground.setVisibility(View.GONE);
			break;
		case 8:
			hsThumbList.setVisibility(View.VISIBLE);
			llContrast.setVisibility(View.GONE);
			break;
		case 9:
			hsThumbList.setVisibility(View.VISIBLE);
			llContrast.setVisibility(View.GONE);
			break;
		case 10:
			hsThumbList.setVisibility(View.VISIBLE);
			llContrast.setVisibility(View.GONE);
			// Saturation raised the bar's maximum to 512, so closing it restores the 0 to 100
			// range the other adjustments use.
			sbContrast.setMax(100);
			break;
		case 11:
			hsThumbList.setVisibility(View.VISIBLE);
			llContrast.setVisibility(View.GONE);
			break;
		case 12:
			hsThumbList.setVisibility(View.VISIBLE);
			llContrast.setVisibility(View.GONE);
			break;
		// Cases 13 and 14 have no break, so closing either also runs the shape-crop cleanup of
		// case 15, clearing isShapeCrop.
		case 13:
		case 14:
			pictureView.setNullBorder();
			llText.setVisibility(View.GONE);
			flTextWork.setVisibility(View.GONE);
		case 15:
			hsThumbList.setVisibility(View.VISIBLE);
			llShapeCrop.setVisibility(View.GONE);
			flmat.setVisibility(View.GONE);
			ivmat.setVisibility(View.GONE);
			llShapeList.removeAllViews();
			isShapeCrop = false;
			break;
		case 16:
			hsThumbList.setVisibility(View.VISIBLE);
			llRotate.setVisibility(View.GONE);
			ivImgPhoto.setVisibility(View.VISIBLE);
			break;
		case 18:
			hsThumbList.setVisibility(View.VISIBLE);
			hsThumbResult.setVisibility(View.GONE);
			ivThumbEffect.clear();
			llThumbResult.removeAllViews();
			break;
		case 19:
			hsThumbList.setVisibility(View.VISIBLE);
			blurr.setVisibility(View.GONE);
			break;
		// With no tool open, Back returns to HomePage and finishes this activity; the commit and
		// revert code below still runs before the method returns.
		case 99:
			setResult(RESULT_CANCELED);
			Intent i = new Intent(getApplicationContext(), HomePage.class);
			startActivity(i);
			finish();
		}

		if (isapply) {
			// Replays zero-angle rotation and unit-scale animations with fill-after so the support
			// views stop showing the rotated or mirrored preview; the real rotated bitmap is
			// already in Utils.tempbitmap.
			if (isRotate) {
				ivImgPhoto.setImageBitmap(null);
				ivExtraSupport.setImageBitmap(null);
				ivExtraSupport1.setImageBitmap(null);
				flExtraSupport.setVisibility(View.GONE);
				flExtraSupport1.setVisibility(View.GONE);
				isRotate = false;
				RotateAnimation anim = new RotateAnimation(0, 0,
						Animation.RELATIVE_TO_SELF, 0.5f,
						Animation.RELATIVE_TO_SELF, 0.5f);
				anim.setDuration(300);
				anim.setFillAfter(true);
				anim.setFillEnabled(true);
				ivExtraSupport.startAnimation(anim);
				ScaleAnimation anim4 = new ScaleAnimation(1, 1, 1, 1,
						Animation.RELATIVE_TO_SELF, 0.5f,
						Animation.RELATIVE_TO_SELF, 0.5f);
				anim4.setDuration(500);
				anim4.setFillAfter(true);
				anim4.setFillEnabled(true);
				flExtraSupport1.startAnimation(anim4);
			}
			// For the inline crop, the cropped region becomes the working bitmap; if
			// getCroppedImage throws, the exception is swallowed and Utils.tempbitmap stays as it
			// was.
			if (backPage == 3) {
				try {
					Utils.tempbitmap =tmp = croppedView.getCroppedImage();
				} catch (Exception e) {
				}
			}

			// Drawing and text are overlays on the frame, so the frame is captured into a bitmap
			// to merge them, and the overlay views are then removed.
			if (backPage == 13) {
				Utils.tempbitmap = getFrameBitmap();
				llDrawView.setVisibility(View.GONE);
				if (dv != null) {
					dv.destroyDrawingCache();
					llDrawView.removeAllViews();
				}
			} else if (backPage == 14) {
				// The text view is refreshed before the capture so the captured frame reflects its
				// current state.
				if (pictureView != null)
					pictureView.refreshViewForDraw();
				Utils.tempbitmap = getFrameBitmap();

				if (pictureView != null) {
					pictureView.destroyDrawingCache();
					llDrawView.removeAllViews();
				}
				llDrawView.setVisibility(View.GONE);
			}
			// Commit: the working bitmap becomes the committed one and the apply flag is cleared.
			bitmap = Utils.tempbitmap;
			isapply = false;
			ivImgPhoto.setImageBitmap(bitmap);
			dv.setVisibility(View.INVISIBLE);
			if (backPage == 2 || backPage == 3 || backPage == 16
					|| backPage == 13 || backPage == 14) {
				ivImgPhoto.setImageBitmap(Utils.tempbitmap);
				bitmap = Utils.tempbitmap;
			}


		} else {
			if (isRotate) {
				ivExtraSupport.setImageBitmap(null);
				ivExtraSupport1.setImageBitmap(null);
				flExtraSupport.setVisibility(View.GONE);
				flExtraSupport1.setVisibility(View.GONE);
				isRotate = false;
				RotateAnimation anim = new RotateAnimation(0, 0,
						Animation.RELATIVE_TO_SELF, 0.5f,
						Animation.RELATIVE_TO_SELF, 0.5f);
				anim.setDuration(300);
				anim.setFillAfter(true);
				anim.setFillEnabled(true);
				ivExtraSupport.startAnimation(anim);
				ScaleAnimation anim4 = new ScaleAnimation(1, 1, 1, 1,
						Animation.RELATIVE_TO_SELF, 0.5f,
						Animation.RELATIVE_TO_SELF, 0.5f);
				anim4.setDuration(500);
				anim4.setFillAfter(true);
				anim4.setFillEnabled(true);
				flExtraSupport1.startAnimation(anim4);
				flExtraSupport.setVisibility(View.GONE);
			}

			dv.setVisibility(View.INVISIBLE);
			ivImgPhoto.setImageBitmap(bitmap);
			Utils.tempbitmap = bitmap;
			Utils.bmp = null;
			Utils.mPointBuffer.clear();
			Utils.PointBuffer.clear();
			if (backPage == 13) {
				llDrawView.setVisibility(View.GONE);
				if (dv != null) {
					dv.destroyDrawingCache();
					llDrawView.removeAllViews();
				}
			} else if (backPage == 14) {
				llDrawView.setVisibility(View.GONE);
				if (pictureView != null) {
					pictureView.destroyDrawingCache();
					llDrawView.removeAllViews();
				}
			}
		}
		// Set on both paths, so after any close the next Back press leaves the editor unless a
		// tool is opened again.
		backPage = 99;
	}

	ListView lvFont;

	EditText edText;

	SeekBar sbContrast, sbblurr;

	/**
	 * Shows a dropdown with three crop modes under the tapped thumbnail; itemCropclick handles the
	 * choice by row position.
	 */
	private void showCropPopUp(View v) {
		ArrayList<String> al = new ArrayList<String>();
		al.add("Crop ");
		al.add("Free Hand");
		al.add("Draw ");
		String[] p_contents = new String[al.size()];
		al.toArray(p_contents);
		popup = new PopupWindow(this);
		popup.setBackgroundDrawable(new BitmapDrawable(BitmapFactory
				.decodeResource(getResources(), R.drawable.crop_pop_up)));
		LinearLayout llO = new LinearLayout(getApplicationContext());
		llO.setPadding(5, 5, 5, 30);
		ListView lv = new ListView(getApplicationContext());
		lv.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		lv.setOnItemClickListener(itemCropclick);
		MyCropListAdapter adapter = new MyCropListAdapter(this, p_contents,
				new int[] { R.drawable.crop_pop, R.drawable.freehand_pop,
						R.drawable.draw_pop });
		lv.setAdapter(adapter);
		llO.addView(lv);
		popup.setFocusable(true);
		// Popup width depends on screen height: 270 above 1000 px (a 1920 px screen gets 270), 150
		// below 490 px, otherwise 250.
		popup.setWidth(250);
		if (height > 1000)
			 popup.setWidth(270);
		else if (height < 490)
			 popup.setWidth(150);
		popup.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);

		popup.setContentView(llO);
		 popup.showAsDropDown(v , 5, 5);


	}

	/**
	 * Taps are matched by view identity against ivFilterEffect; the loop starts at 1 because
	 * position 0 is the Original tile, so position i applies fList.get(i - 1), assuming response
	 * delivered the thumbnails in fList order.
	 */
	OnClickListener onclickFilterApply = new OnClickListener() {
		@Override
		public void onClick(View v) {
			for (int i = 1; i <ivFilterEffect.size(); i++) {
				if (v == ivFilterEffect.get(i)) {

					Utils.filterIndex = i-1;
					// Filtering always starts from the committed bitmap, so picking a second
					// filter replaces the first instead of stacking on it.
					Utils.tempbitmap = Imagemake.this.bitmap;

					mGpuImage.setFilter(fList.get(Utils.filterIndex));
					mGpuImage.setImage(Utils.tempbitmap);
					// The filter is rendered synchronously on the UI thread, and the result
					// becomes the preview that Apply would commit.
					Utils.tempbitmap = mGpuImage.getBitmapWithFilterApplied();

					ivImgPhoto.setImageBitmap(Utils.tempbitmap);
				}
			}
		}
	};

	OnClickListener onclickbtnColor = new OnClickListener() {

		@Override
		public void onClick(View v) {
			flTextWork.setVisibility(View.GONE);
			// The colour picker opens with blue preselected; only OK changes the text colour and
			// cancel leaves it unchanged.
			AmbilWarnaDialog dialog = new AmbilWarnaDialog(Imagemake.this,
					Color.BLUE, new OnAmbilWarnaListener() {

						@Override
						public void onOk(AmbilWarnaDialog dialog,
								int color) {
							pictureView.setTextColor(color);

						}

						@Override
						public void onCancel(AmbilWarnaDialog dialog) {

						}
					});
			dialog.show();
		}
	};
	/**
	 * Opens the text entry panel in add mode; isAddText tells the Done button to create a new text
	 * item instead of editing the current one.
	 */
	OnClickListener onclickbtnaddText = new OnClickListener() {

		@Override
		public void onClick(View v) {
			flTextWork.setVisibility(View.VISIBLE);
			int height = (int) getResources().getDimension(
					R.dimen.middle_fortext_height);
			flTextWork.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, height, Gravity.BOTTOM));
			rlForText.setVisibility(View.VISIBLE);
			llForFont.setVisibility(View.GONE);
			isAddText = true;
		}
	};
	/**
	 * Mode flag shared by the add, edit and done handlers.
	 */
	Boolean isAddText = false;
	/**
	 * Opens the text entry panel in edit mode, prefilled with the current item's text
	 * (pictureView.edval) and the cursor at its end.
	 */
	OnClickListener onclickbtnEditText = new OnClickListener() {

		@Override
		public void onClick(View v) {
			isAddText = false;
			flTextWork.setVisibility(View.VISIBLE);
			int height = (int) getResources().getDimension(
					R.dimen.middle_fortext_height);
			flTextWork.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, height, Gravity.BOTTOM));
			llForFont.setVisibility(View.GONE);
			rlForText.setVisibility(View.VISIBLE);
			edText.setText(pictureView.edval);
			edText.setSelection(edText.getText().length());
		}
	};


	/**
	 * In add mode a new text item is created first and then given the typed text; in edit mode the
	 * typed text replaces the current item's text. The field is then emptied and the keyboard
	 * hidden.
	 */
	OnClickListener onclickbtnDoneText = new OnClickListener() {

		@Override
		public void onClick(View v) {
			flTextWork.setVisibility(View.GONE);
			llForFont.setVisibility(View.GONE);
			rlForText.setVisibility(View.GONE);
			if (isAddText) {
				pictureView.addText();
				pictureView.setTypeText("" + edText.getText());
			} else
				pictureView.setTypeText("" + edText.getText());
			edText.setText("");
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(edText.getWindowToken(), 0);
		}
	};

	OnClickListener onclickbtnDeleteText = new OnClickListener() {

		@Override
		public void onClick(View v) {
			pictureView.removeText();
		}
	};
	/**
	 * Shows the font list panel at its taller height; a new adapter is created on each tap.
	 */
	OnClickListener onclickbtnFontText = new OnClickListener() {
		fontlistAdapter adapter;

		@Override
		public void onClick(View v) {

			flTextWork.setVisibility(View.VISIBLE);
			int height = (int) getResources().getDimension(
					R.dimen.middle_fortextfont_height);
			flTextWork.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, height, Gravity.BOTTOM));
			llForFont.setVisibility(View.VISIBLE);
			rlForText.setVisibility(View.GONE);

			adapter = new fontlistAdapter(Imagemake.this);
			lvFont.setAdapter(adapter);

		}
	};

	/**
	 * Row 0 opens the inline crop panel in this activity; rows 1 and 2 open separate crop
	 * activities, whose result is taken from Utils.tempbitmap in onActivityResult.
	 */
	OnItemClickListener itemCropclick = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			popup.dismiss();
			switch (arg2) {
			case 0:
				backPage = 3;
				txtHeader.setText("Crop");
				hsThumbList.setVisibility(View.GONE);
				llCrop.setVisibility(View.VISIBLE);
				save.setVisibility(View.INVISIBLE);
				btnApply.setVisibility(View.VISIBLE);
				// The inline crop starts from the working bitmap as it is, unlike the crop tool
				// thumbnail, which first captures the frame.
				croppedView.setImageBitmap(Utils.tempbitmap);

				croppedView.setVisibility(View.VISIBLE);
				flcroppedView.setVisibility(View.VISIBLE);
				if (llArr.size() > 0) {
					llArr.clear();
					llCropAspectRatio.removeAllViews();
				}
				initHsCropList();
				btnApply.setBackgroundResource(R.drawable.done_btn_selector);
				break;
			case 1:
				Intent it_free_crop = new Intent(getApplicationContext(),
						FreeCropActivity.class);
				startActivityForResult(it_free_crop, REQ_CROP_IMAGE);
				overridePendingTransition(0, 0);
				break;
			case 2:
				Intent it_paint_crop = new Intent(getApplicationContext(),
						PaintAndCropActivity.class);
				startActivityForResult(it_paint_crop, REQ_CROP_IMAGE);
				overridePendingTransition(0, 0);
				break;
			}
		}
	};
	private int REQ_CROP_IMAGE = 777;

	/**
	 * Apply button: sets isapply so performActivityChange commits the open tool's preview.
	 */
	OnClickListener onclickSave = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (backPage == 99) {
			}
			isapply = true;
			performActivityChange();
		}
	};

	/**
	 * Save button: renders the composed square into Utils.tempbitmap, hands over to BClipartPage
	 * and closes the editor.
	 */
	OnClickListener onclickSave1 = new OnClickListener() {

		@Override
		public void onClick(View v) {
			captureImage();
			Intent i = new Intent(getApplicationContext(), BClipartPage.class);
			startActivity(i);
			finish();
		}
	};

	/**
	 * Matches the tapped view against, in order, the tool thumbnails, the effect thumbnails, the
	 * stroke, crop and colour button lists, and finally the rotate and flip buttons by id; a match
	 * in the first two groups returns at once.
	 */
	@Override
	public void onClick(View v) {
		btnApply.setBackgroundResource(R.drawable.done_btn_selector);
		for (int i = 0; i < ivThumb.size(); i++) {
			if (v == ivThumb.get(i)) {
				// backPage takes the tool index; tools that open another activity set it back to
				// 99 so Back still leaves the editor, and indexes without a case only change
				// backPage.
				backPage = i;
				switch (i) {
				case 0:
					backPage = 99;
					btnApply.setBackgroundResource(R.drawable.done_btn_selector);
					showCropPopUp(v);

					break;

				case 1:
					txtHeader.setText("Filter");
					hsThumbList.setVisibility(View.GONE);
					HsList.setVisibility(View.VISIBLE);
					sbContrast.setVisibility(View.VISIBLE);
					llHsList.setVisibility(View.VISIBLE);
					save.setVisibility(View.GONE);
					btnApply.setVisibility(View.VISIBLE);
					// The filter strip is built only the first time; later visits reuse the
					// thumbnails already in llHsList.
					if (llHsList.getChildCount() < 1)
						new addThumbToHs2().execute();
					break;


				case 3: {
					backPage = 3;
					txtHeader.setText("CROP");
					hsThumbList.setVisibility(View.GONE);
					llCrop.setVisibility(View.VISIBLE);
					save.setVisibility(View.GONE);
					btnApply.setVisibility(View.VISIBLE);
					// The crop tool works on a capture of the visible frame, so it includes
					// whatever is drawn over the photo.
					Utils.tempbitmap = getFrameBitmap();
					croppedView.setImageBitmap(Utils.tempbitmap);

					croppedView.setVisibility(View.VISIBLE);
					flcroppedView.setVisibility(View.VISIBLE);
					if (llArr.size() > 0) {
						llArr.clear();
						llCropAspectRatio.removeAllViews();
					}
					initHsCropList();
					break;
				}

				case 4:
					txtHeader.setText("Background");
					hsThumbList.setVisibility(View.GONE);
					save.setVisibility(View.GONE);
					btnApply.setVisibility(View.VISIBLE);

					HsBackground.setVisibility(View.VISIBLE);
					// Background thumbnails are cleared and rebuilt by addBGToHs each time this
					// tool opens.
					llBackground.removeAllViews();
					new addBGToHs().execute();
					break;

				case 5: {
					btnApply.setBackgroundResource(R.drawable.done_btn_selector);
					backPage = 99;
					Intent it_sticker = new Intent(getApplicationContext(),
							MultiStickersActivity.class);
					startActivityForResult(it_sticker, REQ_STICKERS);
					break;
				}

				case 7:

					btnApply.setBackgroundResource(R.drawable.done_btn_selector);
					backPage = 99;
					Intent it_callout = new Intent(getApplicationContext(),
							BCallOutPage.class);
					startActivityForResult(it_callout, REQ_CALLOUT);
					break;
				case 8:
					txtHeader.setText("Brightness");
					// Brightness, contrast, warmth and sharpness use 50 as the neutral midpoint of
					// a 0 to 100 bar; each tool starts from the committed bitmap and a new
					// LightenEffect.
					sbContrast.setProgress(50);
					save.setVisibility(View.GONE);
					btnApply.setVisibility(View.VISIBLE);
					hsThumbList.setVisibility(View.GONE);
					llContrast.setVisibility(View.VISIBLE);
					Utils.tempbitmap = bitmap;
					lightenEffect = new LightenEffect(this);

					break;
				case 9:

					txtHeader.setText("Contrast");
					sbContrast.setProgress(50);
					hsThumbList.setVisibility(View.GONE);
					llContrast.setVisibility(View.VISIBLE);
					save.setVisibility(View.GONE);
					btnApply.setVisibility(View.VISIBLE);
					Utils.tempbitmap = bitmap;
					lightenEffect = new LightenEffect(this);
					break;

				case 10:

					txtHeader.setText("Saturation");
					hsThumbList.setVisibility(View.GONE);
					llContrast.setVisibility(View.VISIBLE);
					save.setVisibility(View.GONE);
					btnApply.setVisibility(View.VISIBLE);
					Utils.tempbitmap = bitmap;

					// Saturation uses a 0 to 512 range with 256 as neutral, because
					// setLightenonSeekBar divides by 256 to get the factor (256 gives 1.0).
					sbContrast.setMax(512);
					sbContrast.setProgress(256);
					lightenEffect = new LightenEffect(this);
					break;

				case 11:

					txtHeader.setText("Warmth");
					hsThumbList.setVisibility(View.GONE);
					llContrast.setVisibility(View.VISIBLE);
					save.setVisibility(View.GONE);
					btnApply.setVisibility(View.VISIBLE);
					Utils.tempbitmap = bitmap;
					sbContrast.setProgress(50);
					lightenEffect = new LightenEffect(this);
					break;

				case 12:

					txtHeader.setText("Sharpness");
					sbContrast.setProgress(50);
					hsThumbList.setVisibility(View.GONE);
					llContrast.setVisibility(View.VISIBLE);
					btnApply.setVisibility(View.VISIBLE);
					save.setVisibility(View.GONE);
					Utils.tempbitmap = bitmap;
					lightenEffect = new LightenEffect(this);
					break;

				case 13: {
					backPage = 99;
					btnApply.setBackgroundResource(R.drawable.done_btn_selector);
					Intent it = new Intent(getApplicationContext(),
							DrawActivity.class);
					startActivityForResult(it, REQ_CALLOUT);
					overridePendingTransition(0, 0);
					break;
				}

				case 14: {
					txtHeader.setText("Edit Text");
					hsThumbList.setVisibility(View.GONE);
					llText.setVisibility(View.VISIBLE);

					save.setVisibility(View.GONE);
					btnApply.setVisibility(View.VISIBLE);
					llDrawView.setVisibility(View.VISIBLE);
					if (pictureView != null) {
						llDrawView.removeAllViews();
						pictureView.destroyDrawingCache();
					}

					// Any previous text view is removed, and a new DrawText with drawing cache
					// enabled is placed over the photo so it can be captured on apply.
					pictureView = new DrawText(this);
					pictureView.setDrawingCacheEnabled(true);
					llDrawView.addView(pictureView);
					break;
				}

				case 15:

					btnApply.setBackgroundResource(R.drawable.done_btn_selector);
					backPage = 99;

					Intent it_mask = new Intent(getApplicationContext(),
							MaskActivity.class);
					startActivityForResult(it_mask, REQ_CALLOUT);

					break;
				case 16:
					txtHeader.setText("Orientation");
					hsThumbList.setVisibility(View.GONE);
					llRotate.setVisibility(View.VISIBLE);
					save.setVisibility(View.GONE);
					btnApply.setVisibility(View.VISIBLE);
					// The orientation tool hides the photo view and previews on flExtraSupport,
					// while RotationAdjust produces the real rotated or flipped bitmap into
					// Utils.tempbitmap; angles and flip scales start from their neutral values.
					isRotate = true;
					rotationAdjust = new RotationAdjust(Imagemake.this);
					ivImgPhoto.setVisibility(View.GONE);
					flExtraSupport.setVisibility(View.VISIBLE);
					isFirst = true;
					Utils.tempbitmap = bitmap;
					r_l = AnimationUtils.loadAnimation(Imagemake.this,
							R.anim.r_left);
					p_starting = 0;
					p_current = 90;
					pY1 = 1;
					pY2 = -1;
					pX1 = 1;
					pX2 = -1;

					ivExtraSupport.setImageBitmap(bitmap);
					Utils.tempbitmap = bitmap;
					break;

				case 17: {
					btnApply.setBackgroundResource(R.drawable.done_btn_selector);
					backPage = 99;
					Intent it_shapeMask = new Intent(getApplicationContext(),
							FrameActivity.class);
					startActivityForResult(it_shapeMask, REQ_MASK);
					break;
				}

				case 18:
					txtHeader.setText("EFFECT");
					hsThumbList.setVisibility(View.GONE);
					hsThumbResult.setVisibility(View.VISIBLE);
					save.setVisibility(View.GONE);
					btnApply.setVisibility(View.VISIBLE);

					// Effect thumbnails are rendered from a 100x100 thumbnail of the working
					// bitmap so the chain of tasks stays cheap.
					photoThumb = new PhotoThumb(
							getApplicationContext(),
							ThumbnailUtils.extractThumbnail(Utils.tempbitmap, 100, 100));

					new addThumbHs().execute();
					break;
				case 19:

					// setProgress(20) triggers the blur listener when the bar was elsewhere;
					// blrtemp falls back to the working bitmap if no blur has been made yet.
					value = 1;
					if (blrtemp == null) {
						blrtemp = Utils.tempbitmap;
					}
					save.setVisibility(View.GONE);
					hsThumbList.setVisibility(View.GONE);
					blurr.setVisibility(View.VISIBLE);
					btnApply.setVisibility(View.VISIBLE);
					sbblurr.setProgress(20);
					break;

				}
				return;
			}
		}
		for (int i = 0; i < ivThumbEffect.size(); i++) {
			if (v == ivThumbEffect.get(i)) {
				ivImgPhoto.setImageBitmap(null);

				// The effect index is the thumbnail's position in ivThumbEffect. It is applied
				// to the full bitmap, even while the thumbnails are still being made.
				Bitmap bm = new PhotoThumb(getApplicationContext(), bitmap).ApplyEffectToImg(i);
				ivImgPhoto.setImageBitmap(bm);
				effectBitmap=bm;
				Utils.tempbitmap = bm;
				return;
			}
		}

		// Stroke widths grow in steps of 20: the first button gives 20, the third gives 60; the
		// tapped button is highlighted and the others reset.
		for (int i = 0; i < llBlurStroke.size(); i++) {
			if (v == llBlurStroke.get(i)) {
				llBlurStroke.get(i).setBackgroundResource(
						R.drawable.crop_selection);

				Utils.BLUR_STROKE_WIDTH = (i + 1) * 20;
				dv.setStroke((i + 1) * 20);
			} else {
				llBlurStroke.get(i).setBackgroundResource(
						R.drawable.crop_deselection);
			}
		}

		for (int i = 0; i < llArr.size(); i++) {
			if (v == llArr.get(i)) {
				// The button position selects an aspect ratio that RotationAdjust applies to the
				// crop view.
				RotationAdjust.cropView(i, croppedView);

				llArr.get(i).setBackgroundResource(R.drawable.crop_selection);
			} else {
				llArr.get(i)
						.setBackgroundResource(R.drawable.crop_deselection);
			}
		}

		for (int i = 0; i < llStroke.size(); i++) {
			if (v == llStroke.get(i)) {
				// The draw stroke and colour buttons pass their position as an index to the
				// DrawingView.
				dv.setStroke(i);
				llStroke.get(i).setBackgroundResource(R.drawable.crop_selection);
			} else {
				llStroke.get(i)
						.setBackgroundResource(R.drawable.crop_deselection);
			}
		}
		for (int i = 0; i < llColor.size(); i++) {
			if (v == llColor.get(i)) {
				dv.setPaintColor(i);
				llColor.get(i).setBackgroundResource(R.drawable.crop_selection);
			} else {
				llColor.get(i)
						.setBackgroundResource(R.drawable.crop_deselection);
			}
		}

		for (int i = 0; i < llRedeyeStroke.size(); i++) {
			if (v == llRedeyeStroke.get(i)) {
				llRedeyeStroke.get(i).setBackgroundResource(
						R.drawable.crop_selection);
				// The button position indexes Utils.mstrokeWidth for the gesture stroke width,
				// while the DrawingView gets the raw position.
				Utils.DEFAULT_GESTURE_STROKE_WIDTH = Utils.mstrokeWidth[i];
				dv.setStroke(i);
			} else {
				llRedeyeStroke.get(i).setBackgroundResource(
						R.drawable.crop_deselection);
			}
		}

		int id = v.getId();
		// After a flip the preview switches back to the rotation container showing the already
		// flipped bitmap, with angles reset to 0 and 90.
		if (id == R.id.btnRotateLeft) {

			isFirst = false;
			if (isFlip) {
				flExtraSupport.setVisibility(View.VISIBLE);
				flExtraSupport1.setVisibility(View.GONE);
				ivExtraSupport.setImageBitmap(Utils.tempbitmap);
				ivExtraSupport1.setImageBitmap(null);
				isFlip = false;
				p_starting = 0;
				p_current = 90;
			}
			// Both angles drop by 90 and the view animates from the old angle to the new one: from
			// 0/90 it becomes -90/0 and animates 0 to -90; fill-after keeps the view at the final
			// angle.
			p_starting -= 90;
			p_current -= 90;

			RotateAnimation anim = new RotateAnimation(p_current, p_starting,
					Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			anim.setDuration(300);
			anim.setFillAfter(true);
			anim.setFillEnabled(true);
			ivExtraSupport.startAnimation(anim);
			Utils.tempbitmap = RotationAdjust.RotateBitmap(RotationAdjust.ROTATE_LEFT);
		} else if (id == R.id.btnRotateRight) {

			isFirst = false;
			if (isFlip) {
				flExtraSupport.setVisibility(View.VISIBLE);
				flExtraSupport1.setVisibility(View.GONE);
				ivExtraSupport.setImageBitmap(Utils.tempbitmap);
				ivExtraSupport1.setImageBitmap(null);
				isFlip = false;
				p_starting = 0;
				p_current = 90;
			}
			// Right rotation animates from the current angle to 90 beyond it, then advances both
			// angles: from 0/90 it animates 0 to 90 and leaves 90/180, keeping p_current equal to
			// p_starting + 90.
			RotateAnimation anim = new RotateAnimation(p_starting, p_current,
					Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			anim.setDuration(300);
			anim.setFillAfter(true);
			p_starting += 90;
			p_current = p_starting + 90;
			anim.setFillEnabled(true);
			ivExtraSupport.startAnimation(anim);
			// RotateBitmap is a static call, while the flips below go through the rotationAdjust
			// instance created when the tool opened.
			Utils.tempbitmap = RotationAdjust.RotateBitmap(RotationAdjust.ROTATE_RIGHT);
		} else if (id == R.id.btnFlipHorizantal) {

			// The first flip of a session, or the first after a rotation, moves the image into the
			// flip container and resets both axes to animate from 1 to -1.
			if (!isFlip || isFirst) {
				flExtraSupport1.setVisibility(View.VISIBLE);
				flExtraSupport.setVisibility(View.GONE);
				ivExtraSupport1.setImageBitmap(Utils.tempbitmap);
				ivExtraSupport.setImageBitmap(null);
				isFirst = false;
				isFlip = true;
				pX1 = 1;
				pX2 = -1;
				pY1 = 1;
				pY2 = -1;
			}
			// The Y axis runs from pY1 to -pY2, which keeps its current state: with pY1 1 and pY2
			// -1 it stays at 1, while X animates 1 to -1; swapping pX1 and pX2 afterwards makes
			// the next horizontal flip go from -1 back to 1.
			ScaleAnimation anim3 = new ScaleAnimation(pX1, pX2, pY1, -pY2,
					Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			anim3.setDuration(500);
			anim3.setFillAfter(true);
			anim3.setFillEnabled(true);
			flExtraSupport1.startAnimation(anim3);
			flExtraSupport1.setSaveEnabled(true);
			xTemp = pX2;
			pX2 = pX1;
			pX1 = xTemp;
			Utils.tempbitmap = rotationAdjust.flipImage(RotationAdjust.FLIP_HORIZONTAL);
		} else if (id == R.id.btnFlipVertical) {

			if (!isFlip || isFirst) {
				flExtraSupport1.setVisibility(View.VISIBLE);
				flExtraSupport.setVisibility(View.GONE);
				ivExtraSupport1.setImageBitmap(Utils.tempbitmap);
				ivExtraSupport.setImageBitmap(null);
				isFirst = false;
				isFlip = true;
				pX1 = 1;
				pX2 = -1;
				pY1 = 1;
				pY2 = -1;
			}

			// The mirror image of the horizontal case: X runs from pX1 to -pX2 and keeps its
			// current mirroring (after one horizontal flip, -1 to -1), while Y animates pY1 to pY2
			// and the pair is then swapped.
			ScaleAnimation anim4 = new ScaleAnimation(pX1, -pX2, pY1, pY2,
					Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			anim4.setDuration(500);
			anim4.setFillAfter(true);
			anim4.setFillEnabled(true);
			flExtraSupport1.startAnimation(anim4);

			flExtraSupport1.setSaveEnabled(true);
			temp = pY2;
			pY2 = pY1;
			pY1 = temp;
			Utils.tempbitmap = rotationAdjust.flipImage(RotationAdjust.FLIP_VERTICAL);

		}
	}

	/**
	 * Starts the chain of addThumbToHs tasks that builds effect thumbnails one at a time.
	 */
	private void initEffectThumbList() {

		new addThumbToHs().execute();
	}

	/**
	 * Applies effect i to whatever image photoThumb currently wraps: the 100x100 thumbnail while
	 * the chain runs, the full bitmap after loadEffectBitmap.
	 */
	public Bitmap addViewToHS(int i) {
		return photoThumb.ApplyEffectToImg(i);

	}

	/**
	 * Captures flImgEditor as currently drawn, overlays included, at the view's pixel size; the
	 * result is taken through Bitmap.createBitmap before the drawing cache is destroyed.
	 */
	public static Bitmap getFrameBitmap() {
		flImgEditor.postInvalidate();
		flImgEditor.setDrawingCacheEnabled(true);
		flImgEditor.buildDrawingCache();
		Bitmap bm = Bitmap.createBitmap(flImgEditor.getDrawingCache());
		flImgEditor.destroyDrawingCache();

		return bm;
	}

	/**
	 * The tag is the thumbnail's index into names; the asset is decoded sampled to about the
	 * square's size and replaces the blurred background; decode failures are printed and leave the
	 * background unchanged.
	 */
	OnClickListener onBGClick = new OnClickListener() {

		@Override
		public void onClick(View v) {

			int id = Integer.parseInt(v.getTag() + "");

			try {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					flSubMain.setBackground(new BitmapDrawable(getResources(),
							BitmapCompression.decodeSampledBitmapFromAssets(Imagemake.this,
									"bg/" + names[id], width, width)));
				} else {
					flSubMain.setBackgroundDrawable(new BitmapDrawable(
							BitmapCompression.decodeSampledBitmapFromAssets(Imagemake.this,
									"bg/" + names[id], width, width)));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	};

	TextView txtHeader;

	/**
	 * Adds the Original tile at position 0 of ivFilterEffect with tag 0; its image view restores
	 * the committed bitmap on tap, and its outer layout's filter listener skips position 0.
	 */
	public void addDefaultThumb() {

		LinearLayout layout = new LinearLayout(getApplicationContext());
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT);

		layout.setLayoutParams(lp);
		layout.setGravity(Gravity.CENTER);
		int hslaypadding = (int) getResources().getDimension(
				R.dimen.effect_thumb_padding);
		int lhslaypadding = (int) getResources().getDimension(
				R.dimen.effect_thumb_paddingleft);
		layout.setPadding(lhslaypadding, hslaypadding, lhslaypadding,
				hslaypadding);

		View child = getLayoutInflater().inflate(R.layout.lay_thumb, null);

		LinearLayout fl = (LinearLayout) child.findViewById(R.id.llThumb);
		ImageView iv = (ImageView) child.findViewById(R.id.ivThumb);
		TextView tvEffect = (TextView) child.findViewById(R.id.tvEffectName);

		iv.setImageBitmap(ThumbnailUtils.extractThumbnail(bitmap, 100, 100));
		tvEffect.setText("Original");
		iv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ivImgPhoto.setImageBitmap(bitmap);
				Utils.tempbitmap = bitmap;
			}
		});
		fl.setTag(0);
		fl.setOnClickListener(onclickFilterApply);

		ivFilterEffect.add(fl);

		layout.addView(child);

		hsViewsFilterList.add((FrameLayout) iv.getParent());
		llHsList.addView(layout);
	}

	/**
	 * Finger coordinates recorded when a second pointer goes down in shape-crop mode, cleared when
	 * a finger lifts.
	 */
	float[] lastEvent = null;
	/**
	 * matrix is the shape-crop transform shown in ivmat; savedMatrix is its snapshot at gesture
	 * start, so each move is applied to the snapshot and does not accumulate.
	 */
	Matrix matrix = new Matrix();
	Matrix matrix1 = new Matrix();
	Matrix savedMatrix = new Matrix();

	/**
	 * For each stroke of the finished gesture, the frame is captured and a 2-pixel blurred patch
	 * is drawn at every stroke point, then the result is shown in the photo view.
	 */
	@Override
	public void onGesturePerformed(GestureOverlayView overlay, Gesture gesture) {
		RectF r = new RectF();

		ArrayList<GestureStroke> gestureStrokes = gesture.getStrokes();
		for (final GestureStroke ges : gestureStrokes) {

			// The frame is recaptured for each stroke, so a stroke's dots are drawn over the
			// result of the previous one, which the photo view is already showing.
			Utils.tempbitmap = getFrameBitmap();
			Bitmap overlay1 = Bitmap.createBitmap(
					Utils.tempbitmap.getWidth(),
					Utils.tempbitmap.getHeight(), Config.ARGB_4444);
			Canvas canvas = new Canvas(overlay1);
			canvas.drawBitmap(Utils.tempbitmap, 0, 0, null);

			// Stroke points are stored as x,y pairs, hence the step of 2 with x at even and y at
			// odd indexes.
			float[] pts = ges.points;
			for (int i = 0; i < pts.length; i += 2) {
				float x = pts[i];
				float y = pts[i + 1];

				r.set(x, y, x + 2, y + 2);
				// A blank TextView is also added to the frame at each point, positioned by its top
				// and left margins.
				TextView tv = new TextView(getApplicationContext());
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.WRAP_CONTENT,
						FrameLayout.LayoutParams.WRAP_CONTENT,
						Gravity.TOP);
				params.setMargins((int) r.left, (int) r.top, 0, 0);
				tv.setText("  ");
				flImgEditor.addView(tv, params);

				canvas.drawBitmap(
						blemishEffect
								.fastblur(
										r, 2),
						r.left,
						r.top, null);

			}

			ivImgPhoto.setImageBitmap(overlay1);

			// A new BlemishEffect is created after each stroke.
			blemishEffect = new BlemishEffect(getApplicationContext());
		}
	}

	/**
	 * Renders flSubMain, background included, into a new ARGB_8888 bitmap of its laid-out size, so
	 * it needs the view to have been measured.
	 */
	@SuppressLint("SimpleDateFormat")
	private void captureImage() {
		bitsave = Bitmap.createBitmap(flSubMain.getWidth(),
				flSubMain.getHeight(), Config.ARGB_8888);
		flSubMain.draw(new Canvas(bitsave));
		Utils.tempbitmap = bitsave;
	}

	/**
	 * Builds the circular background thumbnails on a worker thread and posts each one to the UI
	 * thread; a Looper is prepared first on threads that have none.
	 */
	private class addBGToHs extends AsyncTask<Void, Void, Void> {
		Bitmap bmp;
		int sampleSize, tag;

		@Override
		protected Void doInBackground(Void... params) {
			if (Looper.myLooper() == null) {
				Looper.prepare();
			}
			// The sample size comes from the bounds of the hs_image_border drawable for a 100x100
			// target, and the same options are then used for every background asset.
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeResource(getResources(),
					R.drawable.hs_image_border, opts);

			sampleSize = opts.inSampleSize =
					BitmapCompression.calculateInSampleSize(opts, 100, 100);

			BitmapFactory.Options ops = new BitmapFactory.Options();
			ops.inSampleSize = sampleSize;
			try {
				names = getAssets().list("bg");
			} catch (IOException e) {
			}

			for (String name : names) {
				try (InputStream in = getAssets().open("bg/" + name)) {
					Rect srcRect = new Rect();
					bmp = BitmapCompression.getCircularBitmap(Bitmap.createScaledBitmap(
							BitmapFactory.decodeStream(in, srcRect, ops),
							100, 100, false));
				} catch (IOException e) {
					e.printStackTrace();
				}
				// A final copy is taken because bmp is overwritten by the next loop pass before
				// the posted runnable may run.
				final Bitmap thumb = bmp;
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						LinearLayout ll = new LinearLayout(getApplicationContext());
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(90, 90);
						params.setMargins(5, 5, 5, 5);
						ll.setLayoutParams(params);
						ll.setGravity(Gravity.CENTER);
						ImageView iv = new ImageView(getApplicationContext());
						iv.setLayoutParams(new LinearLayout.LayoutParams(100, 100));
						iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
						iv.setImageBitmap(thumb);
						// Runnables run on the UI thread in the order they were posted, which is
						// the order of names, so tag++ gives each tile the index of its file in
						// names.
						iv.setTag(tag++);

						iv.setOnClickListener(onBGClick);
						ll.addView(iv);
						llBackground.addView(ll);
					}
				});
			}

			return null;
		}

	}

	/**
	 * Shows a progress dialog while it starts the effect thumbnail chain; it ends, and dismisses
	 * the dialog, once initEffectThumbList returns, independent of the thumbnails that chain goes
	 * on to add.
	 */
	private class addThumbHs extends AsyncTask<Void, Void, Bitmap> {
		ProgressDialog pd = null;

		@Override
		protected void onPreExecute() {
			pd = new ProgressDialog(Imagemake.this);
			pd.setTitle("Please Wait..");
			pd.setMessage("Loading effect's...");
			pd.show();


		}

		@Override
		protected Bitmap doInBackground(Void... arg0) {

			initEffectThumbList();

			return null;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			pd.dismiss();
		}

	}

	/**
	 * Runs the current adjustment tool on the final seek bar progress off the UI thread behind a
	 * progress dialog; the result lands in Utils.tempbitmap.
	 */
	private class dolightenBg extends AsyncTask<Void, Void, Bitmap> {
		ProgressDialog pd = null;
		int p;

		public dolightenBg(int progress) {
			p = progress;
		}

		@Override
		protected void onPreExecute() {
			pd = new ProgressDialog(Imagemake.this);
			pd.setTitle("Please Wait..");
			pd.setMessage("Processing Image");
			pd.show();
		}

		@Override
		protected Bitmap doInBackground(Void... arg0) {

			setLightenonSeekBar(p);

			return null;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			if (backPage == 9) {
				// For contrast, progress 46 to 54 counts as neutral and shows the committed
				// bitmap: 50 shows the original, 60 shows the adjusted preview.
				if (p > 45 && p < 55) {
					ivImgPhoto.setImageBitmap(bitmap);
				} else {
					ivImgPhoto.setImageBitmap(Utils.tempbitmap);
				}
			} else
				ivImgPhoto.setImageBitmap(Utils.tempbitmap);
			pd.dismiss();
		}

	}

	/**
	 * Created in addThumbToHs2.onPreExecute, so it is null until the filter tool is first opened.
	 */
	ArrayList<LinearLayout> ivFilterEffect;

	@Override
	protected void onResume() {

		super.onResume();
	}

	/**
	 * Builds the filter strip: the Original tile is added on the UI thread first, then GPUImage
	 * renders a 100x100 thumbnail through every filter in fList and passes each result to
	 * response.
	 */
	private class addThumbToHs2 extends AsyncTask<Void, Void, Bitmap> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			ivFilterEffect = new ArrayList<LinearLayout>();
			addDefaultThumb();
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			filterThumbCount = 0;
		}

		@Override
		protected Bitmap doInBackground(Void... params) {
			GPUImage.getBitmapForMultipleFilters(
						ThumbnailUtils.extractThumbnail(bitmap, 100, 100), fList,Imagemake.this);

			return null;
		}
	}

	/**
	 * Once effect thumbnails are done, rebuilds photoThumb around the full committed bitmap in the
	 * background.
	 */
	private class loadEffectBitmap extends AsyncTask<Void, Void, Bitmap> {
		@Override
		protected void onPreExecute() {


		}

		@Override
		protected Bitmap doInBackground(Void... arg0) {
			photoThumb = new PhotoThumb(
					getApplicationContext(), bitmap);

			return null;
		}

		@Override
		protected void onPostExecute(Bitmap result) {

		}

	}

	/**
	 * Index of the next effect thumbnail; the chained tasks advance it one at a time, so it is
	 * never read by two tasks at once.
	 */
	int counter = 0;
	/**
	 * 18 labels in the same order as fList; response uses filterThumbCount to pick one.
	 */
	String[] thumbName = { "1977", "Amaro", "Brannan", "Earlybird", "Hefe",
			"Hudson", "Inkwell", "Lomo", "Lord Kelvin", "Nashville", "Rise",
			"Sierra", "Sutro", "Toaster", "Valencia", "Walden", "Xp roll",
			"Sepia" };
	/**
	 * Gates response from adding filter tiles.
	 */
	boolean addEffectThumbsAsync = true;

	/**
	 * Each task renders effect number counter and, on the UI thread, appends its tile and starts
	 * the next task, so thumbnails appear in order and their positions in ivThumbEffect match
	 * effect indexes.
	 */
	private class addThumbToHs extends AsyncTask<Void, Void, Bitmap> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Bitmap doInBackground(Void... arg0) {

			return addViewToHS(counter);
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			Context applicationContext = Imagemake.this.getApplicationContext();
			LinearLayout layout = new LinearLayout(applicationContext);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.MATCH_PARENT);

			layout.setLayoutParams(lp);
			layout.setGravity(Gravity.CENTER);
			int hslaypadding = (int) getResources().getDimension(
					R.dimen.effect_thumb_padding);
			int lhslaypadding = (int) getResources().getDimension(
					R.dimen.effect_thumb_paddingleft);
			layout.setPadding(lhslaypadding, hslaypadding, lhslaypadding,
					hslaypadding);
			ImageView imageView = new ImageView(applicationContext);
			int hsdp = (int) getResources().getDimension(
					R.dimen.hse_image_size);
			imageView.setLayoutParams(new ViewGroup.LayoutParams(hsdp, hsdp));
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setImageBitmap(result);
			imageView.setBackgroundResource(R.drawable.image_thumb_round);
			layout.addView(imageView);
			ivThumbEffect.add(imageView);
			imageView.setOnClickListener(Imagemake.this);
			llThumbResult.addView(layout);
			counter++;
			// Effects 0 through 20 are built, 21 in all; the counter then resets and
			// loadEffectBitmap swaps in the full-size source.
			if (counter < 21)
				new addThumbToHs().execute();
			else {
				counter = 0;
				new loadEffectBitmap().execute();
			}
		}
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// System.gc() only requests a collection after the activity's bitmaps become unreachable.
		System.gc();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The crop, draw, callout, sticker, mask and frame editors leave their result in
		// Utils.tempbitmap; on RESULT_OK it becomes the committed image, and other results leave
		// bitmap unchanged.
		if (resultCode == RESULT_OK
				&& (requestCode == REQ_CROP_IMAGE || requestCode == REQ_CALLOUT
						|| requestCode == REQ_STICKERS || requestCode == REQ_MASK)) {
			btnApply.setBackgroundResource(R.drawable.done_btn_selector);
			bitmap = Utils.tempbitmap;
			ivImgPhoto.setImageBitmap(bitmap);
			backPage = 99;
		}
	}

	/**
	 * Decodes the file twice: first for bounds only, then sampled down, and finally scales it to
	 * fit inside a Utils.width square with aspect ratio kept.
	 */
	private Bitmap getResizedBitmap(String imgPath) {

		Bitmap resizedBitmap = null;
		try {

			InputStream in = new FileInputStream(imgPath);
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(in, null, options);
			in.close();
			int inWidth = options.outWidth;
			int inHeight = options.outHeight;

			InputStream in1 = new FileInputStream(imgPath);
			BitmapFactory.Options options1 = new BitmapFactory.Options();

			// Integer division gives the sample size, and the decoder rounds it down to a power of
			// two: 4000x3000 with width 1080 gives max(3, 2) = 3, which decodes at 2, yielding
			// 2000x1500. Images smaller than the screen give 0, which decodes at full size.
			options1.inSampleSize = Math.max(inWidth / Utils.width, inHeight / Utils.width);
			Bitmap roughBitmap = BitmapFactory.decodeStream(in1, null, options1);
			in1.close();

			Matrix m = new Matrix();

			RectF inRect = new RectF(0, 0, roughBitmap.getWidth(),
					roughBitmap.getHeight());
			RectF outRect = new RectF(0, 0, Utils.width, Utils.width);
			// CENTER fitting picks the smaller scale of the two axes: 2000x1500 into 1080x1080
			// uses 0.54 and becomes 1080x810; smaller images are scaled up the same way.
			m.setRectToRect(inRect, outRect, Matrix.ScaleToFit.CENTER);
			float[] values = new float[9];
			// values[0] and values[4] are the matrix's X and Y scale entries, equal here because
			// CENTER keeps aspect ratio.
			m.getValues(values);
			resizedBitmap = Bitmap.createScaledBitmap(roughBitmap,
					(int) (roughBitmap.getWidth() * values[0]),
					(int) (roughBitmap.getHeight() * values[4]), true);

		} catch (Exception e) {
		}
		// On any failure to open, read or decode the file, the exception is swallowed and null is
		// returned; loadImage then closes the editor.
		return resizedBitmap;

	}

	/**
	 * Parameters come height first, then width. Example: a 200x100 source to 100x100 gives xScale
	 * 0.5 and yScale 1, so scale 1 and left -50, keeping the middle 100x100.
	 */
	public Bitmap scaleCenterCrop(Bitmap source, int newHeight, int newWidth) {
		int sourceWidth = source.getWidth();
		int sourceHeight = source.getHeight();

		// Compute the scaling factors to fit the new height and width,
		// respectively.
		// To cover the final image, the final scaling will be the bigger
		// of these two.
		float xScale = (float) newWidth / sourceWidth;
		float yScale = (float) newHeight / sourceHeight;
		float scale = Math.max(xScale, yScale);

		// Now get the size of the source bitmap when scaled
		float scaledWidth = scale * sourceWidth;
		float scaledHeight = scale * sourceHeight;

		// Find the upper left coordinates so the scaled bitmap
		// is centered in the new size
		float left = (newWidth - scaledWidth) / 2;
		float top = (newHeight - scaledHeight) / 2;

		// The target rectangle for the new, scaled version of the source bitmap
		RectF targetRect = new RectF(left, top, left + scaledWidth, top
				+ scaledHeight);

		// Finally, create a new bitmap of the specified size and draw the
		// scaled bitmap onto it.
		Bitmap dest = Bitmap.createBitmap(newWidth, newHeight,
				source.getConfig());
		Canvas canvas = new Canvas(dest);
		canvas.drawBitmap(source, null, targetRect, null);

		return dest;
	}

	/**
	 * Called by GPUImage once per rendered filter; tile creation is posted to the UI thread
	 * because views may only be touched there.
	 */
	@Override
	public void response(final Bitmap item) {
		if (addEffectThumbsAsync) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					LinearLayout layout = new LinearLayout(getApplicationContext());
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.MATCH_PARENT);

					layout.setLayoutParams(lp);
					layout.setGravity(Gravity.CENTER);
					int hslaypadding = (int) getResources().getDimension(
							R.dimen.effect_thumb_padding);
					int lhslaypadding = (int) getResources().getDimension(
							R.dimen.effect_thumb_paddingleft);
					layout.setPadding(lhslaypadding, hslaypadding, lhslaypadding,
							hslaypadding);

					View child = getLayoutInflater().inflate(R.layout.lay_thumb, null);

					LinearLayout fl = (LinearLayout) child.findViewById(R.id.llThumb);
					ImageView iv = (ImageView) child.findViewById(R.id.ivThumb);
					iv.setImageBitmap(item);
					TextView tvEffect = (TextView) child.findViewById(R.id.tvEffectName);
					// filterThumbCount counts thumbnails already delivered. It is reset to 0 in
					// addFilters and after each thumbnail build. The tag is set after the increment,
					// so filter thumbnails carry tags 1..18 and tag 0 stays with Original.
					tvEffect.setText(thumbName[filterThumbCount]);
					filterThumbCount++;
					fl.setTag(filterThumbCount);
					fl.setOnClickListener(onclickFilterApply);
					// Tiles are appended to ivFilterEffect in arrival order, which gives the
					// position onclickFilterApply later maps to fList.get(position - 1).
					if (addEffectThumbsAsync) {
						ivFilterEffect.add(fl);
						layout.addView(child);
						hsViewsFilterList.add((FrameLayout) iv.getParent());
						llHsList.addView(layout);
					}
				}
			});
		}
	}

	/**
	 * Intentionally empty: adjustments are computed only when the finger is lifted, not on each
	 * step.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

		// Each release starts a new task with the final progress; several quick releases can run
		// tasks that each overwrite Utils.tempbitmap.
		new dolightenBg(seekBar.getProgress()).execute();

	}

	/**
	 * Applies the adjustment chosen by backPage to the LightenEffect created when the tool opened
	 * and stores the result as the preview; called from dolightenBg's worker thread.
	 */
	public void setLightenonSeekBar(int p) {
		switch (backPage) {
		case 8:
			Utils.tempbitmap = lightenEffect.doBrightness(p);
			break;
		case 9:
			Utils.tempbitmap = lightenEffect.adjustedContrast(p);
			break;
		case 10:
			// Factor is progress over 256: 256 gives 1.0 (unchanged), 512 gives 2.0, 0 gives 0.
			float sat = (float) p / 256;
			Utils.tempbitmap = lightenEffect.setSaturation(sat);
			break;
		case 11:
			// Below 45 the warmth tone takes the integer results of p / 2 and p / 8 (p 30 gives 15
			// and 3); above 55 it takes p / 4 (p 80 gives 20); from 45 to 55 Utils.tempbitmap is
			// left as it was.
			if (p < 45) {
				Utils.tempbitmap = lightenEffect.createSepiaToningEffect(3, p / 2,
						p / 8, 1.0);

			} else if (p > 55) {
				Utils.tempbitmap = lightenEffect.createSepiaToningEffect(3, 1.0, 1.0,
						p / 4);
			}
			break;
		case 12:
			Utils.tempbitmap = lightenEffect.sharpenImage(p);
			break;
		}

	}

	LightenEffect lightenEffect;

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Touches are consumed only in focus or shape-crop mode; otherwise false lets the event go
		// to other handlers.
		if (isFocus) {
			ivmat.setVisibility(View.VISIBLE);
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				FocusTouch.touchstart(v, event);
				break;
			// Point 2 touched
			case MotionEvent.ACTION_POINTER_DOWN:
				FocusTouch.pointerDown(v, event);
				break;

			case MotionEvent.ACTION_MOVE:
				FocusTouch.touchmove(v, event);
				break;

			case MotionEvent.ACTION_UP:
				FocusTouch.touchup(v, event);
				break;

			case MotionEvent.ACTION_POINTER_UP:
				FocusTouch.pointerup(v, event);
				break;
			}
			// FocusTouch keeps its own static matrix, which is copied to the shape image after
			// every event.
			ivmat.setImageMatrix(FocusTouch.matrix);
			return true;

		} else if (isShapeCrop)

		{
			ivmat.setVisibility(View.VISIBLE);
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				savedMatrix.set(matrix);
				start.set(event.getX(), event.getY());
				mode = DRAG;
				lastEvent = null;
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				// Pinch starts from the snapshot, with scale pivoting on the midpoint of the two
				// fingers.
				oldDist = spacing(event);
				savedMatrix.set(matrix);
				midPoint(mid, event);
				mode = ZOOM;
				lastEvent = new float[4];
				lastEvent[0] = event.getX(0);
				lastEvent[1] = event.getX(1);
				lastEvent[2] = event.getY(0);
				lastEvent[3] = event.getY(1);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
				mode = NONE;
				lastEvent = null;
				break;
			case MotionEvent.ACTION_MOVE:
				if (mode == DRAG) {
					matrix.set(savedMatrix);
					// Drag moves the snapshot by the finger's total offset since the gesture
					// began.
					matrix.postTranslate(event.getX() - start.x, event.getY()
							- start.y);
				} else if (mode == ZOOM && event.getPointerCount() == 2) {
					float newDist = spacing(event);
					matrix.set(savedMatrix);
					// Spacings of 10 px or less are skipped so fingers nearly touching do not give
					// extreme scales; oldDist 100 and newDist 150 scales by 1.5.
					if (newDist > 10f) {
						float scale = newDist / oldDist;
						matrix.postScale(scale, scale, mid.x, mid.y);
					}
				}
				break;
			}

			ivmat.setImageMatrix(matrix);

			return true;
		} else
			return false;

	}

	// Determine the space between the first two fingers
	private float spacing(MotionEvent event) {
		// Fingers at (0,0) and (30,40) give a spacing of 50.
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	// Calculate the mid point of the first two fingers
	private void midPoint(PointF point, MotionEvent event) {
		// The same two fingers give a midpoint of (15,20).
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}
}
