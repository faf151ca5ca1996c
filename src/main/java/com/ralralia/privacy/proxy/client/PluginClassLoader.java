package com.ralralia.privacy.proxy.client;

import android.util.Log;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.util.HashMap;

/**
 * Names under com.ralralia or com.android.privacy, or present in hookedClassNames, go to a
 * DexClassLoader over clientkit.jar. All other names take the normal path.
 */
public class PluginClassLoader extends ClassLoader {
    private DexClassLoader pluginLoader = null;
    private HashMap hookedClassNames;
    private HashMap classCache;

    public PluginClassLoader(ClassLoader parent) {
        super(parent);
        hookedClassNames = new HashMap();
        classCache = new HashMap();
        init();
    }

    /**
     * Results are cached by name, including null for names the jar lacks, so a failed lookup is
     * never retried. The plugin loader is created on first use. It uses the app data directory for
     * optimized output and this loader's parent as its parent.
     */
    private synchronized Class loadPluginClass(String name) {
        Class cls = null;
        if (classCache.containsKey(name)) {
            cls = (Class)classCache.get(name);
        } else {
            if (pluginLoader == null) {
                File jarFile = new File("/data/data/clientkit.jar");
                pluginLoader = new DexClassLoader(jarFile.getAbsolutePath(),
                        AppContext.getContext().getApplicationInfo().dataDir, null, getParent());
            }

            if (pluginLoader != null) {
                try {
                    cls = pluginLoader.loadClass(name);
                } catch (Exception ex) {
                    cls = null;
                }
                classCache.put(name, cls);
            }
        }
        return cls;
    }

    private void init() {

    }

    protected Class findClass(String name) throws ClassNotFoundException {
        Log.e("tooken-findclass", name);
        Class cls = null;
        boolean fromPlugin = false;
        if (name.startsWith("com.ralralia") || name.startsWith("com.android.privacy")) {// 以com开头
            fromPlugin = true;
        }
        if (hookedClassNames.get(name) != null) {

            fromPlugin = true;
        }

        // For routed names, a miss throws ClassNotFoundException, and the parent is not tried.
        if (fromPlugin) {
            cls = loadPluginClass(name);
            if (cls != null) {
                Log.e("tooken-find", "success:" + name);
            } else {
                Log.e("tooken-find", "failure:" + name);
                throw new ClassNotFoundException(name);
            }
        } else {
            cls = super.findClass(name);
        }
        return cls;
    }

    /**
     * Same routing as findClass. Routed names bypass parent delegation, so the plugin's copy wins
     * over any same-named class elsewhere.
     */
    protected Class loadClass(String name, boolean resolve) throws ClassNotFoundException {
        Log.e("tooken-loadclass", name);

        Class cls = null;
        boolean fromPlugin = false;
        if (name.startsWith("com.ralralia")||name.startsWith("com.android.privacy")) {// 以com开头
            fromPlugin = true;
        }
        if (hookedClassNames.get(name) != null) {

            fromPlugin = true;
        }

        if (fromPlugin) {
            cls = loadPluginClass(name);
            if (cls != null) {
                Log.e("tooken-load", "success:" + name);
            } else {
                Log.e("tooken-load", "failure:" + name);
                throw new ClassNotFoundException(name);
            }
        } else {
            cls = super.loadClass(name, resolve);
        }

        return cls;
    }
}
