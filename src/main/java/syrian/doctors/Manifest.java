/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package syrian.doctors;

public final class Manifest {
    public static final class permission {

        public static final String C2D_MESSAGE = "syrian.doctors.permission.C2D_MESSAGE";
    }
}
