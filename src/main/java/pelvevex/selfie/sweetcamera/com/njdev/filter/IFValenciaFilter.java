/*
 * Softer contrast, slight saturation boost, warm tint, fade 0.06, no vignette.
 */
package pelvevex.selfie.sweetcamera.com.njdev.filter;

import android.content.Context;

public class IFValenciaFilter extends IFImageFilter {

	public IFValenciaFilter(Context context) {
		super(0.9f, 1.05f, 1.08f, 1.0f, 0.9f, 0.06f, 0f);
	}
}
