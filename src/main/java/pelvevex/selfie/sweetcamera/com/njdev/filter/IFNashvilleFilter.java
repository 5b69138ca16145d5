/*
 * Flatter contrast, slightly less saturation, red raised, shadows lifted by 0.1 fade.
 */
package pelvevex.selfie.sweetcamera.com.njdev.filter;

import android.content.Context;

public class IFNashvilleFilter extends IFImageFilter {

	public IFNashvilleFilter(Context context) {
		super(0.85f, 0.9f, 1.12f, 0.98f, 1.0f, 0.1f, 0f);
	}
}
