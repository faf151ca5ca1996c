/*
 * Declares no members of its own, so it inherits the "call_log" target from its parent.
 */
package com.android.providers.contacts;

public class CallLogProvider extends BaseCallLogProvider {
}
