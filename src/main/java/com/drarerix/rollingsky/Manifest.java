/*
 * Holds one permission name as a constant that code can reference.
 */
package com.drarerix.rollingsky;

public final class Manifest {
    public static final class permission {
        public static final String TT_PANGOLIN="fun.music.rollingsky.mi.openadsdk.permission.TT_PANGOLIN";
    }
}
