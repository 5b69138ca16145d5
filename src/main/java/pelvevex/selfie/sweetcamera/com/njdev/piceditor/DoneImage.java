/*
 * Decodes the saved file at full size each time the screen is created; if it can't be decoded,
 * ivDone is given a null bitmap.
 */
package pelvevex.selfie.sweetcamera.com.njdev.piceditor;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import pelvevex.selfie.sweetcamera.R;

/**
 * Shows the picture BClipartPage just saved to BClipartPage.mFileTemp.
 */
public class DoneImage extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_done_image);

		ImageView iv = (ImageView) findViewById(R.id.ivDone);
		iv.setImageBitmap(BitmapFactory.decodeFile(BClipartPage.mFileTemp.getAbsolutePath()));
	}
}
