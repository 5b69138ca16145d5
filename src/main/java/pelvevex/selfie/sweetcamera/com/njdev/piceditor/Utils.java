/*
 * Six static string lists in two groups of three, with icons, names and URLs kept in step by
 * index; BackActivity fills and reads the back group.
 */
package pelvevex.selfie.sweetcamera.com.njdev.piceditor;

import java.util.ArrayList;

public class Utils {

    public static ArrayList<String> listIcon = new ArrayList<String>();
    public static ArrayList<String> listName = new ArrayList<String>();
    public static ArrayList<String> listUrl = new ArrayList<String>();
    public static ArrayList<String> listIcon_back = new ArrayList<String>();
    public static ArrayList<String> listName_back = new ArrayList<String>();
    public static ArrayList<String> listUrl_back = new ArrayList<String>();
}
