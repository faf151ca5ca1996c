package com.ralralia.privacy.proxy.client;

/**
 * Each constant's name is passed to TransactionHook as the hooked method name.
 */
enum HookAppThreadMethods {
    TRANSACTION_getAccounts,
    TRANSACTION_getAccountsForPackage,
    TRANSACTION_getAccountsByTypeForPackage, 
    TRANSACTION_getAccountsForUser,
}
