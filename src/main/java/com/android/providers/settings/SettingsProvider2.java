/*
 * Overrides getTargetPackage so the base content provider gets the fixed target name "settings".
 */
package com.android.providers.settings;

import com.android.privacy.BaseContentProvider;

public class SettingsProvider2 extends BaseContentProvider {

    @Override
    public String getTargetPackage() {
        return "settings";
    }
}
