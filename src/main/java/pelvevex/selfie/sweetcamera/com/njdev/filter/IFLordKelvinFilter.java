/*
 * Strong warm cast, red 1.25 against blue 0.7, with mild fade and vignette.
 */
package pelvevex.selfie.sweetcamera.com.njdev.filter;

import android.content.Context;

public class IFLordKelvinFilter extends IFImageFilter {

	public IFLordKelvinFilter(Context context) {
		super(1.1f, 1.1f, 1.25f, 1.0f, 0.7f, 0.04f, 0.2f);
	}
}
