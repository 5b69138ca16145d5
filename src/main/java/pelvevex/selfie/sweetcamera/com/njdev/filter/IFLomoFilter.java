/*
 * Strong contrast and saturation, faint green tint, heavy 0.8 vignette.
 */
package pelvevex.selfie.sweetcamera.com.njdev.filter;

import android.content.Context;

public class IFLomoFilter extends IFImageFilter {

	public IFLomoFilter(Context context) {
		super(1.35f, 1.3f, 1.0f, 1.05f, 0.95f, 0f, 0.8f);
	}
}
