/*
 * Starts the system image picker. On a successful result it streams the chosen content into one
 * fixed file under the app's files directory, overwriting any earlier pick, records that path in
 * Constants.selected_image_path and opens Imagemake. Back opens BackActivity and closes this
 * screen.
 */
package pelvevex.selfie.sweetcamera.com.njdev.piceditor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import pelvevex.selfie.sweetcamera.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Launcher: picks a photo from the gallery, copies it into the app's files and opens Imagemake.
 */
public class HomePage extends Activity {

	/**
	 * Checked in onActivityResult, so results for other requests are ignored.
	 */
	private static int REQ_PICK = 100;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);

		findViewById(R.id.btnGallery).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(Intent.ACTION_PICK);
				it.setType("image/*");
				startActivityForResult(it, REQ_PICK);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && requestCode == REQ_PICK) {
			File f = new File(getFilesDir(), "selected_image");
			try {
				InputStream in = getContentResolver().openInputStream(data.getData());
				OutputStream out = new FileOutputStream(f);
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) > 0)
					out.write(buf, 0, n);
				in.close();
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
				// Returning here leaves the stored path as it was and does not open Imagemake
				// after a failed copy.
				return;
			}
			Constants.selected_image_path = f.getAbsolutePath();
			startActivity(new Intent(getApplicationContext(), Imagemake.class));
		}
	}

	@Override
	public void onBackPressed() {
		startActivity(new Intent(getApplicationContext(), BackActivity.class));
		finish();
	}
}
