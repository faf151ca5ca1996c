/*
 * Supplies the package name that the inherited provider looks up in ProviderCache before
 * forwarding getType, insert and query.
 */
package com.android.browser.provider;

import com.android.privacy.BaseContentProvider;

public class BrowserProviderProxy extends BaseContentProvider {

    @Override
    public String getTargetPackage() {
        return "com.android.browser";
    }

}
