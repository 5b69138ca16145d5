package pelvevex.selfie.sweetcamera.customViews;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;

import pelvevex.selfie.sweetcamera.R;
import pelvevex.selfie.sweetcamera.com.nj.BitmapUtils.Utils;

/**
 * The finger traces an outline over Utils.tempbitmap; apply sets Utils.tempbitmap to the photo
 * cut to it and RESULT_OK; back cancels.
 */
public class FreeCropActivity extends Activity {

	CropTouchView cropView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_free_crop);

		cropView = new CropTouchView(this, Utils.tempbitmap, brush());
		((FrameLayout) findViewById(R.id.flCrop)).addView(cropView);

		findViewById(R.id.btn_apply).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Utils.tempbitmap = cropView.getCroppedBitmap();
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

	/** Outline, not brush: PaintAndCropActivity paints instead. */
	boolean brush() {
		return false;
	}
}
