package com.ralralia.privacy.proxy.client;

/**
 * Each constant's name is passed to TransactionHook as the hooked method name.
 */
enum HookClipboardMethods {
    
    //onBeforeTransact
    TRANSACTION_getPrimaryClip,
    TRANSACTION_addPrimaryClipChangedListener,
}
