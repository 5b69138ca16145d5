/*
 * Builds the item views for the editor's horizontal pick lists, one call per index i into a Utils
 * table. Each method creates a wrapper, adds the clickable view to the caller's list so the caller
 * can find or restyle it later, and sets mContext as its click listener. The context therefore has
 * to implement View.OnClickListener, or the cast throws ClassCastException.
 */
package pelvevex.selfie.sweetcamera.com.nj.editorpack;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import pelvevex.selfie.sweetcamera.R;
import pelvevex.selfie.sweetcamera.com.nj.BitmapUtils.Utils;

import java.util.ArrayList;

public class HsBoundRuntime {

	Context mContext;

	public HsBoundRuntime(Context con) {
		mContext = con;

	}

	/**
	 * Builds a thumbnail item from Utils.mThumbResId. The ImageView itself is clickable and goes
	 * into tvCrop, while its centring wrapper is returned for the caller to add.
	 */
	public LinearLayout HSinitThumbList(int i, ArrayList<ImageView> tvCrop) {
		LinearLayout wrapper = new LinearLayout(mContext);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		wrapper.setLayoutParams(params);
		wrapper.setGravity(Gravity.CENTER);

		ImageView iv = new ImageView(mContext);
		iv.setImageResource(Utils.mThumbResId[i]);
		iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		iv.setOnClickListener((View.OnClickListener) mContext);
		wrapper.addView(iv);
		tvCrop.add(iv);
		return wrapper;

	}

	/**
	 * Builds a crop item labelled from Utils.cropArr. Here the wrapper is both the clickable view
	 * and the list entry, so its crop_deselection background is the part a caller can swap to mark
	 * the current choice.
	 */
	public LinearLayout HSCropList(int i, ArrayList<LinearLayout> tvCrop) {
		LinearLayout wrapper = new LinearLayout(mContext);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		wrapper.setGravity(Gravity.CENTER);

		wrapper.setLayoutParams(params);

		TextView tv = new TextView(mContext);
		tv.setText(Utils.cropArr[i]);
		tv.setTextColor(mContext.getResources().getColor(
				R.color.text_color_gray));
		tv.setTypeface(Typeface.DEFAULT_BOLD);
		// COMPLEX_UNIT_PX is needed because getDimension already returns pixels; the default sp
		// unit would scale the size a second time.
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(
				R.dimen.ed_cropsel_txt_size));
		tv.setPadding(5, 5, 5, 5);
		wrapper.addView(tv);
		wrapper.setBackgroundResource(R.drawable.crop_deselection);
		tvCrop.add(wrapper);
		wrapper.setOnClickListener((View.OnClickListener) mContext);
		return wrapper;
	}

	/**
	 * Builds a stroke-size item from Utils.mStrokeSizer. The clickable framed cell goes into
	 * tvCrop, but the method returns an outer wrapper holding that cell followed by a divider
	 * image.
	 */
	public LinearLayout HSBlurStroke(int i, ArrayList<LinearLayout> tvCrop) {

		LinearLayout wrap = new LinearLayout(mContext);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		wrap.setGravity(Gravity.CENTER);

		wrap.setLayoutParams(params);

		LinearLayout wrap2 = new LinearLayout(mContext);
		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		wrap2.setGravity(Gravity.CENTER);
		wrap.setPadding(5, 5, 5, 5);
		wrap2.setLayoutParams(params2);

		ImageView ivb = new ImageView(mContext);
		ivb.setImageResource(Utils.mStrokeSizer[i]);
		wrap.setOnClickListener((View.OnClickListener) mContext);
		wrap.addView(ivb);

		ImageView iv = new ImageView(mContext);
		iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
		iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		iv.setImageResource(R.drawable.crop_devider);
		wrap.setBackgroundResource(R.drawable.crop_deselection);

		tvCrop.add(wrap);
		wrap2.addView(wrap);
		wrap2.addView(iv);

		return wrap2;
	}

	/**
	 * Builds a sticker item from Utils.stickerThumbResId, made like HSinitThumbList but stretched
	 * with FIT_XY.
	 */
	public View initHsThumbList1(int i, ArrayList<ImageView> tvCrop) {
		LinearLayout wrapper = new LinearLayout(mContext);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		wrapper.setLayoutParams(params);
		wrapper.setGravity(Gravity.CENTER);

		ImageView iv = new ImageView(mContext);
		iv.setImageResource(Utils.stickerThumbResId[i]);
		iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		iv.setScaleType(ImageView.ScaleType.FIT_XY);
		iv.setOnClickListener((View.OnClickListener) mContext);
		wrapper.addView(iv);
		tvCrop.add(iv);
		return wrapper;

	}

}
