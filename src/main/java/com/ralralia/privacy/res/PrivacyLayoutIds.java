package com.ralralia.privacy.res;

/**
 * Layout resource identifiers.
 */
public final class PrivacyLayoutIds {

    /**
     * Not final, so it can be reassigned at runtime and is never inlined.
     */
    public static int layout = 2130903040;
}
