/*
 * One sticker grid entry: an image path with its scheme prefix, plus an availability flag.
 */
package pelvevex.selfie.sweetcamera.com.stickers;

public class HsItem {
    public String path;
    public boolean isAvailable;


    public HsItem(String path, boolean isAvail) {
        this.path = path;
        this.isAvailable = isAvail;

    }
}
