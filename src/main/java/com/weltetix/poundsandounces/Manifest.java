/*
 * Exposes the package's C2D_MESSAGE permission name as a string constant.
 */
package com.weltetix.poundsandounces;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.weltetix.poundsandounces.permission.C2D_MESSAGE";
    }
}
