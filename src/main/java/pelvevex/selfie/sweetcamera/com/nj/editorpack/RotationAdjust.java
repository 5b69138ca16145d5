/*
 * Applies fixed edits to the shared Utils.tempbitmap and returns a new flipped or quarter-turned
 * bitmap with filtering on. It also sets a crop view's aspect ratio from a numeric tag.
 */
package pelvevex.selfie.sweetcamera.com.nj.editorpack;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.edmodo.cropper.CropImageView;

import pelvevex.selfie.sweetcamera.com.nj.BitmapUtils.Utils;

public class RotationAdjust {
	/**
	 * The two terms are equal, so tag 1 gives a square crop.
	 */
	private static final int DEFAULT_ASPECT_RATIO_VALUES = 10;
	public static final int ROTATE_LEFT = 2;
	public static final int ROTATE_RIGHT = 1;
	/**
	 * The flip ids reuse the values 1 and 2 of the rotate ids, so the method called decides what
	 * an id means.
	 */
	public static final int FLIP_VERTICAL = 1;
	public static final int FLIP_HORIZONTAL = 2;

	Context mContext;

	public RotationAdjust(Context c) {
		mContext = c;
	}

	/**
	 * FLIP_VERTICAL mirrors top to bottom; FLIP_HORIZONTAL mirrors left to right; any other id
	 * returns null.
	 */
	public Bitmap flipImage(int id) {
		Matrix mtx = new Matrix();

		switch (id) {
		case FLIP_VERTICAL:
			mtx.preScale(1, -1);
			break;
		case FLIP_HORIZONTAL:
			mtx.preScale(-1, 1);
			break;
		default:
			return null;
		}
		return Bitmap.createBitmap(Utils.tempbitmap, 0, 0, Utils.tempbitmap.getWidth(),
				Utils.tempbitmap.getHeight(), mtx, true);
	}

	/**
	 * ROTATE_RIGHT turns clockwise and ROTATE_LEFT counter-clockwise, so width and height swap.
	 * Other ids return null.
	 */
	public static Bitmap RotateBitmap(int id) {
		Matrix mtx = new Matrix();
		switch (id) {
		case ROTATE_RIGHT:
			mtx.postRotate(90);
			break;
		case ROTATE_LEFT:
			mtx.postRotate(-90);
			break;
		default:
			return null;
		}
		return Bitmap.createBitmap(Utils.tempbitmap, 0, 0, Utils.tempbitmap.getWidth(),
				Utils.tempbitmap.getHeight(), mtx, true);

	}

	/**
	 * Tag 0 frees the ratio and tags 1 to 7 fix it at a width:height pair; any other tag leaves
	 * the view's current setting unchanged.
	 */
	public static void cropView(int tag, CropImageView cropv) {

		switch (tag) {
		case 0: // free aspect ratio
			cropv.setFixedAspectRatio(false);
			break;
		case 1:
			cropv.setFixedAspectRatio(true);
			cropv.setAspectRatio(DEFAULT_ASPECT_RATIO_VALUES,
					DEFAULT_ASPECT_RATIO_VALUES);
			break;
		case 2:
			cropv.setFixedAspectRatio(true);
			// Example: 1:2 makes the crop box twice as tall as it is wide.
			cropv.setAspectRatio(1, 2);
			break;
		case 3:
			cropv.setFixedAspectRatio(true);
			cropv.setAspectRatio(2, 1);
			break;
		case 4:
			cropv.setFixedAspectRatio(true);
			cropv.setAspectRatio(3, 2);
			break;
		case 5:
			cropv.setFixedAspectRatio(true);
			cropv.setAspectRatio(3, 4);
			break;
		case 6:
			cropv.setFixedAspectRatio(true);
			cropv.setAspectRatio(3, 5);
			break;
		case 7:
			cropv.setFixedAspectRatio(true);
			cropv.setAspectRatio(4, 5);
			break;

		}
	}
}
