/*
 * Checks that PluginClassLoader caches each lookup by class name, with failed lookups stored as
 * null entries, and that a class it cannot find throws ClassNotFoundException on every attempt.
 */
package com.ralralia.privacy.proxy.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ralralia.privacy.PApp;
import com.ralralia.privacy.PrivacyTestCase;
import com.ralralia.privacy.proxy.ReflectHelper;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Map;

public class PluginClassLoaderTest extends PrivacyTestCase {

    @Test
    public void moduleNamesGoToThePluginJarOthersLoadNormally() throws Exception {
        PluginClassLoader loader = new PluginClassLoader(getClass().getClassLoader());
        // The missing class is loaded twice, so a cached failure must still throw rather than
        // return null.
        for (int i = 0; i < 2; i++) {
            try {
                loader.loadClass("com.ralralia.privacy.Missing");
                fail();
            } catch (ClassNotFoundException expected) {
            }
        }
        // The plugin loader (a DexClassLoader over the jar) asks its parent first.
        assertEquals(PApp.class, loader.loadClass("com.ralralia.privacy.PApp"));
        // The private classCache map is read by reflection. After a missing class, a found class
        // and a java.util class, it holds two entries, so the java.util lookup was not cached.
        Map cache = (Map) ReflectHelper.getFieldValue(PluginClassLoader.class.getName(), "classCache", loader);
        assertTrue(cache.containsKey("com.ralralia.privacy.Missing") && cache.get("com.ralralia.privacy.Missing") == null);
        assertEquals(PApp.class, cache.get("com.ralralia.privacy.PApp"));
        assertEquals(ArrayList.class, loader.loadClass("java.util.ArrayList"));
        assertEquals(2, cache.size());
    }
}
