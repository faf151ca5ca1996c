package com.ralralia.privacy.proxy.support;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Set;

/**
 * Read-only view of the system build.prop. The file is loaded once, when newInstance runs, and
 * every accessor reads that snapshot.
 */
public class BuildProperties {
    private final Properties properties;

    private BuildProperties() throws IOException {
        properties = new Properties();

        // The file sits under the system root directory. If it is missing or cannot be read,
        // newInstance throws IOException.
        try (FileInputStream in = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"))) {
            properties.load(in);
        }

    }

    public static BuildProperties newInstance() throws IOException {
        return new BuildProperties();
    }

    public String getProperty(String name) {
        return properties.getProperty(name);
    }

    public String getPropertyWithDefault(String name, String defaultvalue) {
        return properties.getProperty(name, defaultvalue);
    }
    
    
    /**
     * These return the Properties' own views, not copies.
     */
    public Set getEntries(){
        return properties.entrySet();
    }

    public boolean hasKey(final Object key){
        return properties.containsKey(key);
    }

    public boolean isEmpty(){
        return properties.isEmpty();
    }

    public boolean hasValue(final Object value){
        return properties.containsValue(value);
    }

    public Enumeration getKeyEnumeration(){
        return properties.keys();
    }

    public Set getKeySet(){
        return properties.keySet();
    }

    public int size(){
        return properties.size();
    }

    public Collection getValues(){
        return properties.values();
    }
}
