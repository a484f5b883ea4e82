/*
 * Holds two permission names as string constants, for code that must check or request them.
 */
package com.PelteRa.ZhongKe_AiChaChe;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {
    public static final class permission {
        public static final String BAIDU_LOCATION_SERVICE = "android.permission.BAIDU_LOCATION_SERVICE";
        /**
         * Namespaced under the app's own package name.
         */
        public static final String JPUSH_MESSAGE = "com.PelteRa.ZhongKe_AiChaChe.permission.JPUSH_MESSAGE";
    }
}
