/*
 * Slightly softer contrast, saturation unchanged, warm tint, light fade and vignette.
 */
package pelvevex.selfie.sweetcamera.com.njdev.filter;

import android.content.Context;

public class IFRiseFilter extends IFImageFilter {

	public IFRiseFilter(Context context) {
		super(0.95f, 1.0f, 1.08f, 1.04f, 0.92f, 0.06f, 0.15f);
	}
}
