/*
 * High contrast and saturation, warm tint, no fade, vignette strength 0.4.
 */
package pelvevex.selfie.sweetcamera.com.njdev.filter;

import android.content.Context;

public class IFHefeFilter extends IFImageFilter {

	public IFHefeFilter(Context context) {
		super(1.25f, 1.3f, 1.08f, 1.0f, 0.9f, 0f, 0.4f);
	}
}
