/*
 * Reflection handle on java.lang.reflect.ArtField whose accessFlags reads as 0 when unresolved.
 */
package com.ralralia.privacy.proxy.reflection;

import com.ralralia.privacy.reflection.IntFieldDef;
import com.ralralia.privacy.reflection.ClassDef;

public class RefArtField {
    public static Class aClass = ClassDef.init(RefArtField.class, "java.lang.reflect.ArtField");
    public static IntFieldDef accessFlags;
}
