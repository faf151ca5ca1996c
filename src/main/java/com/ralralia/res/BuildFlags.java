/*
 * Holds one constant boolean, ENABLED, which is fixed to true at build time.
 */
package com.ralralia.res;

/**
 * Build flags.
 */
public final class BuildFlags {

    public static final boolean ENABLED = true;

}
