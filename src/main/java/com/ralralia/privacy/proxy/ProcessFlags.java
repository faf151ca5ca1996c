package com.ralralia.privacy.proxy;

/**
 * Set while this process is shutting down; the activity hook then answers starts itself.
 */
public class ProcessFlags {

    public static boolean isExit = false;
}
