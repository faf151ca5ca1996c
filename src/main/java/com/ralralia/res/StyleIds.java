package com.ralralia.res;

/**
 * Style resource identifiers.
 */
public final class StyleIds {

}
