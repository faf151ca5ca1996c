/*
 * Holds one constant boolean, ENABLED, which is fixed to true at build time.
 */
package com.ralralia.privacy.res;

/**
 * Build flags.
 */
public final class PrivacyBuildFlags {

    public static final boolean ENABLED = true;

}
