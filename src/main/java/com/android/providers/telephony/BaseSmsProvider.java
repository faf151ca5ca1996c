/*
 * Chooses the target name from the simple name of the runtime subclass and falls back to "sms"
 * when no other name matches.
 */
package com.android.providers.telephony;

import com.android.privacy.BaseContentProvider;

public class BaseSmsProvider extends BaseContentProvider {

    @Override
    public String getTargetPackage() {
        // The match is on the exact simple name, so a subclass of MmsProvider gets "sms", not
        // "mms".
        String className = getClass().getSimpleName();
        String target = "sms";
        if ("MmsProvider".equals(className)) {
            target = "mms";
        } else if ("MmsSmsProvider".equals(className)) {
            target = "mms-sms";
        }
        return target;
    }
}
