/*
 * Lets the user lay callout bubbles over the picture in Utils.tempbitmap and then bake them into
 * it. The open button starts COEditor with request code 7. When COEditor returns OK,
 * onActivityResult wraps Utils.resetbitmap in a new SingleFingerView inside flContainer and
 * selects it. The seek bar fades the selected bubble, and the apply button flattens rlCapture back
 * into Utils.tempbitmap.
 */
package pelvevex.selfie.sweetcamera.com.njdev.callouts;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import pelvevex.selfie.sweetcamera.R;
import pelvevex.selfie.sweetcamera.com.nj.BitmapUtils.Utils;
import pelvevex.selfie.sweetcamera.com.stickers.SingleFingerView;

import java.util.ArrayList;

public class BCallOutPage extends Activity implements SeekBar.OnSeekBarChangeListener
{
	public static SeekBar opacity;
	FrameLayout flContainer;
	RelativeLayout rlCapture;
	ImageView ivPic;
	/**
	 * selectedPos indexes both viewsList and alphaList. Each new bubble adds one entry to each
	 * list, so the two stay the same length.
	 */
	public static int selectedPos;
	public static ArrayList<Integer> alphaList = new ArrayList<Integer>();
	public static ArrayList<SingleFingerView> viewsList = new ArrayList<SingleFingerView>();
	ImageView currentView;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_callout);
		// The shared lists are cleared so that each visit starts with no bubbles.
		viewsList.clear();
		alphaList.clear();

		opacity = (SeekBar) findViewById(R.id.seekBar1call);
		opacity.incrementProgressBy(1);
		opacity.setOnSeekBarChangeListener(this);

		flContainer = (FrameLayout) findViewById(R.id.fl_containercall);
		rlCapture = (RelativeLayout) findViewById(R.id.rl_contentcall);
		ivPic = (ImageView) findViewById(R.id.iv_piccall);
		// The capture area is given the picture's pixel width and height, so the bubbles are
		// positioned over an area the size of the picture.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				Utils.tempbitmap.getWidth(), Utils.tempbitmap.getHeight());
		rlCapture.setLayoutParams(lp);

		ivPic.setImageBitmap(Utils.tempbitmap);

		findViewById(R.id.btn_open).setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				Intent i = new Intent(BCallOutPage.this, COEditor.class);
				startActivityForResult(i, 7);
			}
		});

		findViewById(R.id.btn_apply).setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Handles are hidden first so they do not show up in the snapshot.
				for (SingleFingerView sfv : viewsList)
					sfv.hidePushView();
				rlCapture.setDrawingCacheEnabled(true);
				// The cached bitmap is copied before caching is switched off again.
				Utils.tempbitmap = Bitmap.createBitmap(rlCapture.getDrawingCache());
				rlCapture.setDrawingCacheEnabled(false);
				setResult(RESULT_OK);
				finish();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (requestCode == 7 && resultCode == RESULT_OK)
		{
			SingleFingerView sfv = null;

			try
			{
				LayoutInflater inflater = LayoutInflater.from(this);
				// Inflating with flContainer as root attaches the layout and returns flContainer
				// itself, so the new bubble is its last child.
				FrameLayout frame = (FrameLayout) inflater.inflate(R.layout.raw_image_callout, flContainer);
				sfv = (SingleFingerView) frame.getChildAt(frame.getChildCount() - 1);
				// The tag is the index this bubble is about to take in viewsList.
				sfv.setTag(viewsList.size());
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			viewsList.add(sfv);
			try
			{
				Drawable d = new BitmapDrawable(getResources(), Utils.resetbitmap);
				sfv.setDrawable(d);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

			selectedPos = viewsList.size() - 1;

			// A new bubble starts fully opaque at 255, the top of a Drawable's alpha range.
			alphaList.add(255);
			// Only the newest bubble keeps its handle visible.
			for (int i = 0; i < viewsList.size(); i++)
			{
				viewsList.get(i).hidePushView();
			}

			sfv.showPushView();
			COEditor.bm_cache = null;
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser)
	{
		if (currentView != null)
		{
			// The progress value is applied directly as the background alpha.
			currentView.getBackground().setAlpha(progress);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar)
	{
		if (!viewsList.isEmpty())
		{
			// The view to fade is fixed when the drag begins. With no bubbles, currentView stays
			// null and onProgressChanged does nothing.
			currentView = viewsList.get(selectedPos).mView;
		}
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar)
	{
		// The final position is stored for the selected bubble; for example, releasing at 128 on
		// bubble 2 sets alphaList[2] to 128.
		if (!alphaList.isEmpty())
			alphaList.set(selectedPos, seekBar.getProgress());
	}
}
