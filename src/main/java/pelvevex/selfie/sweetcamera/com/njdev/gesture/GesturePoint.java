/*
 * Immutable point holding one x and y position as floats.
 */
package pelvevex.selfie.sweetcamera.com.njdev.gesture;

public class GesturePoint {

    public final float x;
    public final float y;

    public GesturePoint(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
