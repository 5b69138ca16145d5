/*
 * Shared IF shader: stronger contrast and saturation, warm tint, light fade and vignette.
 */
package pelvevex.selfie.sweetcamera.com.njdev.filter;

import android.content.Context;

public class IFAmaroFilter extends IFImageFilter {

	public IFAmaroFilter(Context context) {
		super(1.1f, 1.15f, 1.05f, 1.0f, 0.95f, 0.05f, 0.3f);
	}
}
