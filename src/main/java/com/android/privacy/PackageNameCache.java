package com.android.privacy;

/**
 * The package of this process, passed on as the calling package of forwarded calls.
 */
public class PackageNameCache {

    private static String packageName;

    public static String getPackageName() {
        return packageName;
    }

    public static void setPackageName(String name) {
        packageName = name;
    }
}
