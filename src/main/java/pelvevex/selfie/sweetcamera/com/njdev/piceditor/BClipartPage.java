/*
 * Runs the main photo-editing screen: it shows the working image and a strip of tools, and each
 * tool changes a working copy in Utils.tempbitmap while the committed image stays in the field
 * bitmap. A tap on a tool thumbnail is matched by its position in ivThumb. The tool then either
 * opens an in-place panel and records its number in backPage, or starts another activity; a
 * RESULT_OK reply from that activity makes onActivityResult adopt Utils.tempbitmap. The apply
 * button runs performActivityChange, which hides the open panel, commits the working copy when
 * isapply is set, and puts backPage back to 99. Slower work (filter thumbnails, effect previews,
 * background thumbnails, seek-bar adjustments) runs in AsyncTask subclasses that post their views
 * back to the UI thread. The save button writes the square frame or the working copy as a JPEG and
 * moves on to DoneImage.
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
import android.os.Environment;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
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
import pelvevex.selfie.sweetcamera.com.nj.editorpack.DrawingView;
import pelvevex.selfie.sweetcamera.com.nj.editorpack.FocusTouch;
import pelvevex.selfie.sweetcamera.com.nj.editorpack.HsBoundRuntime;
import pelvevex.selfie.sweetcamera.com.nj.editorpack.LightenEffect;
import pelvevex.selfie.sweetcamera.com.nj.editorpack.PhotoThumb;
import pelvevex.selfie.sweetcamera.com.nj.editorpack.RotationAdjust;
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
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImage.ResponseListener;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

import yuku.ambilwarna.AmbilWarnaDialog;

@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class BClipartPage extends Activity implements OnClickListener,
		OnGesturePerformedListener, OnSeekBarChangeListener,
		OnTouchListener, ResponseListener<Bitmap> {

	public final float length = 0;
	Button btnAddText, btnEditText, btnDeleteText,
			btnColorText, btnFontText;
	ImageView btnHorizontalFlip, btnVerticalFlip, btnLeftRotate,
			btnRightRotate, btnDoneText;
	/**
	 * Static so other code can reach the preview; each new instance of this screen reassigns it in
	 * findById, as onCreate does for mContext.
	 */
	public static ImageView ivImgPhoto;
	public static Activity mContext;
	GestureOverlayView glView;
	Bitmap bit;
	LightenEffect lightenEffect;
	PhotoThumb photoThumb;
	/**
	 * bitmap holds the committed image, and tools work on Utils.tempbitmap until
	 * performActivityChange copies it back here on apply. blrtemp keeps the working copy seen the
	 * first time blur opened, and tmp receives the cropped result.
	 */
	Bitmap bitmap, blrtemp, tmp;
	LinearLayout llRotate, llContrast, llText, rlForText,
			llForFont, llDraw, llDrawView, llDrawStroke, llDrawColor,
			llShapeCrop, llShapeList;
	/**
	 * Views of the main tool strip, filled through HsBoundRuntime in initHsThumbList1; onClick
	 * uses a view's position in this list as the tool number stored in backPage.
	 */
	ArrayList<ImageView> ivThumb = new ArrayList<ImageView>();

	/**
	 * Static because getFrameBitmap is static and snapshots this layout, which holds the photo and
	 * anything added on top of it, such as the gesture markers.
	 */
	static FrameLayout flImgEditor;
	FrameLayout flSubMain, fl_main, flExtraSupport,
			flExtraSupport1, flmat;
	LinearLayout llHsList, hsThumbList, hsThumbPaper, llPaperResult,
			llBackground, hsThumbResult, llThumbResult, llBlemish,
			HsBackground, llCrop, llCropAspectRatio,
			llblurStrokeList, blurr, llThumb;
	HorizontalScrollView HsList;
	LinearLayout gpu;
	ListView lvFont;
	SeekBar sbContrast, sbblurr;
	DrawText pictureView;
	DrawingView dv;
	FrameLayout flTextWork, flcroppedView, flMatrix;
	ImageView ivExtraSupport, ivExtraSupport1, ivMatrix, ivmat;
	/**
	 * Blur stroke-size entries; onClick highlights the tapped one, deselects the rest and derives
	 * the width from its position.
	 */
	ArrayList<LinearLayout> llBlurStroke = new ArrayList<LinearLayout>();
	ArrayList<LinearLayout> llRedeyeStroke = new ArrayList<LinearLayout>();
	/**
	 * Aspect-ratio entries of the crop panel, rebuilt by initHsCropList at each crop opening and
	 * cleared when it closes; the tapped entry's position goes to RotationAdjust.cropView.
	 */
	ArrayList<LinearLayout> llArr = new ArrayList<LinearLayout>();
	CropImageView croppedView;
	/**
	 * Set by the apply button just before performActivityChange, which commits the working copy
	 * while it is true and clears it afterwards.
	 */
	boolean isapply = false;
	Animation r_l;
	/**
	 * Animation state of the orientation tool. p_starting is the angle the preview was last left
	 * at, and every rotate or reset keeps p_current 90 degrees past it. pX1/pX2 and pY1/pY2 hold
	 * the start and end scale signs of the next flip on each axis.
	 */
	float p_starting, p_current, pY1 = 1, pY2 = -1, pX1 = 1, pX2 = -1,
			xTemp, temp;

	/**
	 * isFlip tells which preview frame shows the image: true after a flip, when flExtraSupport1
	 * carries it, false while the rotation frame flExtraSupport does. isFirst is true from opening
	 * the orientation tool until its first rotate or flip.
	 */
	boolean isFlip = false, isRotate = false;
	boolean isFirst = false;
	boolean isFocus = false;
	boolean isShapeCrop = false;

	TextView txtHeader;

	/**
	 * Number of the tool whose panel is open, equal to its position in ivThumb; 99 means no panel
	 * is open. performActivityChange reads it to choose the panel to hide and the way to build the
	 * result, and the seek-bar code reads it to pick the adjustment.
	 */
	int backPage = 99;

	String[] names;

	// ///////////////For FilterEffect//////////////////////////////////
	private int filterThumbCount;
	/**
	 * Name of the last JPEG written by captureImage: a fixed prefix followed by the current time.
	 */
	private String mPath;
	/**
	 * Filter entries in display order: index 0 is the Original entry from addDefaultThumb and
	 * index i previews fList[i - 1]. addThumbToHs2 creates a fresh list each time it starts.
	 */
	ArrayList<LinearLayout> ivFilterEffect;
	ArrayList<ImageView> ivThumbEffect = new ArrayList<ImageView>();
	ArrayList<LinearLayout> llStroke = new ArrayList<LinearLayout>();

	ArrayList<LinearLayout> llColor = new ArrayList<LinearLayout>();

	/**
	 * Parents of the thumbnail images of the filter strip, in the same order as ivFilterEffect.
	 */
	ArrayList<FrameLayout> hsViewsFilterList = new ArrayList<FrameLayout>();

	/**
	 * Filters in the order addFilters adds them; that order must match thumbName and the index
	 * mapping in onclickFilterApply.
	 */
	List<GPUImageFilter> fList = new ArrayList<GPUImageFilter>();

	/**
	 * Applies the tapped filter to the committed bitmap, so filters replace one another instead of
	 * stacking; the result is shown and kept in Utils.tempbitmap until apply commits it.
	 */
	OnClickListener onclickFilterApply = new OnClickListener() {

		@Override
		public void onClick(View v) {

			// Starts at 1 because entry 0 is the Original thumbnail, whose image has its own
			// listener in addDefaultThumb. For example the entry at index 1 selects fList.get(0),
			// the 1977 filter.
			for (int i = 1; i < ivFilterEffect.size(); i++) {
				if (v == ivFilterEffect.get(i)) {

					Utils.filterIndex = i - 1;

					Utils.tempbitmap = bitmap;
					// The one GPUImage instance serves every tap, so the filter is set first, then
					// the image, and the filtered copy is read back on this thread.
					mGpuImage.setFilter(fList.get(Utils.filterIndex));

					mGpuImage.setImage(Utils.tempbitmap);
					Utils.tempbitmap = mGpuImage.getBitmapWithFilterApplied();
					ivImgPhoto.setImageBitmap(Utils.tempbitmap);
				}
			}

		}
	};

	// ///////////////For Text Effect////////////////////////////////

	OnClickListener onclickbtnColor = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Hides the text panel before the color picker appears; the picker starts at blue, and
			// only OK changes the text color while cancel leaves it unchanged.
			flTextWork.setVisibility(View.GONE);
			AmbilWarnaDialog dialog = new AmbilWarnaDialog(
					BClipartPage.this,
					Color.BLUE,
					new AmbilWarnaDialog.OnAmbilWarnaListener() {

						@Override
						public void onOk(AmbilWarnaDialog dialog, int color) {
							pictureView.setTextColor(color);
						}

						@Override
						public void onCancel(AmbilWarnaDialog dialog) {

						}
					});

			dialog.show();

		}

	};
	Boolean isAddText = false;
	/**
	 * Opens the typing panel in add mode: isAddText makes Done create a new text item instead of
	 * retyping the current one.
	 */
	OnClickListener onclickbtnaddText = new OnClickListener() {

		@Override
		public void onClick(View v) {
			flTextWork.setVisibility(View.VISIBLE);
			// The typing panel's height comes from a dimension resource; the font panel uses a
			// different one.
			int height = (int) getResources().getDimension(
					R.dimen.middle_fortext_height);
			ViewGroup.LayoutParams layoutParams = flTextWork.getLayoutParams();
			layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
			layoutParams.height = height;
			flTextWork.setLayoutParams(layoutParams);
			rlForText.setVisibility(View.VISIBLE);
			llForFont.setVisibility(View.GONE);
			isAddText = true;

		}
	};
	OnClickListener onclickbtnEditText = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Edit mode: Done will replace the current item's text. The field starts with that
			// item's text and the cursor at its end.
			isAddText = false;
			flTextWork.setVisibility(View.VISIBLE);
			int height = (int) getResources().getDimension(
					R.dimen.middle_fortext_height);
			ViewGroup.LayoutParams layoutParams = flTextWork.getLayoutParams();
			layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
			layoutParams.height = height;
			flTextWork.setLayoutParams(layoutParams);
			llForFont.setVisibility(View.GONE);
			rlForText.setVisibility(View.VISIBLE);
			edText.setText(pictureView.edval);
			edText.setSelection(edText.getText().length());
		}
	};
	/**
	 * Closes every text panel, then either adds a new item and sets its text or, in edit mode,
	 * replaces the current item's text. Afterwards the field is cleared and the soft keyboard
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
				// Concatenating with "" turns the Editable into a String.
				pictureView.setTypeText("" + edText.getText());
			}

			else
				pictureView.setTypeText("" + edText.getText());

			edText.setText("");

			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

			imm.hideSoftInputFromWindow(edText.getWindowToken(), 0);

		}
	};

	EditText edText;
	/**
	 * Passes the delete request to pictureView, which exists only once the text tool has been
	 * opened.
	 */
	OnClickListener onclickbtnDeleteText = new OnClickListener() {

		@Override
		public void onClick(View v) {
			pictureView.removeText();
		}
	};
	/**
	 * Shows the font list in place of the typing panel with a new adapter on each tap; picking a
	 * row passes its position to pictureView.setTextTypeface and closes the panels.
	 */
	OnClickListener onclickbtnFontText = new OnClickListener() {

		@Override
		public void onClick(View v) {
			flTextWork.setVisibility(View.VISIBLE);
			int height = (int) getResources().getDimension(
					R.dimen.middle_fortextfont_height);
			ViewGroup.LayoutParams layoutParams = flTextWork.getLayoutParams();
			layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
			layoutParams.height = height;
			flTextWork.setLayoutParams(layoutParams);
			llForFont.setVisibility(View.VISIBLE);
			rlForText.setVisibility(View.GONE);

			fontlistAdapter adapter = new fontlistAdapter(BClipartPage.this);
			lvFont.setAdapter(adapter);
		}
	};

	/**
	 * Reads the screen size into width, height and Utils before findById, because findById sizes
	 * the editing frames as width × width squares. The filters and the GPUImage instance exist
	 * before any filter thumbnail can be requested.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.clipart_activity);
		DisplayMetrics metrics = new DisplayMetrics();
		bit = getIntent().getParcelableExtra("bmp");
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		width = Utils.width = metrics.widthPixels;
		height = Utils.height = metrics.heightPixels;
		imageUri = getIntent().getData();
		findById();
		txtHeader.setText("Photo Editor");
		Typeface face = Typeface.createFromAsset(getAssets(), "rob.ttf");
		txtHeader.setTypeface(face);
		mFileTemp = new File(this.getFilesDir(), TEMP_PHOTO_FILE_NAME);
		// Overwritten by loadImage, which takes Utils.tempbitmap as the image to edit.
		bitmap = Constants.startBmp;
		// Static, so it refers to the most recently created instance of this screen.
		mContext = this;
		addFilters();
		mGpuImage = new GPUImage(mContext); // instantiate of GPUImage
		llHsList = (LinearLayout) findViewById(R.id.llhsList);
		HsList = (HorizontalScrollView) findViewById(R.id.hsFilterList);
		gpu = (LinearLayout) findViewById(R.id.gp);
		loadImage();
		// Builds the main tool strip; its order defines the tool numbers handled in onClick.
		initHsThumbList1();

		// The header back button takes the same route as the system back key.
		findViewById(R.id.btnBack).setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				onBackPressed();
			}
		});

	}

	/**
	 * Adds 18 filters, one for each entry of thumbName at the same position; response() labels
	 * thumbnails by counting callbacks, so the two lists must stay aligned.
	 */
	private void addFilters() {
		fList.add(new IF1977Filter(this.getApplicationContext()));
		fList.add(new IFAmaroFilter(this.getApplicationContext()));
		fList.add(new IFBrannanFilter(this.getApplicationContext()));
		fList.add(new IFEarlybirdFilter(this.getApplicationContext()));
		fList.add(new IFHefeFilter(this.getApplicationContext()));
		fList.add(new IFHudsonFilter(this.getApplicationContext()));
		fList.add(new IFInkwellFilter(this.getApplicationContext()));
		fList.add(new IFLomoFilter(this.getApplicationContext()));
		fList.add(new IFLordKelvinFilter(this.getApplicationContext()));
		fList.add(new IFNashvilleFilter(this.getApplicationContext()));
		fList.add(new IFRiseFilter(this.getApplicationContext()));
		fList.add(new IFSierraFilter(this.getApplicationContext()));
		fList.add(new IFSutroFilter(this.getApplicationContext()));
		fList.add(new IFToasterFilter(this.getApplicationContext()));
		fList.add(new IFValenciaFilter(this.getApplicationContext()));
		fList.add(new IFWaldenFilter(this.getApplicationContext()));
		fList.add(new IFXprollFilter(this.getApplicationContext()));
		fList.add(new IFImageSepiaFilter(this.getApplicationContext()));

		// Resets the label counter read by response().
		filterThumbCount = 0;
	}

	/**
	 * Looks up every view and wires its listener, and sizes flSubMain and both extra-support
	 * frames to width × width, so width must already be set.
	 */
	private void findById() {

		ivImgPhoto = (ImageView) findViewById(R.id.ivImgPhotoo);
		flImgEditor = (FrameLayout) findViewById(R.id.flIImgEditorr);

		fl_main = (FrameLayout) findViewById(R.id.fl_mainn);

		flSubMain = (FrameLayout) findViewById(R.id.fl_sub_mainn);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, width,
				Gravity.CENTER);
		flSubMain.setLayoutParams(layoutParams);

		// The DrawingView is made in code, added to fl_main and kept invisible;
		// performActivityChange hides it again after each tool.
		dv = new DrawingView(BClipartPage.this, 2);
		fl_main.addView(dv);
		dv.setVisibility(View.INVISIBLE);

		ivExtraSupport = (ImageView) findViewById(R.id.ivExtraSupportt);
		flExtraSupport = (FrameLayout) findViewById(R.id.flExtraSupportt);
		ivExtraSupport1 = (ImageView) findViewById(R.id.ivExtraSupport11);
		flExtraSupport1 = (FrameLayout) findViewById(R.id.flExtraSupport11);
		flExtraSupport.setLayoutParams(new FrameLayout.LayoutParams(width, width,
				Gravity.CENTER));
		flExtraSupport1.setLayoutParams(new FrameLayout.LayoutParams(width, width,
				Gravity.CENTER));

		txtHeader = (TextView) findViewById(R.id.txtedHeaderr);
		btnApply = (Button) findViewById(R.id.btnApplyy);
		// btnApply commits the open tool's result and save writes the final picture; their
		// visibility is swapped as panels open and close.
		btnApply.setOnClickListener(onclickSave);
		save = (Button) findViewById(R.id.btnApply11);
		save.setOnClickListener(onclickSave1);

		hsThumbList = (LinearLayout) findViewById(R.id.hsThumbImagee);
		llThumb = (LinearLayout) findViewById(R.id.llhorizonListt);
		hsThumbResult = (LinearLayout) findViewById(R.id.hsThumbResultt);
		llThumbResult = (LinearLayout) findViewById(R.id.llhorizonresutt);
		hsThumbPaper = (LinearLayout) findViewById(R.id.hsThumbPaperr);
		llPaperResult = (LinearLayout) findViewById(R.id.llpaperthumbss);
		llBlemish = (LinearLayout) findViewById(R.id.llBlemishh);
		llblurStrokeList = (LinearLayout) findViewById(R.id.llblurStrokeListt);
		glView = (GestureOverlayView) findViewById(R.id.gestureOverlayView11);
		
		// Strokes drawn on the overlay arrive in onGesturePerformed.
		glView.addOnGesturePerformedListener(this);
		llRotate = (LinearLayout) findViewById(R.id.llRotatee);
		btnLeftRotate = (ImageView) findViewById(R.id.btnRotateLeftt);
		btnRightRotate = (ImageView) findViewById(R.id.btnRotateRightt);
		btnHorizontalFlip = (ImageView) findViewById(R.id.btnFlipHorizantall);
		btnVerticalFlip = (ImageView) findViewById(R.id.btnFlipVerticall);
		btnLeftRotate.setOnClickListener(this);
		btnRightRotate.setOnClickListener(this);
		btnHorizontalFlip.setOnClickListener(this);
		btnVerticalFlip.setOnClickListener(this);

		llText = (LinearLayout) findViewById(R.id.llTextt);

		btnAddText = (Button) findViewById(R.id.btnAddTextt);
		btnAddText.setOnClickListener(onclickbtnaddText);
		btnEditText = (Button) findViewById(R.id.btnEditTextt);
		btnEditText.setOnClickListener(onclickbtnEditText);
		btnDeleteText = (Button) findViewById(R.id.btnDeleteTextt);
		btnDeleteText.setOnClickListener(onclickbtnDeleteText);
		btnDoneText = (ImageView) findViewById(R.id.btnTextDonee);
		btnDoneText.setOnClickListener(onclickbtnDoneText);
		btnFontText = (Button) findViewById(R.id.btnFontTextt);
		btnFontText.setOnClickListener(onclickbtnFontText);
		btnColorText = (Button) findViewById(R.id.btnColoTextt);
		btnColorText.setOnClickListener(onclickbtnColor);
		rlForText = (LinearLayout) findViewById(R.id.rlForTextt);
		llForFont = (LinearLayout) findViewById(R.id.llForFontt);
		edText = (EditText) findViewById(R.id.edTextt);

		flTextWork = (FrameLayout) findViewById(R.id.flTextWorkk);
		lvFont = (ListView) findViewById(R.id.lvTextFontt);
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

		ivmat = (ImageView) findViewById(R.id.imageVieww);
		flmat = (FrameLayout) findViewById(R.id.flmatContenorr);
		// flmat and ivMatrix both route touches to onTouch, which acts only while focus or
		// shape-crop mode is set.
		flmat.setOnTouchListener(this);

		llContrast = (LinearLayout) findViewById(R.id.llContrastt);
		sbContrast = (SeekBar) findViewById(R.id.sbContrastt);
		sbContrast.setOnSeekBarChangeListener(this);
		blurr = (LinearLayout) findViewById(R.id.blurr);

		sbblurr = (SeekBar) findViewById(R.id.sbblurr);

		llCrop = (LinearLayout) findViewById(R.id.llCropp);
		llCropAspectRatio = (LinearLayout) findViewById(R.id.llCropAspectRatioo);
		croppedView = (CropImageView) findViewById(R.id.CropImageVieww);
		flcroppedView = (FrameLayout) findViewById(R.id.flCropVieww);

		llDraw = (LinearLayout) findViewById(R.id.llDraww);
		llDrawView = (LinearLayout) findViewById(R.id.llDrawVieww);
		llDrawStroke = (LinearLayout) findViewById(R.id.llDrawStrokee);
		llDrawColor = (LinearLayout) findViewById(R.id.llDrawColorr);

		llBackground = (LinearLayout) findViewById(R.id.llBackgroundd);
		HsBackground = (LinearLayout) findViewById(R.id.hsBackgroundd);
		llShapeCrop = (LinearLayout) findViewById(R.id.llShapeCropp);

		llShapeList = (LinearLayout) findViewById(R.id.llShapeListt);

		flMatrix = (FrameLayout) findViewById(R.id.flmatrixContenorr);
		ivMatrix = (ImageView) findViewById(R.id.ivMatrixx);
		ivMatrix.setOnTouchListener(this);

	}

	/**
	 * Shows Utils.tempbitmap unscaled and attaches a TouchListener that holds the same translation
	 * matrix set on the view, so gestures start from where the image is drawn. Needs width set and
	 * Utils.tempbitmap non-null.
	 */
	private void loadImage() {
		ivImgPhoto.setScaleType(ImageView.ScaleType.CENTER);
		bitmap = Utils.tempbitmap;
		ivImgPhoto.setImageBitmap(null);
		ivImgPhoto.setImageBitmap(bitmap);

		TouchListener listener = new TouchListener();

		int x = width - bitmap.getWidth() / 2;
		int y = width - bitmap.getHeight() / 2;
		Matrix m = new Matrix();
		m.postTranslate(x, y);

		listener.setMatrix(m);
		ivImgPhoto.setImageMatrix(m);
		ivImgPhoto.setOnTouchListener(listener);
	}

	/**
	 * Adds one tool view per entry of Utils.stickerThumbResId.
	 */
	private void initHsThumbList1() {

		HsBoundRuntime hscall = new HsBoundRuntime(this);
		int len = Utils.stickerThumbResId.length;

		for (int i = 0; i < len; i++) {
			llThumb.addView(hscall.initHsThumbList1(i, ivThumb));
		}

	}

	int width;
	int height;
	int OpX;
	int OpY;
	Button btnApply, save;
	boolean addEffectThumbsAsync = true;

	/**
	 * Adds one aspect-ratio entry per Utils.cropArr item; callers empty llArr and the layout first
	 * so entries are not doubled.
	 */
	private void initHsCropList() {

		HsBoundRuntime hscall = new HsBoundRuntime(this);
		int len = Utils.cropArr.length;

		for (int i = 0; i < len; i++) {
			llCropAspectRatio.addView(hscall.HSCropList(i, llArr));
		}
	}

	/**
	 * From the text tool (backPage 14) a new instance of this screen is started; from anywhere
	 * else Imagemake is. This instance finishes in both cases.
	 */
	@Override
	public void onBackPressed() {

		if (backPage == 14) {

			startActivity(new Intent(this, BClipartPage.class));
			finish();

		} else {
			startActivity(new Intent(this, Imagemake.class));
			finish();
		}
	}

	/**
	 * Closes the open tool panel and returns to the main strip. With isapply set it builds the
	 * tool's result into Utils.tempbitmap and commits it to bitmap. Without it, bitmap is shown
	 * again, Utils.tempbitmap is reset to bitmap and the shared point buffers are cleared.
	 * backPage ends at 99 either way, and a call made while it is already 99 goes to HomePage.
	 */
	public void performActivityChange() {

		txtHeader.setText("Photo Editor");
		save.setVisibility(View.VISIBLE);
		btnApply.setVisibility(View.GONE);

		switch (backPage) {
		case 0:

			break;

		case 1:
			hsThumbList.setVisibility(View.VISIBLE);
			HsList.setVisibility(View.GONE);
			llHsList.setVisibility(View.GONE);
			break;
		case 2:

			break;
		case 3:
			hsThumbList.setVisibility(View.VISIBLE);
			llCrop.setVisibility(View.GONE);
			croppedView.setVisibility(View.GONE);
			flcroppedView.setVisibility(View.GONE);
			// The ratio entries are removed so the next crop opening builds a single fresh set.
			llArr.clear();
			llCropAspectRatio.removeAllViews();
			break;

		case 4:
			hsThumbList.setVisibility(View.VISIBLE);
			HsBackground.setVisibility(View.GONE);
			break;
		case 5:

			break;

		case 7:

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
			// Saturation widened the bar to 512; the other adjustment tools expect the 0–100 range
			// and start at 50.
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

		// No panel was open, so leaving goes to HomePage and this screen finishes with
		// RESULT_CANCELED.
		case 99:
			setResult(RESULT_CANCELED);
			Intent it = new Intent(getApplicationContext(), HomePage.class);
			startActivity(it);
			finish();
		}
		if (isapply) {

			// Clears both preview frames and plays a zero-angle rotation and a unit scale with
			// fill-after. These replace the transform the last rotate or flip left on the frames,
			// so the next orientation session starts upright.
			if (isRotate) {
				ivImgPhoto.setImageBitmap(null);
				ivExtraSupport.setImageBitmap(null);
				ivExtraSupport1.setImageBitmap(null);
				flExtraSupport.setVisibility(View.GONE);
				flExtraSupport1.setVisibility(View.GONE);
				isRotate = false;
				RotateAnimation anim = new RotateAnimation(0, 0,
						RotateAnimation.RELATIVE_TO_SELF, 0.5f,
						RotateAnimation.RELATIVE_TO_SELF, 0.5f);
				anim.setDuration(300);
				anim.setFillAfter(true);
				anim.setFillEnabled(true);
				ivExtraSupport.startAnimation(anim);
				ScaleAnimation anim4 = new ScaleAnimation(1, 1, 1, 1,
						ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
						ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
				anim4.setDuration(500);
				anim4.setFillAfter(true);
				anim4.setFillEnabled(true);
				flExtraSupport1.startAnimation(anim4);

			}
			// The crop view produces the cropped bitmap; if it throws, Utils.tempbitmap keeps its
			// previous value.
			if (backPage == 3) {

				try {
					Utils.tempbitmap = tmp = croppedView.getCroppedImage();

				} catch (Exception e) {

				}
			}

			// Draw and text results are a snapshot of flImgEditor taken before llDrawView is
			// emptied and hidden.
			if (backPage == 13) {// 13 is defin for draw
				Utils.tempbitmap = getFrameBitmap();
				llDrawView.setVisibility(View.GONE);

				if (dv != null) {
					dv.destroyDrawingCache();
					llDrawView.removeAllViews();
				}
			} else if (backPage == 14) {

				if (pictureView != null) {
					// pictureView.refreshViewForDraw runs before the snapshot is taken.
					pictureView.refreshViewForDraw();
				}

				Utils.tempbitmap = getFrameBitmap();
				if (pictureView != null) {
					pictureView.destroyDrawingCache();
					llDrawView.removeAllViews();
				}
				llDrawView.setVisibility(View.GONE);
			}

			// Commit: the working copy becomes the committed image shown in the preview.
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
			// Path taken when isapply is false: the preview frames are reset as above, then bitmap
			// is shown and copied back into Utils.tempbitmap, dropping the tool's changes.
			if (isRotate) {
				ivExtraSupport.setImageBitmap(null);
				ivExtraSupport1.setImageBitmap(null);
				flExtraSupport.setVisibility(View.GONE);
				flExtraSupport1.setVisibility(View.GONE);
				isRotate = false;
				RotateAnimation anim = new RotateAnimation(0, 0,
						RotateAnimation.RELATIVE_TO_SELF, 0.5f,
						RotateAnimation.RELATIVE_TO_SELF, 0.5f);
				anim.setDuration(300);
				anim.setFillAfter(true);
				anim.setFillEnabled(true);
				ivExtraSupport.startAnimation(anim);
				ScaleAnimation anim4 = new ScaleAnimation(1, 1, 1, 1,
						ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
						ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
				anim4.setDuration(500);
				anim4.setFillAfter(true);
				anim4.setFillEnabled(true);
				flExtraSupport1.startAnimation(anim4);
				flExtraSupport.setVisibility(View.GONE);

			}

			dv.setVisibility(View.INVISIBLE);

			ivImgPhoto.setImageBitmap(bitmap);

			Utils.tempbitmap = bitmap;
			// Utils.bmp and the two Utils point buffers are cleared as well.
			Utils.bmp = null;

			Utils.mPointBuffer.clear();
			Utils.PointBuffer.clear();

			if (backPage == 13) {// 13 is defin for draw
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
		backPage = 99;

	}

	/**
	 * One listener serves many kinds of views and tries them in turn: main tool strip, effect
	 * previews, blur sizes, crop ratios, draw stroke and color entries, red-eye sizes, then the
	 * rotate and flip buttons by id. A match in the tool strip or effect list returns at once. The
	 * selection lists are each scanned in full so the tapped entry is highlighted and the others
	 * deselected.
	 */
	public void onClick(View v) {
		btnApply.setBackgroundResource(R.drawable.done_btn_selector);
		for (int i = 0; i < ivThumb.size(); i++) {
			if (v == ivThumb.get(i)) {
				// switch for select main option.
				backPage = i;
				switch (i) {
				// Tools that show a popup or start another activity set backPage back to 99
				// because no panel opens; their results come through the popup or
				// onActivityResult.
				case 0: {
					backPage = 99;
					btnApply.setBackgroundResource(R.drawable.done_btn_selector);
					showCropPopUp(v);
				}
					break;

				case 1: {

					txtHeader.setText("Filter");

					hsThumbList.setVisibility(View.GONE);
					HsList.setVisibility(View.VISIBLE);
					sbContrast.setVisibility(View.VISIBLE);
					llHsList.setVisibility(View.VISIBLE);
					save.setVisibility(View.GONE);
					btnApply.setVisibility(View.VISIBLE);
					// Filter thumbnails are built only once; closing the filter panel hides
					// llHsList without emptying it.
					if (llHsList.getChildCount() < 1)
						new addThumbToHs2().execute();
					break;
				}

				case 2: {

					break;
				}
				case 3: {

					backPage = i;
					txtHeader.setText("CROP");
					hsThumbList.setVisibility(View.GONE);
					llCrop.setVisibility(View.VISIBLE);
					save.setVisibility(View.GONE);
					btnApply.setVisibility(View.VISIBLE);

					// Crop starts from a snapshot of flImgEditor rather than from bitmap, so
					// anything shown over the photo is cropped with it.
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
				case 4: {

					txtHeader.setText("Background");
					hsThumbList.setVisibility(View.GONE);
					save.setVisibility(View.GONE);
					btnApply.setVisibility(View.VISIBLE);

					HsBackground.setVisibility(View.VISIBLE);
					llBackground.removeAllViews();
					// Background thumbnails are rebuilt from the assets on every opening;
					// llBackground is emptied just before.
					new addBGToHs().execute();
					break;
				}
				case 5: {
					btnApply.setBackgroundResource(R.drawable.done_btn_selector);
					backPage = 99;
					Intent it_sticker = new Intent(getApplicationContext(),
							MultiStickersActivity.class);
					// Stickers, callouts, draw, mask and frame run in their own activities;
					// onActivityResult adopts Utils.tempbitmap when they return RESULT_OK.
					startActivityForResult(it_sticker, REQ_STICKERS);
					break;
				}
				case 6: {
					break;
				}
				case 7: {

					btnApply.setBackgroundResource(R.drawable.done_btn_selector);
					backPage = 99;
					Intent it_callout = new Intent(getApplicationContext(),
							BCallOutPage.class);
					startActivityForResult(it_callout, REQ_CALLOUT);
					break;
				}
				case 8: {
					txtHeader.setText("Brightness");
					// Brightness, contrast, saturation, warmth and sharpness share llContrast and
					// sbContrast. Each resets the bar, copies bitmap into Utils.tempbitmap and
					// makes a new LightenEffect; the adjustment itself runs when the thumb is
					// released.
					sbContrast.setProgress(50);
					save.setVisibility(View.GONE);
					btnApply.setVisibility(View.VISIBLE);
					hsThumbList.setVisibility(View.GONE);
					llContrast.setVisibility(View.VISIBLE);
					Utils.tempbitmap = bitmap;
					lightenEffect = new LightenEffect(this);
					break;
				}

				case 9: {
					txtHeader.setText("Contrast");
					sbContrast.setProgress(50);

					hsThumbList.setVisibility(View.GONE);
					llContrast.setVisibility(View.VISIBLE);
					save.setVisibility(View.GONE);
					btnApply.setVisibility(View.VISIBLE);
					Utils.tempbitmap = bitmap;
					lightenEffect = new LightenEffect(this);
					break;
				}
				case 10: {
					txtHeader.setText("Saturation");
					hsThumbList.setVisibility(View.GONE);
					llContrast.setVisibility(View.VISIBLE);
					save.setVisibility(View.GONE);
					btnApply.setVisibility(View.VISIBLE);
					Utils.tempbitmap = bitmap;
					// Saturation uses a 0–512 bar starting at 256, which setLightenonSeekBar
					// divides by 256: 256 gives 1.0, 512 gives 2.0 and 0 gives 0.
					sbContrast.setMax(256 * 2);
					sbContrast.setProgress(256);
					lightenEffect = new LightenEffect(this);
					break;
				}
				case 11: {
					txtHeader.setText("Warmth");
					hsThumbList.setVisibility(View.GONE);
					llContrast.setVisibility(View.VISIBLE);
					save.setVisibility(View.GONE);
					btnApply.setVisibility(View.VISIBLE);
					Utils.tempbitmap = bitmap;
					sbContrast.setProgress(50);
					lightenEffect = new LightenEffect(this);
					break;
				}
				case 12: {
					txtHeader.setText("Sharpness");
					sbContrast.setProgress(50);
					hsThumbList.setVisibility(View.GONE);
					llContrast.setVisibility(View.VISIBLE);
					btnApply.setVisibility(View.VISIBLE);
					save.setVisibility(View.GONE);
					Utils.tempbitmap = bitmap;
					lightenEffect = new LightenEffect(this);
					break;
				}
				case 13: {
					backPage = 99;
					btnApply.setBackgroundResource(R.drawable.done_btn_selector);
					Intent it = new Intent(getApplicationContext(),
							DrawActivity.class);
					// The draw screen reuses REQ_CALLOUT, so its result is handled like the
					// callout one.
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

					// A previous text view is dropped so each opening of the text tool starts with
					// a new DrawText inside llDrawView.
					if (pictureView != null) {
						llDrawView.removeAllViews();
						pictureView.destroyDrawingCache();
					}

					pictureView = new DrawText(BClipartPage.this);
					pictureView.setDrawingCacheEnabled(true);
					llDrawView.addView(pictureView);

					break;
				}
				case 15: {
					btnApply.setBackgroundResource(R.drawable.done_btn_selector);
					backPage = 99;
					Intent it_mask = new Intent(getApplicationContext(),
							MaskActivity.class);
					startActivityForResult(it_mask, REQ_CALLOUT);
					break;
				}
				case 16: {
					txtHeader.setText("Orientation");
					hsThumbList.setVisibility(View.GONE);
					llRotate.setVisibility(View.VISIBLE);
					save.setVisibility(View.GONE);
					btnApply.setVisibility(View.VISIBLE);
					// Orientation shows the photo in flExtraSupport instead of ivImgPhoto so the
					// animations play on that frame; angles start at 0 and 90 and the flip scales
					// at unflipped signs.
					isRotate = true;
					rotationAdjust = new RotationAdjust(this);
					ivImgPhoto.setVisibility(View.GONE);
					flExtraSupport.setVisibility(View.VISIBLE);
					isFirst = true;

					Utils.tempbitmap = bitmap;
					r_l = AnimationUtils.loadAnimation(this, R.anim.r_left);
					p_starting = 0;
					p_current = 90;
					pY1 = 1;
					pY2 = -1;
					pX1 = 1;
					pX2 = -1;
					ivExtraSupport.setImageBitmap(bitmap);
					Utils.tempbitmap = bitmap;

					break;
				}

				case 17: {
					btnApply.setBackgroundResource(R.drawable.done_btn_selector);
					backPage = 99;
					Intent it_shapeMask = new Intent(getApplicationContext(),
							FrameActivity.class);
					startActivityForResult(it_shapeMask, REQ_MASK);
					break;
				}

				case 18: {
					txtHeader.setText("EFFECT");

					hsThumbList.setVisibility(View.GONE);
					hsThumbResult.setVisibility(View.VISIBLE);
					save.setVisibility(View.GONE);
					btnApply.setVisibility(View.VISIBLE);

					// The effect previews come from a 100 × 100 thumbnail of the working copy;
					// after the last preview addThumbToHs swaps photoThumb for one built on the
					// full bitmap.
					photoThumb = new PhotoThumb(getApplicationContext(),
							ThumbnailUtils.extractThumbnail(Utils.tempbitmap,
									100, 100));
					new addThumbHs().execute();
					break;
				}

				case 19: {
					// value 1 makes captureImage save the rendered square frame instead of
					// Utils.tempbitmap.
					value = 1;
					// blrtemp takes the working copy only on the first opening of blur.
					if (blrtemp == null) {
						blrtemp = Utils.tempbitmap;

					}
					save.setVisibility(View.GONE);
					hsThumbList.setVisibility(View.GONE);
					blurr.setVisibility(View.VISIBLE);
					btnApply.setVisibility(View.VISIBLE);
				}
					break;
				default:
					break;
				}

				return;
			}
		}

		for (int i = 0; i < ivThumbEffect.size(); i++) {
			if (v == ivThumbEffect.get(i)) {

				ivImgPhoto.setImageBitmap(null);
				// The tapped preview's position selects the effect, which is applied to the full
				// committed bitmap; the result stays in effectBitmap and as the working copy until
				// apply.
				Bitmap bm = new PhotoThumb(getApplicationContext(), bitmap).ApplyEffectToImg(i);
				ivImgPhoto.setImageBitmap(bm);
				effectBitmap = bm;
				Utils.tempbitmap = effectBitmap;
				return;
			}
		}

		for (int i = 0; i < llBlurStroke.size(); i++) {

			if (v == llBlurStroke.get(i)) {
				llBlurStroke.get(i).setBackgroundResource(
						R.drawable.crop_selection);
				// Widths step by 20 from the entry's position: the first entry gives 20, the third
				// 60; the same value goes to dv.
				Utils.BLUR_STROKE_WIDTH = (i + 1) * 20;
				dv.setStroke((i + 1) * 20);
			}else{
				llBlurStroke.get(i).setBackgroundResource(
						R.drawable.crop_deselection);
			}

		}

		for (int i = 0; i < llArr.size(); i++) {

			if (v == llArr.get(i)) {
				// The position of the tapped ratio entry picks the crop aspect in
				// RotationAdjust.cropView.
				RotationAdjust.cropView(i, croppedView);
				llArr.get(i).setBackgroundResource(R.drawable.crop_selection);
			} else {
				llArr.get(i).setBackgroundResource(R.drawable.crop_deselection);
			}

		}

		// //for draw pan stroke width.//////////////////////////
		for (int i = 0; i < llStroke.size(); i++) {

			// Draw stroke entries pass their position itself to setStroke; the color entries below
			// pass theirs to setPaintColor.
			if (v == llStroke.get(i)) {
				dv.setStroke(i);
				llStroke.get(i).setBackgroundResource(R.drawable.crop_selection);
			} else {
				llStroke.get(i).setBackgroundResource(
						R.drawable.crop_deselection);
			}

		}
		// //for draw pan color///////////////////////
		for (int i = 0; i < llColor.size(); i++) {

			if (v == llColor.get(i)) {
				dv.setPaintColor(i);
				llColor.get(i).setBackgroundResource(R.drawable.crop_selection);
			} else {
				llColor.get(i).setBackgroundResource(
						R.drawable.crop_deselection);
			}

		}
		for (int i = 0; i < llRedeyeStroke.size(); i++) {

			if (v == llRedeyeStroke.get(i)) {
				llRedeyeStroke.get(i).setBackgroundResource(
						R.drawable.crop_selection);
				// Red-eye entries look up their width in Utils.mstrokeWidth by position.
				Utils.DEFAULT_GESTURE_STROKE_WIDTH = Utils.mstrokeWidth[i];
				dv.setStroke(i);
			} else {
				llRedeyeStroke.get(i).setBackgroundResource(
						R.drawable.crop_deselection);
			}

		}

		// Taps not matched above are told apart by id; only the orientation buttons are handled.
		int id = v.getId();
		switch (id) {
		case R.id.btnRotateLeftt:

			isFirst = false;

			// After a flip, the flipped working copy moves back onto the rotation frame and the
			// angles restart at 0 and 90, because Utils.tempbitmap already carries every earlier
			// rotation and flip.
			if (isFlip) {
				flExtraSupport.setVisibility(View.VISIBLE);
				flExtraSupport1.setVisibility(View.GONE);
				ivExtraSupport.setImageBitmap(Utils.tempbitmap);
				ivExtraSupport1.setImageBitmap(null);
				isFlip = false;
				p_starting = 0;
				p_current = 90;

			}
			// Left rotation moves both angles back by 90 first and animates from the old angle to
			// the new one: from 0 and 90 it runs 0 to -90 and leaves -90 and 0.
			p_starting = p_starting - 90;
			p_current = p_current - 90;

		    RotateAnimation anim2 = new RotateAnimation(p_current,
					p_starting, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
					RotateAnimation.RELATIVE_TO_SELF, 0.5f);
			anim2.setDuration(300);
			anim2.setFillAfter(true);
			anim2.setFillEnabled(true);
			ivExtraSupport.startAnimation(anim2);

			// The animation only turns the view; RotationAdjust rotates the bitmap itself, which
			// becomes the working copy.
			Utils.tempbitmap = RotationAdjust.RotateBitmap(RotationAdjust.ROTATE_LEFT);

			break;

		case R.id.btnRotateRightt:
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

		    // Right rotation animates from the current angle to 90 past it, then advances both:
		    // from 0 and 90 it runs 0 to 90 and leaves 90 and 180.
		    RotateAnimation anim = new RotateAnimation(p_starting,
					p_current, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
					RotateAnimation.RELATIVE_TO_SELF, 0.5f);
			anim.setDuration(300);
			anim.setFillAfter(true);
			p_starting = p_starting + 90;
			p_current = p_starting + 90;
			anim.setFillEnabled(true);
			ivExtraSupport.startAnimation(anim);

			Utils.tempbitmap = RotationAdjust.RotateBitmap(RotationAdjust.ROTATE_RIGHT);

			break;

		case R.id.btnFlipHorizantall:

			// The first flip after a rotation, or after opening the tool, moves the working copy
			// onto the flip frame and resets all scale signs to unflipped.
			if (!(isFlip) || (isFirst)) {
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

			// x runs from pX1 to pX2 while y stays at pY1, since the two y signs are always
			// opposite and -pY2 equals pY1. Swapping pX1 and pX2 afterwards reverses the next
			// horizontal flip: the first runs x from 1 to -1, the second from -1 to 1.
			ScaleAnimation anim3 = new ScaleAnimation(pX1, pX2, pY1, -pY2,
					ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
					ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
			anim3.setDuration(500);
			anim3.setFillAfter(true);
			anim3.setFillEnabled(true);
			flExtraSupport1.startAnimation(anim3);

			flExtraSupport1.setSaveEnabled(true);
            xTemp = pX2;
			pX2 = pX1;
			pX1 = xTemp;
			Utils.tempbitmap = rotationAdjust.flipImage(RotationAdjust.FLIP_HORIZONTAL);

			break;

		case R.id.btnFlipVerticall:

			if (!(isFlip) || (isFirst)) {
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

			// Mirror of the horizontal case: x stays at pX1 because -pX2 equals it, y runs from
			// pY1 to pY2, and the y signs swap afterwards. After a horizontal flip pX1 is -1, so a
			// vertical flip keeps the image mirrored in x.
			ScaleAnimation anim4 = new ScaleAnimation(pX1, -pX2, pY1, pY2,
					ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
					ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
			anim4.setDuration(500);
			anim4.setFillAfter(true);
			anim4.setFillEnabled(true);
			flExtraSupport1.startAnimation(anim4);

			flExtraSupport1.setSaveEnabled(true);

			 temp = pY2;
			pY2 = pY1;
			pY1 = temp;
			Utils.tempbitmap = rotationAdjust.flipImage(RotationAdjust.FLIP_VERTICAL);

			break;

		default:
			break;
		}
		

	}

	/**
	 * Starts the chain of addThumbToHs tasks, each adding one effect preview.
	 */
	private void initEffectThumbList() {

		new addThumbToHs().execute();
	}

	RotationAdjust rotationAdjust;

	/**
	 * Shows a progress dialog while the preview chain is started; doInBackground only starts it,
	 * so the dialog closes once that call returns.
	 */
	private class addThumbHs extends AsyncTask<Void, Void, Bitmap> {

		ProgressDialog pd = null;

		@Override
		protected void onPreExecute() {

			pd = new ProgressDialog(BClipartPage.this);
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
	 * Index of the next effect preview; addThumbToHs increments it and sets it back to 0 after the
	 * last one.
	 */
	int counter;

	/**
	 * Builds the preview for counter in the background, adds it to llThumbResult on the UI thread,
	 * then starts the next task, so previews appear one by one in order.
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

			Context applicationContext = getApplicationContext();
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
			final ImageView imageView = new ImageView(applicationContext);
			int hsdp = (int) getResources().getDimension(R.dimen.hse_image_size);
			imageView.setLayoutParams(new ViewGroup.LayoutParams(hsdp, hsdp));
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setImageBitmap(result);

			imageView.setBackgroundResource(R.drawable.image_thumb_round);
			layout.addView(imageView);
			// Each preview's position in ivThumbEffect is the effect index onClick applies when it
			// is tapped.
			ivThumbEffect.add(imageView);
			imageView.setOnClickListener(BClipartPage.this);

			llThumbResult.addView(layout);

			// load the next effect thumbnail until all 21 are shown
			counter++;
			if (counter < 21) {
				new addThumbToHs().execute();
			} else {

				counter = 0;
				// photoThumb was built from a 100x100 thumbnail for the previews. This rebuilds it
				// from the full bitmap.
				new loadEffectBitmap().execute();
			}
		}
	}

	PopupWindow popup;

	/**
	 * Shows a drop-down under the tapped tool listing three crop modes, each with its icon; the
	 * row position picks the mode in itemCropclick.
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
				.decodeResource(this.getResources(), R.drawable.crop_pop_up)));

		LinearLayout llO = new LinearLayout(getApplicationContext());
		llO.setPadding(5, 5, 5, 30);
		ListView lv = new ListView(getApplicationContext());
		lv.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		lv.setOnItemClickListener(itemCropclick);
		MyCropListAdapter adapter = new MyCropListAdapter(this, p_contents,
				new int[] { R.drawable.crop_pop, R.drawable.freehand_pop,
						R.drawable.draw_pop});
		lv.setAdapter(adapter);
		llO.addView(lv);
		popup.setFocusable(true);
		// Width follows screen height: above 1000 pixels it is 280, below 490 it is 160, otherwise
		// 220; for example 800 gives 220.
		popup.setWidth(220);
		if (BClipartPage.this.height > 1000)
			popup.setWidth(280);
		else
			if (BClipartPage.this.height < 490)
				popup.setWidth(160);
		popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		popup.setContentView(llO);
		popup.showAsDropDown(v, 5, 5);
	}

	/**
	 * Row 0 opens the in-place crop panel on the working copy. Rows 1 and 2 start the free-hand
	 * and paint crop activities, whose results come back through onActivityResult under
	 * REQ_CROP_IMAGE.
	 */
	OnItemClickListener itemCropclick = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			popup.dismiss();
			switch (arg2) {
			case 0: {

				backPage = 3;
				txtHeader.setText("Crop");
				hsThumbList.setVisibility(View.GONE);
				llCrop.setVisibility(View.VISIBLE);
				save.setVisibility(View.INVISIBLE);
				btnApply.setVisibility(View.VISIBLE);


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
			}
			
			case 1: {

				Intent it_free_crop = new Intent(
						getApplicationContext(),
						FreeCropActivity.class);
				startActivityForResult(it_free_crop,
						REQ_CROP_IMAGE);
				overridePendingTransition(0, 0);
				break;
			}
			case 2: {
				Intent it_paint_crop = new Intent(
						getApplicationContext(),
						PaintAndCropActivity.class);
				startActivityForResult(it_paint_crop,
						REQ_CROP_IMAGE);
				overridePendingTransition(0, 0);
				break;
			}
			}
		}
	};
	/**
	 * Request codes for startActivityForResult; onActivityResult treats all four alike.
	 */
	Uri imageUri;
	private int REQ_CROP_IMAGE = 777;
	private static int REQ_CALLOUT = 147;
	private static int REQ_MASK = 143;
	private static int REQ_STICKERS = 2015;
	Bitmap effectBitmap;
	int value;

	public static final String OUTPUT_X = "outputX";
	public static final String OUTPUT_Y = "outputY";
	public static final String IMAGE_PATH = "path";
	/**
	 * Points first to a temporary file in app storage and is replaced by captureImage with the
	 * saved JPEG.
	 */
	public static File mFileTemp;

	public static final String TEMP_PHOTO_FILE_NAME = "temp_photo.jpg";

	/**
	 * Returns the preview of effect i from photoThumb; addThumbToHs calls it on a background
	 * thread.
	 */
	public Bitmap addViewToHS(int i) {
		return photoThumb.ApplyEffectToImg(i);
	}

	/**
	 * Returns a copy of what flImgEditor currently draws, overlays included. The copy is made
	 * before the drawing cache is destroyed, so the result does not depend on the cache.
	 * flImgEditor is static and set in findById, which must have run.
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
	 * Puts the Original entry first in the filter strip, built from a 100 × 100 thumbnail of
	 * bitmap. Tapping its image restores bitmap as the working copy. Its container becomes index 0
	 * of ivFilterEffect, which onclickFilterApply skips, so ivFilterEffect must be created first.
	 */
	public void addDefaultThumb() {

		LinearLayout layout = new LinearLayout(getApplicationContext());
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		layout.setLayoutParams(lp);
		layout.setGravity(Gravity.CENTER);
		int hslaypadding = (int) getResources().getDimension(R.dimen.effect_thumb_padding);
		int lhslaypadding = (int) getResources().getDimension(
				R.dimen.effect_thumb_paddingleft);
		layout.setPadding(lhslaypadding, hslaypadding, lhslaypadding,
				hslaypadding);
		View child = getLayoutInflater().inflate(R.layout.lay_thumb, null);
		LinearLayout fl = (LinearLayout) child.findViewById(R.id.llThumb);
		ImageView iv = (ImageView) child.findViewById(R.id.ivThumb);
		iv.setImageBitmap(ThumbnailUtils.extractThumbnail(bitmap, 100, 100));
		TextView tvEffect = (TextView) child.findViewById(R.id.tvEffectName);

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
		// The cast needs the thumbnail image in lay_thumb to sit directly inside a FrameLayout.
		hsViewsFilterList.add((FrameLayout) iv.getParent());

		llHsList.addView(layout);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * For each stroke of a finished gesture, snapshots flImgEditor and copies it into a new
	 * ARGB_4444 bitmap. It then adds an empty TextView to flImgEditor at every stroke point and
	 * shows the bitmap in the preview.
	 */
	@Override
	public void onGesturePerformed(GestureOverlayView overlayView, Gesture gesture) {

		RectF r = new RectF();
		ArrayList<GestureStroke> gestureStrokes = gesture.getStrokes();

		for (GestureStroke ges : gestureStrokes) {
			Utils.tempbitmap = getFrameBitmap();

			Bitmap overlay = Bitmap.createBitmap(
					Utils.tempbitmap.getWidth(), Utils.tempbitmap.getHeight(),
					Bitmap.Config.ARGB_4444);

			Canvas canvas = new Canvas(overlay);
			canvas.drawBitmap(Utils.tempbitmap, 0, 0, null);

			float[] pts = ges.points;

			// points stores x and y side by side, so the loop steps by two: pts[i] is x and pts[i
			// + 1] is y.
			for (int i = 0; i < pts.length; i += 2) {

				float x = pts[i];
				float y = pts[i + 1];
				r.set(x, y, x + 2, y + 2);

				TextView tv = new TextView(getApplicationContext());
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
						Gravity.TOP);

				// Only the left and top of the 2 × 2 rectangle are used, as margins that put the
				// marker at the point.
				params.setMargins(((int) (r.left)), (int) (r.top), 0, 0);

				tv.setText("  ");
				flImgEditor.addView(tv, params);
			}
			ivImgPhoto.setImageBitmap(overlay);
		}

	}

	/**
	 * Renders flSubMain at its current size into Imagemake.bitsave, then writes a JPEG at quality
	 * 100 into a folder on external storage, creating the folder if needed. Returns false if the
	 * file cannot be opened or written, true otherwise.
	 */
	@SuppressLint("SimpleDateFormat")
	private boolean captureImage() {
		Imagemake.bitsave = Bitmap.createBitmap(flSubMain.getWidth(),
				flSubMain.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(Imagemake.bitsave);
		flSubMain.draw(canvas);

		File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
				+ "/B611 Photo Editor/");
		dir.mkdirs();
		SimpleDateFormat sdf = new SimpleDateFormat("ddMMyyyy_HHmmss");
		String date = sdf.format(Calendar.getInstance().getTime());
		mPath = "image_pxlab" + date + ".jpg";

		// Once blur has been opened (value 1) the rendered frame is saved; otherwise
		// Utils.tempbitmap is.
		if (value == 1) {
			mFileTemp = new File(dir, mPath);
			try {
				OutputStream output = new FileOutputStream(mFileTemp);

				Imagemake.bitsave.compress(Bitmap.CompressFormat.JPEG, 100, output);
				output.flush();
				output.close();
			} catch (Exception e) {

				e.printStackTrace();
				return false;
			}
		} else {
			mFileTemp = new File(dir, mPath);
			try {
				OutputStream output = new FileOutputStream(mFileTemp);
				Utils.tempbitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
				output.flush();
				output.close();
			} catch (Exception e) {

				e.printStackTrace();
				return false;
			}
		}
		return true;
	}

	/**
	 * Changes while dragging are ignored; the adjustment runs once, when the thumb is released.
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
		new dolightenBg(seekBar.getProgress()).execute();
	}

	/**
	 * Runs one adjustment for progress p in the background behind a progress dialog, then shows
	 * the result.
	 */
	private class dolightenBg extends AsyncTask<Void, Void, Bitmap> {

		ProgressDialog pd = null;
		int p;

		public dolightenBg(int progress) {
			this.p = progress;
		}

		@Override
		protected void onPreExecute() {

			pd = new ProgressDialog(BClipartPage.this);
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

			// For contrast, progress from 46 to 54 shows the committed bitmap instead of the
			// computed one.
			if (backPage == 9) {
				if (p > 45 && p < 55) {
					ivImgPhoto.setImageBitmap(bitmap);
				} else {
					ivImgPhoto.setImageBitmap(Utils.tempbitmap);
				}
			} else {
				ivImgPhoto.setImageBitmap(Utils.tempbitmap);
			}
			pd.dismiss();
		}
	}

	/**
	 * Writes the adjusted working copy into Utils.tempbitmap for the tool in backPage; other
	 * values of backPage leave it unchanged.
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
			// Progress over 256 is the saturation factor: 128 gives 0.5.
			float sat = (float) p / 256;

			Utils.tempbitmap = lightenEffect.setSaturation(sat);

			break;

		case 11:
			// Warmth uses integer steps of progress: 40 gives (3, 20, 5, 1.0) and 60 gives (3,
			// 1.0, 1.0, 15). Progress from 45 to 55 leaves the working copy as it was.
			if (p < 45) {

				Utils.tempbitmap = lightenEffect.createSepiaToningEffect(3,
						p / 2, p / 8, 1.0);
			} else if (p > 55) {

				Utils.tempbitmap = lightenEffect.createSepiaToningEffect(3, 1.0,
						1.0, p / 4);
			}

			break;

		case 12:
			Utils.tempbitmap = lightenEffect.sharpenImage(p);

		default:
			break;
		}

	}

	/**
	 * Consumes touches only in focus or shape-crop mode and otherwise returns false so the view
	 * handles them. Focus mode hands each action to FocusTouch and shows its matrix; shape-crop
	 * mode moves and scales ivmat with one or two fingers.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		if (isFocus == true) {
			ivmat.setVisibility(View.VISIBLE);

			switch (event.getAction() & MotionEvent.ACTION_MASK) {

			case MotionEvent.ACTION_DOWN:

				FocusTouch.touchstart(v, event);
				break;
			case MotionEvent.ACTION_UP:

				FocusTouch.touchup(v, event);
				break;
			case MotionEvent.ACTION_MOVE:

				FocusTouch.touchmove(v, event);

				break;

			case MotionEvent.ACTION_POINTER_UP:

				FocusTouch.pointerup(v, event);

				break;
			case MotionEvent.ACTION_POINTER_DOWN:

				FocusTouch.pointerDown(v, event);

				break;

			}

			ivmat.setImageMatrix(FocusTouch.matrix);

			return true;
		}

		if (isShapeCrop == true) {
			ivmat.setVisibility(View.VISIBLE);

			switch (event.getAction() & MotionEvent.ACTION_MASK) {

			case MotionEvent.ACTION_DOWN:

				// Saving the matrix and the start point makes each move translate from the state
				// at touch-down instead of adding up.
				savedMatrix.set(matrix);
				start.set(event.getX(), event.getY());
				mode = DRAG;
				lastEvent = null;
				break;
			case MotionEvent.ACTION_POINTER_UP:
			case MotionEvent.ACTION_UP:

				mode = NONE;
				lastEvent = null;

				break;

			case MotionEvent.ACTION_POINTER_DOWN:
				// The finger spacing and midpoint when the second finger lands become the
				// reference for scaling.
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

			case MotionEvent.ACTION_MOVE:
				if (mode == DRAG) {
					matrix.set(savedMatrix);
					matrix.postTranslate(event.getX() - start.x, event.getY()
							- start.y);

				} else if (mode == ZOOM && event.getPointerCount() == 2) {
					float newDist = spacing(event);
					matrix.set(savedMatrix);

					// Spacings of 10 pixels or less are ignored. Scale is relative to the spacing
					// at pointer down: 100 then 150 gives 1.5 around the midpoint.
					if (newDist > 10f) {

						float scale = (newDist / oldDist);

						matrix.postScale(scale, scale, mid.x, mid.y);
					}
				}

				break;

			}

			ivmat.setImageMatrix(matrix);

			return true;
		}
		return false;
	}

	Matrix matrix1 = new Matrix();
	Matrix m = new Matrix();

	PointF mid = new PointF();

	float[] lastEvent = null;
	PointF start = new PointF();
	Matrix matrix = new Matrix();
	Matrix savedMatrix = new Matrix();
	private float oldDist = 1f;

	/**
	 * Touch modes of the shape-crop gesture; mode starts as DRAG.
	 */
	static final int NONE = 5;
	static final int DRAG = 6;
	static final int ZOOM = 7;
	int mode = DRAG;

	/**
	 * Distance between the first two pointers, for example (0, 0) and (3, 4) give 5; needs two
	 * pointers.
	 */
	private float spacing(MotionEvent event) {

		float x = event.getX(0) - event.getX(1);

		float y = event.getY(0) - event.getY(1);

		return (float) Math.sqrt(x * x + y * y);

	}

	/**
	 * Sets point to the average position of the first two pointers.
	 */
	private void midPoint(PointF point, MotionEvent event) {

		float x = event.getX(0) + event.getX(1);

		float y = event.getY(0) + event.getY(1);

		point.set(x / 2, y / 2);

	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
		System.gc();
	}

	/**
	 * A RESULT_OK for any of the four request codes makes Utils.tempbitmap the committed, shown
	 * image and leaves tool mode; other results change nothing.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == REQ_CROP_IMAGE || requestCode == REQ_CALLOUT
					|| requestCode == REQ_STICKERS || requestCode == REQ_MASK) {
				btnApply.setBackgroundResource(R.drawable.done_btn_selector);
				ivImgPhoto.setImageBitmap(Utils.tempbitmap);
				bitmap = Utils.tempbitmap;
				backPage = 99;

			}
		}

	}

	/**
	 * Decodes the file twice: first only its bounds, then with a sample size from each side's
	 * ratio to Utils.width, and finally scales to fit a Utils.width square with aspect kept. A
	 * 4000 × 3000 file at width 1080 gets max(3, 2) = 3, which the decoder rounds down to 2,
	 * giving 2000 × 1500, then scale 0.54 gives 1080 × 810. Returns null if anything fails.
	 */
	private Bitmap getResizedBitmap(String imgPath) {
		Bitmap resizedBitmap = null;
		try {

			InputStream in = new FileInputStream(imgPath);
			// decode image size (decode metadata only, not the whole image)
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(in, null, options);
			in.close();

			// save width and height
			int inWidth = options.outWidth;
			int inHeight = options.outHeight;

			// decode full image pre-resized
			in = new FileInputStream(imgPath);
			options = new BitmapFactory.Options();
			// resize to desired dimensions

			options.inSampleSize = Math.max(inWidth / Utils.width,
					inHeight / Utils.width);

			Bitmap roughBitmap = BitmapFactory.decodeStream(in, null, options);

			// determine exact matrix scaling
			Matrix m = new Matrix();
			RectF inRect = new RectF(0, 0, roughBitmap.getWidth(), roughBitmap
					.getHeight());
			RectF outRect = new RectF(0, 0, Utils.width, Utils.width);

			// values[0] and values[4] are the x and y scales of the fitting matrix; with CENTER
			// they are equal.
			m.setRectToRect(inRect, outRect, Matrix.ScaleToFit.CENTER);
			float[] values = new float[9];
			m.getValues(values);

			// resize bitmap
			resizedBitmap = Bitmap.createScaledBitmap(roughBitmap,
					(int) (roughBitmap.getWidth() * values[0]),
					(int) (roughBitmap.getHeight() * values[4]), true);

		} catch (Exception ex) {
		}
		return resizedBitmap;

	}

	/**
	 * The parameters come as height, then width. Example: 200 × 100 into 100 × 100 gives scales
	 * 0.5 and 1.0, so 1.0 wins; the source keeps 200 × 100 and sits at left -50, losing 50 pixels
	 * on each side.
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

		// Let's find out the upper left coordinates if the scaled bitmap
		// should be centered in the new size give by the parameters
		float left = (newWidth - scaledWidth) / 2;
		float top = (newHeight - scaledHeight) / 2;

		// The target rectangle for the new, scaled version of the source
		// bitmap will now
		// be
		RectF targetRect = new RectF(left, top, left + scaledWidth, top
				+ scaledHeight);

		// Finally, we create a new bitmap of the specified size and draw our
		// new,
		// scaled bitmap onto it.
		Bitmap dest = Bitmap.createBitmap(newWidth, newHeight, source
				.getConfig());
		Canvas canvas = new Canvas(dest);
		canvas.drawBitmap(source, null, targetRect, null);

		return dest;
	}

			/**
			 * Shared GPUImage instance used by onclickFilterApply; the thumbnails go through the
			 * static multi-filter call.
			 */
			GPUImage mGpuImage;
			
			/**
			 * Receives each filtered thumbnail from GPUImage.getBitmapForMultipleFilters while
			 * addThumbToHs2 runs in the background, so the view work is posted to the UI thread.
			 */
			@Override
			public void response(final Bitmap item) {
				if (addEffectThumbsAsync) {
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
						
							Context applicationContext = getApplicationContext();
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
							layout.setPadding(lhslaypadding, hslaypadding,
									lhslaypadding, hslaypadding);
							View child = getLayoutInflater().inflate(R.layout.lay_thumb,
									null);
							LinearLayout fl = (LinearLayout) child
									.findViewById(R.id.llThumb);
							ImageView iv = (ImageView) child.findViewById(R.id.ivThumb);
							iv.setImageBitmap(item);
							TextView tvEffect = (TextView) child
									.findViewById(R.id.tvEffectName);
							// filterThumbCount counts callbacks: the entry is named from thumbName
							// before the increment, and the tag then equals its index in
							// ivFilterEffect, since index 0 is the Original.
							tvEffect.setText(thumbName[filterThumbCount]);
							filterThumbCount++;
							fl.setTag(filterThumbCount);
							fl.setOnClickListener(onclickFilterApply);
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
			 * Builds the filter strip: onPreExecute starts a new ivFilterEffect with the Original
			 * entry, doInBackground runs all filters on a 100 × 100 thumbnail with response()
			 * taking each result, and onPostExecute resets the label counter.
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
							ThumbnailUtils.extractThumbnail(bitmap, 100, 100), fList,
							BClipartPage.this);
					return null;
				}

			}

			/**
			 * Replaces photoThumb, built on a thumbnail for the previews, with one built on the
			 * committed bitmap.
			 */
			private class loadEffectBitmap extends AsyncTask<Void, Void, Bitmap> {

				@Override
				protected void onPreExecute() {

				}

				@Override
				protected Bitmap doInBackground(Void... arg0) {

					photoThumb = new PhotoThumb(getApplicationContext(), bitmap);
					return null;
				}

				@Override
				protected void onPostExecute(Bitmap result) {

				}
			}

			// Add background thumbnails asynchronously
			private class addBGToHs extends AsyncTask<Void, Void, Void> {
				/**
				 * tag grows on the UI thread as each posted thumbnail is added; posted runnables
				 * run in order, so tag n matches names[n].
				 */
				int tag;
				int sampleSize;
				Bitmap bmp;

				@Override
				protected Void doInBackground(Void... arg0) {
					if (Looper.myLooper() == null) {
						Looper.prepare();
					}
					BitmapFactory.Options opts = new BitmapFactory.Options();
					opts.inJustDecodeBounds = true;

					BitmapFactory.decodeResource(getResources(),
							R.drawable.hs_image_border, opts);
					// The sample size comes once from the bounds of a drawable resource for a 100
					// × 100 target and is reused for every background asset.
					sampleSize = opts.inSampleSize = BitmapCompression
							.calculateInSampleSize(opts, 100, 100);

					BitmapFactory.Options ops = new BitmapFactory.Options();
					ops.inSampleSize = sampleSize;
					try {
						names = getAssets().list("bg");
					} catch (IOException e) {
					}
					// Each asset is decoded with that sample size, scaled to 100 × 100, cut to a
					// circle and posted to the UI thread; the final local keeps that bitmap for
					// its runnable although bmp is reassigned on the next pass.
					for (String name : names) {
						try (InputStream in = getAssets().open("bg/" + name)) {
							bmp = BitmapCompression
									.getCircularBitmap(Bitmap.createScaledBitmap(
											BitmapFactory.decodeStream(in, new Rect(),
													ops), 100, 100, false));
						} catch (IOException e) {

							e.printStackTrace();
						}
						final Bitmap thumb = bmp;
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								LinearLayout ll = new LinearLayout(
										getApplicationContext());

								// Each thumbnail sits in a 90 × 90 container with 5-pixel margins.
								LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
										(int) (100 * 0.9), (int) (100 * 0.9));
								params.setMargins(5, 5, 5, 5);
								ll.setLayoutParams(params);
								ll.setGravity(Gravity.CENTER);

								ImageView iv = new ImageView(
										getApplicationContext());
								iv.setLayoutParams(new LinearLayout.LayoutParams(100, 100));
								iv.setScaleType(ImageView.ScaleType.CENTER_CROP);

								iv.setImageBitmap(thumb);
								iv.setTag(tag);
								tag++;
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
			 * The tag gives the position in names. The chosen asset is decoded at width for both
			 * sides and set as the background of flSubMain, through setBackground from Jelly Bean
			 * on and setBackgroundDrawable before. Failures are printed and leave the background
			 * unchanged.
			 */
			OnClickListener onBGClick = new OnClickListener() {

				@Override
				public void onClick(View v) {
					int id = Integer.parseInt(v.getTag() + "");
					try {
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
							flSubMain.setBackground(new BitmapDrawable(
									getResources(), BitmapCompression
											.decodeSampledBitmapFromAssets(
													BClipartPage.this,
													"bg/" + names[id], width, width)));
						else
							flSubMain
									.setBackgroundDrawable(new BitmapDrawable(
											BitmapCompression
													.decodeSampledBitmapFromAssets(
															BClipartPage.this,
															"bg/" + names[id], width,
															width)));
					} catch (Exception e) {

						e.printStackTrace();
					}
				}
			};
			/**
			 * There are 18 names in the same order as fList. response() reads
			 * thumbName[filterThumbCount] per callback, so a filter added to addFilters needs a name
			 * here at the same position.
			 */
			String[] thumbName = new String[] { "1977", "Amaro", "Brannan",
					"Earlybird", "Hefe", "Hudson", "Inkwell", "Lomo", "Lord Kelvin",
					"Nashville", "Rise", "Sierra", "Sutro", "Toaster", "Valencia",
					"Walden", "Xp roll", "Sepia", };

			/**
			 * Apply button: marks the apply and lets performActivityChange build and commit the
			 * open tool's result.
			 */
			OnClickListener onclickSave = new OnClickListener() {

				@Override
				public void onClick(View v) {
					
					if(backPage == 99){
					}
					
					isapply = true;
					performActivityChange();
					
				}
			};

			/**
			 * It writes the JPEG, then opens DoneImage and closes this screen. When the JPEG can't be
			 * written, it says so and stays.
			 */
			OnClickListener onclickSave1 = new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (!captureImage()) {
						Toast.makeText(getApplicationContext(), "The picture could not be saved", Toast.LENGTH_LONG).show();
						return;
					}
					Intent i = new Intent(getApplicationContext(), DoneImage.class);
					startActivity(i);
					finish();
				}
			};
}
