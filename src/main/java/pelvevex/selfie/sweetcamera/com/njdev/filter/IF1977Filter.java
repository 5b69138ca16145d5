/*
 * Shared IF shader with softer contrast, more saturation, raised red and slight fade.
 */
package pelvevex.selfie.sweetcamera.com.njdev.filter;

import android.content.Context;

public class IF1977Filter extends IFImageFilter {

	public IF1977Filter(Context context) {
		super(0.9f, 1.1f, 1.1f, 0.95f, 0.97f, 0.08f, 0f);
	}
}
