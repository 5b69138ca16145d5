/*
 * Static fields sharing one image path and one bitmap across screens.
 */
package pelvevex.selfie.sweetcamera.com.njdev.piceditor;

import android.graphics.Bitmap;

public class Constants {

    public static String selected_image_path;
    public static Bitmap startBmp;
}
