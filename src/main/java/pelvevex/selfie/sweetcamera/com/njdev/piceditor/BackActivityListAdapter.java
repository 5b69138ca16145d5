/*
 * Grid adapter that shows one row per icon URL. Each row has a title from the name list and an
 * image loaded by Glide from the icon list at the same index. Rows are recycled through a
 * ViewHolder stored as the row's tag.
 */
package pelvevex.selfie.sweetcamera.com.njdev.piceditor;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import pelvevex.selfie.sweetcamera.R;

import java.util.ArrayList;

public class BackActivityListAdapter extends BaseAdapter {

    String TAG = "ListAdapter";

    ArrayList<String> iconArray = new ArrayList<String>();
    ArrayList<String> nameArray = new ArrayList<String>();

    private Activity mContext;
    int width;
    private LayoutInflater inflater;

    /**
     * Stores references to the caller's lists, which are read again at each getView call.
     */
    public BackActivityListAdapter(Activity c, ArrayList<String> listIcon, ArrayList<String> listName) {
        inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mContext = c;

        this.iconArray = listIcon;
        this.nameArray = listName;

    }

    @Override
    public int getCount() {
        // Counts the icon list only, so the name list must hold at least as many entries or
        // getView throws at the missing index.
        return iconArray.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the boxed position itself, not the entry's data.
        return i;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        View row = convertView;
        DisplayMetrics displaymetrics = mContext.getResources().getDisplayMetrics();
        width = displaymetrics.widthPixels;
        // Child views are inflated and looked up only for a new row; a recycled row brings its
        // holder in its tag.
        if (row == null) {
            row = LayoutInflater.from(mContext).inflate(R.layout.layout_back_activity_list_item, parent, false);
            holder = new ViewHolder();

            holder.image = (ImageView) row.findViewById(R.id.imglogo);
            holder.title = (TextView) row.findViewById(R.id.txtname);

            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }
        holder.title.setText(nameArray.get(position));
        // Glide shows the launcher icon until the URL loads, crops the result to fill the view,
        // and fades it in.
        Glide.with(mContext)
                .load(iconArray.get(position))
                .centerCrop()
                .placeholder(R.drawable.ic_launcher)
                .crossFade()
                .into(holder.image);
        System.gc();

        return row;
    }

    public class ViewHolder {
        ImageView image;
        TextView title;
        TextView des;
    }
}
