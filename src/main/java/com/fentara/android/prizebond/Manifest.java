/*
 * Exposes the app's C2D_MESSAGE permission name as a string constant.
 */
package com.fentara.android.prizebond;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.fentara.android.prizebond.permission.C2D_MESSAGE";
    }
}
