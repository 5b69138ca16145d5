/*
 * Saturation cut to 0.6, green lowered, contrast raised, strong 0.7 vignette.
 */
package pelvevex.selfie.sweetcamera.com.njdev.filter;

import android.content.Context;

public class IFSutroFilter extends IFImageFilter {

	public IFSutroFilter(Context context) {
		super(1.15f, 0.6f, 1.0f, 0.9f, 0.95f, 0f, 0.7f);
	}
}
