package pelvevex.selfie.sweetcamera.com.nj.editorpack;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.ColorMatrix;

import pelvevex.selfie.sweetcamera.com.nj.BitmapUtils.Utils;

/**
 * Adjusts the photo held in Utils.tempbitmap when it was made; each call returns a new bitmap.
 */
public class LightenEffect {
	Context mContext;
	Bitmap src;

	public LightenEffect(Context c) {
		mContext = c;
		src = Utils.tempbitmap;
	}

	/** p 0..100, 50 leaves the photo unchanged. */
	public Bitmap doBrightness(int p) {
		float v = (p - 50) * 2;
		return applyMatrix(src, new ColorMatrix(new float[] { 1, 0, 0, 0, v, 0, 1, 0, 0, v, 0, 0, 1, 0, v, 0, 0, 0, 1, 0 }));
	}

	/** p 0..100, 50 leaves the photo unchanged; the scale runs 0.5..1.5 about mid grey. */
	public Bitmap adjustedContrast(int p) {
		float c = (p + 50) / 100f, t = 128 * (1 - c);
		return applyMatrix(src, new ColorMatrix(new float[] { c, 0, 0, 0, t, 0, c, 0, 0, t, 0, 0, c, 0, t, 0, 0, 0, 1, 0 }));
	}

	public Bitmap setSaturation(float sat) {
		ColorMatrix cm = new ColorMatrix();
		cm.setSaturation(sat);
		return applyMatrix(src, cm);
	}

	/** Grey tones plus depth times each channel weight. */
	public Bitmap createSepiaToningEffect(int depth, double red, double green, double blue) {
		float r = (float) (depth * red), g = (float) (depth * green), b = (float) (depth * blue);
		return applyMatrix(src, new ColorMatrix(new float[] { 0.3f, 0.59f, 0.11f, 0, r, 0.3f, 0.59f, 0.11f, 0, g, 0.3f, 0.59f, 0.11f, 0, b, 0, 0, 0, 1, 0 }));
	}

	/** Centre 1 + 4k, the four neighbours -k, with k = p / 100; border pixels are kept. */
	public Bitmap sharpenImage(int p) {
		float k = p / 100f;
		int w = src.getWidth(), h = src.getHeight();
		int[] in = new int[w * h];
		src.getPixels(in, 0, w, 0, 0, w, h);
		int[] out = in.clone();
		for (int y = 1; y < h - 1; y++) {
			for (int x = 1; x < w - 1; x++) {
				int i = y * w + x, c = in[i] & 0xff000000;
				for (int s = 0; s < 24; s += 8) {
					int n = (in[i - 1] >> s & 255) + (in[i + 1] >> s & 255) + (in[i - w] >> s & 255) + (in[i + w] >> s & 255);
					c |= clamp((1 + 4 * k) * (in[i] >> s & 255) - k * n) << s;
				}
				out[i] = c;
			}
		}
		return toBitmap(out, w, h);
	}

	static int clamp(float v) {
		return Math.max(0, Math.min(255, Math.round(v)));
	}

	static Bitmap toBitmap(int[] px, int w, int h) {
		Bitmap bm = Bitmap.createBitmap(w, h, Config.ARGB_8888);
		bm.setPixels(px, 0, w, 0, 0, w, h);
		return bm;
	}

	/** Applies the colour matrix to every pixel of bm (alpha kept) into a new bitmap. */
	static Bitmap applyMatrix(Bitmap bm, ColorMatrix cm) {
		float[] m = cm.getArray();
		int w = bm.getWidth(), h = bm.getHeight();
		int[] px = new int[w * h];
		bm.getPixels(px, 0, w, 0, 0, w, h);
		for (int i = 0; i < px.length; i++) {
			int r = px[i] >> 16 & 255, g = px[i] >> 8 & 255, b = px[i] & 255;
			px[i] = px[i] & 0xff000000 | clamp(m[0] * r + m[1] * g + m[2] * b + m[4]) << 16
					| clamp(m[5] * r + m[6] * g + m[7] * b + m[9]) << 8 | clamp(m[10] * r + m[11] * g + m[12] * b + m[14]);
		}
		return toBitmap(px, w, h);
	}
}
