/*
 * Soft contrast and saturation, faint warm tint, fade 0.1, vignette 0.3.
 */
package pelvevex.selfie.sweetcamera.com.njdev.filter;

import android.content.Context;

public class IFSierraFilter extends IFImageFilter {

	public IFSierraFilter(Context context) {
		super(0.85f, 0.8f, 1.05f, 1.0f, 0.95f, 0.1f, 0.3f);
	}
}
