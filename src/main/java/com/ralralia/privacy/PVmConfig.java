package com.ralralia.privacy;

/**
 * One privacy config: its name, the value that stands in for the real data, and whether it is
 * restricted.
 */
public class PVmConfig {

    public String configName;

    public String value;

    public boolean restricted;

    public PVmConfig() {
    }

    public PVmConfig(int vid, int type, String label, String value) {
        this.configName = label;
        this.value = value;
    }
}
