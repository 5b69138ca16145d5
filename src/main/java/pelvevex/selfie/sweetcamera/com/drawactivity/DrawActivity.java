/*
 * Lets the user paint over a shared bitmap and hands the painted result back. onCreate shows
 * Utils.tempbitmap in an ImageView and lays a DrawWithUndoRedoView of the same pixel size over it
 * inside rl_main. Buttons switch between draw and erase modes and trigger undo or redo, seekbars
 * set brush and eraser sizes, and color thumbnails built by an AsyncTask pick the paint color.
 * Apply snapshots all of rl_main back into Utils.tempbitmap and finishes with RESULT_OK. Close
 * finishes with RESULT_CANCELED and leaves it untouched. Utils.tempbitmap must be non-null before
 * this activity starts.
 */
package pelvevex.selfie.sweetcamera.com.drawactivity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import pelvevex.selfie.sweetcamera.R;
import pelvevex.selfie.sweetcamera.com.nj.BitmapUtils.Utils;

import java.util.ArrayList;

public class DrawActivity extends Activity implements View.OnClickListener{
    DrawWithUndoRedoView dp;
    Bitmap bitmap ;
    RelativeLayout rl_main;
    /**
     * Mode values passed to the view's setMode; MODE holds the current one and starts in draw.
     */
    int DRAW = 0 ,ERASE = 1;
    int MODE = DRAW;
    Button brush , erase;
    /**
     * Thumbnails kept in creation order, so list index, tag and color index all line up.
     */
    ArrayList<LinearLayout> thumbColorList = new ArrayList<LinearLayout>();
    SeekBar brushSeekbar ,eraserSeekbar;
    /**
     * Latest seekbar progress; the view receives it only when a drag ends.
     */
    int brushSize , eraserSize;
    public LinearLayout llh;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.setContentView(R.layout.activity_draw);
        bitmap = Utils.tempbitmap;
        dp = new DrawWithUndoRedoView(this);
        // The overlay takes the bitmap's pixel size so strokes line up with the image beneath.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(bitmap.getWidth(),bitmap.getHeight());
        dp.setLayoutParams(lp);
        ImageView iv = (ImageView) findViewById(R.id.imageView1);
        rl_main = (RelativeLayout)findViewById(R.id.rl_main);
        iv.setImageBitmap(bitmap);

        // Added as the last child of rl_main, so it draws above the ImageView.
        rl_main.addView(dp);
        findViewById(R.id.close_btn).setOnClickListener(this);
        findViewById(R.id.apply_btn).setOnClickListener(this);
        erase = (Button)findViewById(R.id.erase_btn);
        erase.setOnClickListener(this);
        brush = (Button)findViewById(R.id.draw_btn);
        brush.setOnClickListener(this);
        llh = (LinearLayout)findViewById(R.id.llh);
        llh.setGravity(Gravity.CENTER);
        new addColorThumbsToHs().execute();
        brushSeekbar = (SeekBar)findViewById(R.id.brush_seekBar);
        eraserSeekbar = (SeekBar)findViewById(R.id.eraser_seekBar);
        brushSeekbar.setOnSeekBarChangeListener(brushSeekChangeListener);
        eraserSeekbar.setOnSeekBarChangeListener(eraserSeekChangeListener);
        // Setting progress fires onProgressChanged, so both sizes start at 10. onStopTrackingTouch
        // does not run, though, so the view keeps its own default until the user releases a
        // seekbar.
        brushSeekbar.setProgress(10);
        eraserSeekbar.setProgress(10);
        Button undo = (Button)findViewById(R.id.undo_btn);
        Button redo = (Button)findViewById(R.id.redo_btn);
        undo.setOnClickListener(this);
        redo.setOnClickListener(this);


	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(  id == R.id.close_btn){
			setResult(RESULT_CANCELED);
			finish();

		}else if( id == R.id.apply_btn ){

			// The snapshot replaces the shared bitmap, which the caller reads after RESULT_OK.
			Utils.tempbitmap = getFrameBitmap();
			setResult(RESULT_OK);
			finish();

		}else if ( id == R.id.draw_btn ){
			brush.setVisibility(View.GONE);
			erase.setVisibility(View.GONE);
			MODE = DRAW;
			dp.setMode(MODE);
		}else if ( id == R.id.erase_btn){
			brush.setVisibility(View.GONE);
			erase.setVisibility(View.GONE);
			MODE = ERASE;
			dp.setMode(MODE);
		}else if ( id == R.id.undo_btn ){
			dp.onClickUndo();
		}else if ( id == R.id.redo_btn ){
			dp.onClickRedo();
		}

	}

	/**
	 * Reads rl_main's drawing cache, which holds the image with the strokes on top. A bitmap is
	 * built from it before the cache is disabled and released.
	 */
	private Bitmap getFrameBitmap(){
		rl_main.setDrawingCacheEnabled(true);
		Bitmap tmp = Bitmap.createBitmap(rl_main.getDrawingCache());
		rl_main.setDrawingCacheEnabled(false);

		return tmp;
	}
	/**
	 * Does no real work off the main thread: doInBackground only posts a Runnable. The thumbnail
	 * views are built and attached on the UI thread, where views must be created.
	 */
	private class addColorThumbsToHs extends AsyncTask<Void, Void, Void> {
		/**
		 * Loop counter shared with the Runnable; each setTag call boxes its value at that
		 * iteration.
		 */
		int i = 0;

		@Override
		protected Void doInBackground(Void... pars) {

			if (Looper.myLooper() == null) {
				Looper.prepare();
			}

			DrawActivity.this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// One thumbnail per drawable in Utils.mDrawColor, six in all.
					int len = Utils.mDrawColor.length;
					for (i = 0; i < len; i++) {
						LinearLayout ll = new LinearLayout(getApplicationContext());
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
						ll.setLayoutParams(params);
						ll.setPadding(5, 5, 5, 5);

						// Setting Unpressed Background
						ll.setBackgroundResource(R.drawable.stroke_ll_unpresed);
						ll.setGravity(Gravity.CENTER);
						// Set tag as i to know which ll is clicked
						ll.setTag(i);

						// Set onClick Listener
						ll.setOnClickListener(onColorThumbClick);

						ImageView iv = new ImageView(getApplicationContext());
						iv.setImageResource(Utils.mDrawColor[i]);

						ll.addView(iv);
						thumbColorList.add(ll);
						llh.addView(ll);
					}
				}
			});
			return null;
		}
	}
	SeekBar.OnSeekBarChangeListener brushSeekChangeListener = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			// The size reaches the view only here, once the drag ends.
			dp.setBrushSize(brushSize);
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {

		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			brushSize = progress;
		}
	};
	SeekBar.OnSeekBarChangeListener eraserSeekChangeListener = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			dp.setEraserSize(eraserSize);
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {

		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			eraserSize = progress;
		}
	};
	View.OnClickListener onColorThumbClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Make all other ll UnSelected
			for (LinearLayout ll : thumbColorList) {
				if (v == ll) {
					// Make clicked background as pressed
					ll.setBackgroundResource(R.drawable.color_ll_presed);
				} else
					ll.setBackgroundResource(R.drawable.color_ll_unpresed);
			}

			// The tag holds an Integer and is parsed back from its string form. It indexes
			// mpaintColor, which runs parallel to mDrawColor, so tapping the third thumbnail (tag
			// 2) sets 0xff2cae50.
			int tag = Integer.parseInt("" + v.getTag());
			dp.setColor(Utils.mpaintColor[tag]);

		}
	};

}
