/*
 * Declares nothing, so BaseSmsProvider matches its simple class name and returns "mms".
 */
package com.android.providers.telephony;

public class MmsProvider extends BaseSmsProvider {

}
