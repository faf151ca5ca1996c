/*
 * Has no special name match in BaseSmsProvider, so it gets the default "sms" target.
 */
package com.android.providers.telephony;

public class SmsProvider extends BaseSmsProvider {

}
