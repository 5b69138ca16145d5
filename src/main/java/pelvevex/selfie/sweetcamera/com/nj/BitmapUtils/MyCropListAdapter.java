/*
 * Feeds a list view with one row per label in list, pairing each label with the image resource at
 * the same index of resId. getView reuses a recycled row when it is given one, and otherwise
 * inflates crop_list_raw_item. It then sets the text, padding, color and image. resId needs at
 * least as many entries as list.
 */
package pelvevex.selfie.sweetcamera.com.nj.BitmapUtils;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import pelvevex.selfie.sweetcamera.R;

public class MyCropListAdapter extends BaseAdapter {

	Activity c;
	private int[] cropResId;
	String[] list;

	public MyCropListAdapter(Activity c, String[] list, int[] resId) {
		this.c = c;
		this.list = list;
		cropResId = resId;

	}

	@Override
	public int getCount() {
		return list.length;
	}

	@Override
	public Object getItem(int position) {
		return list[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		if (v == null)
			v = c.getLayoutInflater().inflate(R.layout.crop_list_raw_item, null);

		TextView tv = (TextView) v.findViewById(R.id.textView1);
		tv.setText(getItem(position) + "");
		// The text view carries its row position as a tag.
		tv.setTag(position);

		tv.setPadding(10, 10, 10, 10);
		tv.setTextColor(Color.WHITE);

		ImageView iv = (ImageView) v.findViewById(R.id.imageView1);
		iv.setImageResource(cropResId[position]);

		return v;
	}

}
