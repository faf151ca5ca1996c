/*
 * Declares no members, so it inherits the "com.android.contacts" target from its parent class.
 */
package com.android.providers.contacts;

public class ContactsProvider2ForLG extends ContactsProvider{
}
