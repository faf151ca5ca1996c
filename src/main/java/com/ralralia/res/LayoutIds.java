package com.ralralia.res;

/**
 * Layout resource identifiers.
 */
public final class LayoutIds {

    /**
     * Not final, so it can be reassigned at runtime and is never inlined.
     */
    public static int layout = 2130903040;
}
