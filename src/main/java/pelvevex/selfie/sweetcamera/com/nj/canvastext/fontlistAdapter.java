/*
 * Feeds a font picker list with one row per entry of Utils.arrayString. Each row shows that name
 * rendered in the typeface Utils.FileStreamTypeface gives for the same position, the same index
 * that DragableMultilineTextObject.setTextTypeface takes.
 */
package pelvevex.selfie.sweetcamera.com.nj.canvastext;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import pelvevex.selfie.sweetcamera.R;
import pelvevex.selfie.sweetcamera.com.nj.BitmapUtils.Utils;

public class fontlistAdapter extends BaseAdapter {
	Context mContext;
	private LayoutInflater inflater;

	public fontlistAdapter(Context c) {
		inflater = (LayoutInflater) c
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mContext = c;
	}

	public int getCount() {
		return Utils.arrayString.length;
	}

	public Object getItem(int position) {
		return Utils.arrayString[position];
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		// Rows are recycled through a ViewHolder kept as the view tag, so findViewById runs only
		// when a row is first inflated.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.row_fontlist, null);
			holder = new ViewHolder();
			holder.tvlistFont = (TextView) convertView
					.findViewById(R.id.tvFontList);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tvlistFont.setText(Utils.arrayString[position]);
		holder.tvlistFont.setTypeface(Utils.FileStreamTypeface(mContext,
				position));

		return convertView;
	}

	private class ViewHolder {

		TextView tvlistFont;
	}

}
