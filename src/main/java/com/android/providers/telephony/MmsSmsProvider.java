/*
 * Declares nothing, so BaseSmsProvider matches its simple name and returns "mms-sms".
 */
package com.android.providers.telephony;

public class MmsSmsProvider extends BaseSmsProvider {

}
