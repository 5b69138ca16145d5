/*
 * Saturation 0 greys the photo, then the 1.12/0.92/0.68 tint browns it.
 */
package pelvevex.selfie.sweetcamera.com.njdev.filter;

import android.content.Context;

public class IFImageSepiaFilter extends IFImageFilter {

	public IFImageSepiaFilter(Context context) {
		super(1.0f, 0f, 1.12f, 0.92f, 0.68f, 0f, 0f);
	}
}
