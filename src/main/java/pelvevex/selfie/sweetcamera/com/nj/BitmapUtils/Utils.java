/*
 * Holds the static state and lookup tables that the editing screens share, plus a helper that
 * loads a bundled font. Activities pass the image being edited through tempbitmap rather than
 * through intents, so whichever screen writes it last decides what the next one sees. DrawActivity
 * reads it on start and overwrites it on apply. Several arrays are parallel and must keep the same
 * length and order: mDrawColor with mpaintColor, the stroke drawables with mstrokeWidth, and
 * arrayString with fontArray, whose index FileStreamTypeface takes.
 */
package pelvevex.selfie.sweetcamera.com.nj.BitmapUtils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Environment;

import pelvevex.selfie.sweetcamera.R;
import pelvevex.selfie.sweetcamera.com.njdev.gesture.GesturePoint;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class Utils {

	public static Bitmap tempbitmap, resetbitmap;
	public static Bitmap bmp;
	public static int height, width;

	public static String[] cropArr = { "Custom", "Square", " 1:2 ", " 2:1 ", " 3:2 ", " 3:4 ", " 3:5 ", " 4:5 " };

	public static int filterIndex = -1;

	/**
	 * Both thumbnail tables have 20 entries, with 0 instead of a resource id at indexes 2 and 3.
	 */
	public static Integer[] mThumbResId = { R.drawable.crop, R.drawable.filter, 0, 0, R.drawable.blank_hs_button, R.drawable.blank_hs_button, R.drawable.blank_hs_button, R.drawable.blank_hs_button, R.drawable.brightness, R.drawable.contrast, R.drawable.saturation, R.drawable.warmth, R.drawable.blank_hs_button, R.drawable.blank_hs_button, R.drawable.blank_hs_button, R.drawable.mask, R.drawable.orientation, R.drawable.blank_hs_button, R.drawable.blank_hs_button, R.drawable.square_blur };
	public static Integer[] stickerThumbResId = { R.drawable.blank_hs_button, R.drawable.blank_hs_button, 0, 0, R.drawable.blank_hs_button, R.drawable.clip_arts, R.drawable.blank_hs_button, R.drawable.callouts, R.drawable.blank_hs_button, R.drawable.blank_hs_button, R.drawable.blank_hs_button, R.drawable.blank_hs_button, R.drawable.blank_hs_button, R.drawable.draw, R.drawable.text, R.drawable.blank_hs_button, R.drawable.blank_hs_button, R.drawable.frames, R.drawable.blank_hs_button, R.drawable.blank_hs_button };
	/**
	 * ARGB values: the first is fully transparent, and the rest share alpha 0x55, about one third
	 * opacity.
	 */
	public static Integer[] mColors = { 0, 0x55009933, 0x55CCCC00, 0x55CC3300, 0x55FF0066, 0x559966FF, 0x5566FFFF, 0x55003366, 0x55999966, 0x55339966, 0x55990000, 0x55996633, 0x559900CC, 0x55FF9900, 0x55191919 };
	public static  Integer[] mDrawColor = { R.drawable.red_color, R.drawable.skyblue_color, R.drawable.lightgreen_color, R.drawable.blue_color, R.drawable.pink_color, R.drawable.white_color };
	/**
	 * Opaque ARGB paint colors, one for each thumbnail in mDrawColor at the same index.
	 */
	public static int[] mpaintColor = {0xffc72525, 0xff2bc3df, 0xff2cae50, 0xff3b37f9, 0xffd324b4, 0xffffffff };

	public static Integer[] mStrokeSizer = { R.drawable.blank_hs_button, R.drawable.blank_hs_button, R.drawable.blank_hs_button, R.drawable.blank_hs_button, R.drawable.blank_hs_button, R.drawable.blank_hs_button, R.drawable.blank_hs_button, };
	public static Integer[] mStrokeSelected = { R.drawable.blank_hs_button, R.drawable.blank_hs_button, R.drawable.blank_hs_button, R.drawable.blank_hs_button, R.drawable.blank_hs_button, R.drawable.blank_hs_button, R.drawable.blank_hs_button, };
	/**
	 * Seven widths, one per entry of the seven-entry mStrokeSizer and mStrokeSelected arrays.
	 */
	public static int[] mstrokeWidth = { 5, 15, 25, 35, 45, 55, 65 };
	public static int color = Color.GREEN;
	@SuppressLint("NewApi")
	public static PorterDuff.Mode mode = android.graphics.PorterDuff.Mode.ADD;
	public static int BLUR_STROKE_WIDTH;

	public static ArrayList<GesturePoint> PointBuffer = new ArrayList<GesturePoint>();
	public static ArrayList<GesturePoint> mPointBuffer = new ArrayList<GesturePoint>();
	public static int  DEFAULT_GESTURE_STROKE_WIDTH = 15;;

	public static Integer[] mStrokeSizerRedEye = { R.drawable.stroke_a, R.drawable.stroke_b, R.drawable.stroke_c, R.drawable.stroke_d, R.drawable.stroke_e, R.drawable.stroke_f, R.drawable.stroke_g };
	public static int redeyecolor = Color.WHITE;

	public static int blemishcolor = Color.WHITE;

	public static int splashcolor = Color.BLUE;
	public static int splashstrokeWidth = 35;

	public static String[] arrayString = {"MyRaid Pro", "Cantate", "Brush Script MT", "Candy", "BrannBolfet", "Bastarda-K", "Snacker", "Forte", "Trocadero", "Antsy Regular", "Harrington"};
	/**
	 * Eleven raw font resources, in the same order as the eleven names in arrayString.
	 */
	static int[] fontArray = {R.raw.myriad_pro, R.raw.cantate, R.raw.brushscript, R.raw.candy, R.raw.brannbolfet, R.raw.bastarda, R.raw.snacker, R.raw.forte, R.raw.trocadero, R.raw.antsypan, R.raw.harington};

	// Copies the raw font to a temporary file, loads it from there and deletes the file
	public static Typeface FileStreamTypeface(Context context , int pos) {
		Typeface typeface = null;

		// pos must be 0 to 10; any other value throws ArrayIndexOutOfBoundsException before a
		// stream is opened.
		InputStream is = context.getResources().openRawResource(fontArray[pos]);

		String outPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/gmg_underground_tmp";
		final File path = new File(outPath);
		// If the folder on external storage can be neither found nor created, no copy happens and
		// null is returned.
		if (path.exists() || path.mkdirs()) {
			outPath = outPath + "/" + "tmp.raw";

			try {
				// The buffer is sized from available(); the loop still copies in chunks if one
				// read returns less than the whole resource.
				byte[] buffer = new byte[is.available()];

				BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(outPath));

				int l = 0;
				while ((l = is.read(buffer)) > 0)
					bos.write(buffer, 0, l);

				bos.close();
				// Loading must follow close so that all buffered bytes have reached the file.
				typeface = Typeface.createFromFile(outPath);
				File tmpDir = new File(outPath);
				// The file is removed once the typeface is built, so each call rewrites the same
				// tmp.raw.
				tmpDir.delete();
			} catch (IOException e) {
			}
		}
		try {
			// The input stream is closed whether or not the copy ran; an IOException during the
			// copy leaves typeface null.
			is.close();
		} catch (IOException e) {
		}

		return typeface;
	}

}
