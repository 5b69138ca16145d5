/*
 * Grey only: saturation 0 and contrast 1.1, with no tint, fade or vignette.
 */
package pelvevex.selfie.sweetcamera.com.njdev.filter;

import android.content.Context;

public class IFInkwellFilter extends IFImageFilter {

	public IFInkwellFilter(Context context) {
		super(1.1f, 0f, 1.0f, 1.0f, 1.0f, 0f, 0f);
	}
}
