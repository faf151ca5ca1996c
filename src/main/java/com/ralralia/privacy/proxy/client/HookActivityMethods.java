package com.ralralia.privacy.proxy.client;

/**
 * Each constant's name serves as the hooked method name for HookActivity.
 */
enum HookActivityMethods{
    //onBeforeTransact
    START_ACTIVITY_TRANSACTION,
    START_SERVICE_TRANSACTION,
}
