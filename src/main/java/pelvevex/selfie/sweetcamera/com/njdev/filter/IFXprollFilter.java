/*
 * Strongest contrast at 1.4, saturation 1.3, blue cut, vignette 0.4.
 */
package pelvevex.selfie.sweetcamera.com.njdev.filter;

import android.content.Context;

public class IFXprollFilter extends IFImageFilter {

	public IFXprollFilter(Context context) {
		super(1.4f, 1.3f, 1.05f, 1.1f, 0.85f, 0f, 0.4f);
	}
}
