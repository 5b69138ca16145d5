/*
 * More contrast, less saturation, cool tint with blue at 1.15, light vignette.
 */
package pelvevex.selfie.sweetcamera.com.njdev.filter;

import android.content.Context;

public class IFHudsonFilter extends IFImageFilter {

	public IFHudsonFilter(Context context) {
		super(1.1f, 0.9f, 0.9f, 1.0f, 1.15f, 0.05f, 0.3f);
	}
}
