/*
 * Overrides getTargetPackage so the base content provider gets the fixed target name "call_log".
 */
package com.android.providers.contacts;

import com.android.privacy.BaseContentProvider;

public class BaseCallLogProvider extends BaseContentProvider {

    @Override
    public String getTargetPackage() {
        return "call_log";
    }
}
