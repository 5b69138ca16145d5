/*
 * Soft contrast, red and green raised over blue, fade 0.1, no vignette.
 */
package pelvevex.selfie.sweetcamera.com.njdev.filter;

import android.content.Context;

public class IFWaldenFilter extends IFImageFilter {

	public IFWaldenFilter(Context context) {
		super(0.85f, 0.9f, 1.1f, 1.1f, 0.85f, 0.1f, 0f);
	}
}
