// Stand-in for RenderScript's ScriptIntrinsicBlur: a box blur on the CPU, the radius across
// and then down, edges repeated.
package android.support.v8.renderscript;

public class ScriptIntrinsicBlur {
	private Allocation mInput;
	private float mRadius;

	public static ScriptIntrinsicBlur create(RenderScript rs, Element e) {
		return new ScriptIntrinsicBlur();
	}

	public void setInput(Allocation input) {
		mInput = input;
	}

	public void setRadius(float radius) {
		mRadius = radius;
	}

	public void forEach(Allocation out) {
		int w = mInput.mWidth, h = mInput.mHeight, r = Math.round(mRadius);
		int[] across = new int[w * h];
		pass(mInput.mPixels, across, w, h, 1, w, r);
		pass(across, out.mPixels, h, w, w, 1, r);
	}

	// Averages 2r+1 pixels around each pixel of each line; pixel k of line j is at j*lineStep+k*step.
	private static void pass(int[] src, int[] dst, int len, int lines, int step, int lineStep, int r) {
		int n = 2 * r + 1;
		for (int j = 0; j < lines; j++) {
			int base = j * lineStep;
			int[] sum = new int[4];
			for (int k = -r; k <= r; k++) {
				add(sum, src[base + Math.max(0, Math.min(len - 1, k)) * step], 1);
			}
			for (int k = 0; k < len; k++) {
				int p = 0;
				for (int c = 0; c < 4; c++) {
					p |= (sum[c] / n) << (c * 8);
				}
				dst[base + k * step] = p;
				add(sum, src[base + Math.min(len - 1, k + r + 1) * step], 1);
				add(sum, src[base + Math.max(0, k - r) * step], -1);
			}
		}
	}

	private static void add(int[] sum, int p, int sign) {
		for (int c = 0; c < 4; c++) {
			sum[c] += sign * ((p >>> (c * 8)) & 255);
		}
	}
}
