// Stand-in for GPUImage's renderer: no OpenGL here, so the image comes back as an unfiltered copy.
package jp.co.cyberagent.android.gpuimage;

import java.util.List;

import android.content.Context;
import android.graphics.Bitmap;

public class GPUImage {

	public interface ResponseListener<T> {
		void response(T item);
	}

	private GPUImageFilter mFilter;
	private Bitmap mImage;

	public GPUImage(Context context) {
	}

	public void setFilter(GPUImageFilter filter) {
		mFilter = filter;
	}

	public void setImage(Bitmap bitmap) {
		mImage = bitmap;
	}

	public Bitmap getBitmapWithFilterApplied() {
		return mImage.copy(Bitmap.Config.ARGB_8888, true);
	}

	public static void getBitmapForMultipleFilters(Bitmap bitmap,
			List<GPUImageFilter> filters, ResponseListener<Bitmap> listener) {
		// Hands the listener one unfiltered copy per filter, where GPUImage passes the result of
		// each filter.
		for (GPUImageFilter filter : filters) {
			listener.response(bitmap.copy(Bitmap.Config.ARGB_8888, true));
		}
	}
}
