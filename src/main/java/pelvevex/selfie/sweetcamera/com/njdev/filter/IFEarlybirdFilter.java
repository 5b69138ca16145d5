/*
 * Lower contrast and saturation, red up, blue down, fade 0.06, vignette 0.5.
 */
package pelvevex.selfie.sweetcamera.com.njdev.filter;

import android.content.Context;

public class IFEarlybirdFilter extends IFImageFilter {

	public IFEarlybirdFilter(Context context) {
		super(0.9f, 0.7f, 1.15f, 1.0f, 0.8f, 0.06f, 0.5f);
	}
}
