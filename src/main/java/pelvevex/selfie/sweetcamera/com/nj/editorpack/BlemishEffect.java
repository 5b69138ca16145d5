package pelvevex.selfie.sweetcamera.com.nj.editorpack;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;

import pelvevex.selfie.sweetcamera.com.nj.BitmapUtils.Utils;

/**
 * Blurs small pieces of Utils.tempbitmap for the blemish tool.
 */
public class BlemishEffect {
	Context mContext;

	public BlemishEffect(Context c) {
		mContext = c;
	}

	/**
	 * The part of Utils.tempbitmap inside r, each pixel the average of the square of the given
	 * radius around it (samples past the edges repeat the edge pixels).
	 */
	public Bitmap fastblur(RectF r, int radius) {
		Bitmap src = Utils.tempbitmap;
		int left = (int) r.left, top = (int) r.top;
		int w = Math.max(1, Math.round(r.width())), h = Math.max(1, Math.round(r.height()));
		int sw = src.getWidth() - 1, sh = src.getHeight() - 1, n = (2 * radius + 1) * (2 * radius + 1);
		int[] out = new int[w * h];
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				int[] sum = new int[4];
				for (int dy = -radius; dy <= radius; dy++) {
					for (int dx = -radius; dx <= radius; dx++) {
						int c = src.getPixel(Math.max(0, Math.min(sw, left + x + dx)), Math.max(0, Math.min(sh, top + y + dy)));
						for (int s = 0; s < 4; s++)
							sum[s] += c >>> (s * 8) & 255;
					}
				}
				for (int s = 0; s < 4; s++)
					out[y * w + x] |= sum[s] / n << (s * 8);
			}
		}
		return LightenEffect.toBitmap(out, w, h);
	}
}
