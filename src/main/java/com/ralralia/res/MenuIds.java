/*
 * Holds two non-final static int identifiers, so either one can be reassigned at runtime.
 */
package com.ralralia.res;

public final class MenuIds {

    public static int buttonBackground = 2130968576;

    public static int buttonIcon = 2130968577;

}
