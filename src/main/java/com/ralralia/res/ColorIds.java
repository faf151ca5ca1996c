package com.ralralia.res;

/**
 * Color resource identifiers.
 */
public final class ColorIds {

}
