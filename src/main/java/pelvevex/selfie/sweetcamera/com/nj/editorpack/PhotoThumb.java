package pelvevex.selfie.sweetcamera.com.nj.editorpack;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;

/**
 * The 21 effects of the Effects tool, each applied to the bitmap given at construction, which is
 * left unchanged.
 */
public class PhotoThumb {
	Context mContext;
	Bitmap bitmap;

	public PhotoThumb(Context c, Bitmap bm) {
		mContext = c;
		bitmap = bm;
	}

	/** Effects 0..14 and 19..20 are colour matrices, 15..18 work pixel by pixel. */
	public Bitmap ApplyEffectToImg(int i) {
		ColorMatrix cm = new ColorMatrix();
		switch (i) {
		case 0: // grey
			cm.setSaturation(0);
			break;
		case 1: // sepia
			cm.set(new float[] { 0.393f, 0.769f, 0.189f, 0, 0, 0.349f, 0.686f, 0.168f, 0, 0, 0.272f, 0.534f, 0.131f, 0, 0, 0, 0, 0, 1, 0 });
			break;
		case 2: // negative
			cm.set(new float[] { -1, 0, 0, 0, 255, 0, -1, 0, 0, 255, 0, 0, -1, 0, 255, 0, 0, 0, 1, 0 });
			break;
		case 3: // red tint
			cm.setScale(1.3f, 0.85f, 0.85f, 1);
			break;
		case 4: // green tint
			cm.setScale(0.85f, 1.3f, 0.85f, 1);
			break;
		case 5: // blue tint
			cm.setScale(0.85f, 0.85f, 1.3f, 1);
			break;
		case 6: // colour boost
			cm.setSaturation(2);
			break;
		case 7: // hue turn: red to green, green to blue, blue to red
			cm.set(new float[] { 0, 0, 1, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 1, 0 });
			break;
		case 8: // hue turn the other way
			cm.set(new float[] { 0, 1, 0, 0, 0, 0, 0, 1, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 1, 0 });
			break;
		case 9: // bright
			cm.set(new float[] { 1, 0, 0, 0, 50, 0, 1, 0, 0, 50, 0, 0, 1, 0, 50, 0, 0, 0, 1, 0 });
			break;
		case 10: // dark
			cm.setScale(0.6f, 0.6f, 0.6f, 1);
			break;
		case 11: // strong contrast
			cm.set(new float[] { 1.6f, 0, 0, 0, -77, 0, 1.6f, 0, 0, -77, 0, 0, 1.6f, 0, -77, 0, 0, 0, 1, 0 });
			break;
		case 12: // faded
			cm.set(new float[] { 0.6f, 0, 0, 0, 70, 0, 0.6f, 0, 0, 70, 0, 0, 0.6f, 0, 60, 0, 0, 0, 1, 0 });
			break;
		case 13: // warm
			cm.set(new float[] { 1.1f, 0, 0, 0, 20, 0, 1, 0, 0, 5, 0, 0, 0.8f, 0, 0, 0, 0, 0, 1, 0 });
			break;
		case 14: // cool
			cm.set(new float[] { 0.8f, 0, 0, 0, 0, 0, 1, 0, 0, 5, 0, 0, 1.1f, 0, 20, 0, 0, 0, 1, 0 });
			break;
		case 15:
		case 16:
		case 17:
		case 18:
			return pixelEffect(i);
		case 19: // purple
			cm.set(new float[] { 1.1f, 0.1f, 0, 0, 10, 0, 0.8f, 0, 0, 0, 0.1f, 0, 1.2f, 0, 20, 0, 0, 0, 1, 0 });
			break;
		default: // golden
			cm.set(new float[] { 0.5f, 0.5f, 0.1f, 0, 40, 0.4f, 0.5f, 0.1f, 0, 20, 0.2f, 0.3f, 0.1f, 0, 0, 0, 0, 0, 1, 0 });
			break;
		}
		return LightenEffect.applyMatrix(bitmap, cm);
	}

	/** 15 posterise, 16 vignette, 17 black and white threshold, 18 solarise. */
	Bitmap pixelEffect(int i) {
		int w = bitmap.getWidth(), h = bitmap.getHeight();
		int[] px = new int[w * h];
		bitmap.getPixels(px, 0, w, 0, 0, w, h);
		float cx = w / 2f, cy = h / 2f, d2 = cx * cx + cy * cy;
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				int k = y * w + x, c = px[k] & 0xff000000;
				int grey = ((px[k] >> 16 & 255) * 30 + (px[k] >> 8 & 255) * 59 + (px[k] & 255) * 11) / 100;
				float f = 1 - 0.8f * ((x - cx) * (x - cx) + (y - cy) * (y - cy)) / d2;
				for (int s = 0; s < 24; s += 8) {
					int v = px[k] >> s & 255;
					if (i == 15)
						v = v / 64 * 85;
					else if (i == 16)
						v = (int) (v * f);
					else if (i == 17)
						v = grey > 127 ? 255 : 0;
					else if (v > 127)
						v = 255 - v;
					c |= v << s;
				}
				px[k] = c;
			}
		}
		return LightenEffect.toBitmap(px, w, h);
	}
}
