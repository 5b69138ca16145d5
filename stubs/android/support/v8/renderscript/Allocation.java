// Stand-in for RenderScript's Allocation: a copy of a bitmap's ARGB pixels.
package android.support.v8.renderscript;

import android.graphics.Bitmap;

public class Allocation {
	int[] mPixels;
	int mWidth;
	int mHeight;

	/**
	 * Ignores rs, unlike RenderScript, where the allocation belongs to the given context.
	 */
	public static Allocation createFromBitmap(RenderScript rs, Bitmap bitmap) {
		Allocation a = new Allocation();
		a.mWidth = bitmap.getWidth();
		a.mHeight = bitmap.getHeight();
		a.mPixels = new int[a.mWidth * a.mHeight];
		bitmap.getPixels(a.mPixels, 0, a.mWidth, 0, 0, a.mWidth, a.mHeight);
		return a;
	}

	public void copyTo(Bitmap bitmap) {
		bitmap.setPixels(mPixels, 0, mWidth, 0, 0, mWidth, mHeight);
	}
}
