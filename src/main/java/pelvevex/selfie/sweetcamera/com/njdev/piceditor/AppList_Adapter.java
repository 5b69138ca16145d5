package pelvevex.selfie.sweetcamera.com.njdev.piceditor;

import android.app.Activity;

import java.util.ArrayList;

/**
 * The more-apps grid: icon and name per app; the caller opens the URL list's entry on a tap.
 */
public class AppList_Adapter extends BackActivityListAdapter {

	public AppList_Adapter(Activity c, ArrayList<String> listUrl, ArrayList<String> listIcon, ArrayList<String> listName) {
		super(c, listIcon, listName);
	}
}
