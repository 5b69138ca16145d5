/*
 * Holds the C2D_MESSAGE permission name as a constant string.
 */
package pelvevex.selfie.sweetcamera;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "pelvevex.selfie.sweetcamera.permission.C2D_MESSAGE";
    }
}
