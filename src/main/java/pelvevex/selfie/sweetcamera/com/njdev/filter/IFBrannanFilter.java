/*
 * Contrast up to 1.3, saturation cut to 0.7, blue lowered, no fade.
 */
package pelvevex.selfie.sweetcamera.com.njdev.filter;

import android.content.Context;

public class IFBrannanFilter extends IFImageFilter {

	public IFBrannanFilter(Context context) {
		super(1.3f, 0.7f, 1.05f, 1.0f, 0.85f, 0f, 0f);
	}
}
