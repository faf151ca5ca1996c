/*
 * Immutable record of a config name, its value and an enabled flag, set once by the constructor
 * and read through three getters.
 */
package com.ralralia.privacy.client;

/**
 * A config record as the privacy app stores it.
 */
public class RecCfg {

    private final String cfg;
    private final String val;
    private final boolean enabled;

    public RecCfg(String cfg, String val, boolean enabled) {
        this.cfg = cfg;
        this.val = val;
        this.enabled = enabled;
    }

    public String getCfg() {
        return cfg;
    }

    public String getVal() {
        return val;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
