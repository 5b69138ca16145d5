/*
 * High contrast, red 1.2 over green and blue, slight fade, vignette 0.6.
 */
package pelvevex.selfie.sweetcamera.com.njdev.filter;

import android.content.Context;

public class IFToasterFilter extends IFImageFilter {

	public IFToasterFilter(Context context) {
		super(1.25f, 1.1f, 1.2f, 0.9f, 0.8f, 0.03f, 0.6f);
	}
}
