/*
 * Holds the package-scoped C2D_MESSAGE permission name as a constant.
 */
package com.valretia.kashmirlife;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.valretia.kashmirlife.permission.C2D_MESSAGE";
    }
}
