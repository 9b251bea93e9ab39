/*
 * Holds the name of this package's C2D_MESSAGE permission as a constant.
 */
package com.quavidor.keypade.lock.screen;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.quavidor.keypade.lock.screen.permission.C2D_MESSAGE";
    }
}
