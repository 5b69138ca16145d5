// Stand-in for RenderScript's Element: only U8_4 (ARGB pixels) is used.
package android.support.v8.renderscript;

public class Element {

	public static Element U8_4(RenderScript rs) {
		return new Element();
	}
}
