package pelvevex.selfie.sweetcamera.customViews;

/**
 * The finger paints the part of Utils.tempbitmap to keep; apply sets Utils.tempbitmap to that
 * part alone and RESULT_OK; back cancels.
 */
public class PaintAndCropActivity extends FreeCropActivity {

	@Override
	boolean brush() {
		return true;
	}
}
