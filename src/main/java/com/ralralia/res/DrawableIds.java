package com.ralralia.res;

/**
 * Drawable resource identifiers.
 */
public final class DrawableIds {

    /**
     * Not final, so it can be reassigned at runtime and is never inlined.
     */
    public static int icon = 2130837504;
}
