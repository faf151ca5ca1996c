package com.ralralia.privacy.res;

/**
 * Style resource identifiers.
 */
public final class PrivacyStyleIds {

}
