package com.ralralia.privacy.res;

/**
 * Color resource identifiers.
 */
public final class PrivacyColorIds {

}
