/*
 * Declares the platform permission name for writing media storage as a constant.
 */
package com.zalbetia.myclick;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String WRITE_MEDIA_STORAGE = "android.permission.WRITE_MEDIA_STORAGE";
    }
}
