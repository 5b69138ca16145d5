package pelvevex.selfie.sweetcamera;

import android.content.res.AssetManager;

import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.Set;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowArscAssetManager14;

/**
 * Host fix: Robolectric lists an asset folder with every file below it ("0/a.png"), where a phone
 * lists only the names one level down ("0"). The sticker screen lists its category folders that way.
 */
@Implements(value = AssetManager.class, minSdk = 34)
public class AssetDirShadow extends ShadowArscAssetManager14 {

	@Implementation
	protected static String[] nativeList(long ptr, String path) throws IOException {
		String[] all = ShadowArscAssetManager14.nativeList(ptr, path);
		if (all == null)
			return null;
		Set<String> names = new LinkedHashSet<String>();
		for (String name : all)
			names.add(name.split("/")[0]);
		return names.toArray(new String[0]);
	}
}
