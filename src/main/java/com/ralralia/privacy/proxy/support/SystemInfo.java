package com.ralralia.privacy.proxy.support;

import java.io.IOException;

/**
 * Facts about the system build, read from its build properties.
 */
public class SystemInfo {

    public static boolean isMIUI() {
        try {
            return BuildProperties.newInstance().getProperty("ro.miui.ui.version.name") != null;
        } catch (IOException e) {
            return false;
        }
    }
}
