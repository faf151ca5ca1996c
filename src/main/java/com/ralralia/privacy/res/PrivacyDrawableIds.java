package com.ralralia.privacy.res;

/**
 * Drawable resource identifiers.
 */
public final class PrivacyDrawableIds {

    /**
     * Not final, so it can be reassigned at runtime and is never inlined.
     */
    public static int icon = 2130837504;
}
