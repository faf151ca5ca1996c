/*
 * Overrides getTargetPackage so the base content provider gets the fixed target name
 * "com.android.contacts".
 */
package com.android.providers.contacts;

import com.android.privacy.BaseContentProvider;

public class ContactsProvider extends BaseContentProvider {

    @Override
    public String getTargetPackage() {
        return "com.android.contacts";
    }
}
