package com.ralralia.privacy.proxy.client;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

/**
 * Callback set on a GPS status listener's handler; the spoofer sends that listener its own GPS
 * events, and every message is then passed on to the handler.
 */
public class GpsHandlerCallback implements Handler.Callback {

    private final Handler target;

    public GpsHandlerCallback(Handler handler) {
        this.target = handler;
    }

    public boolean handleMessage(Message msg) {
        Log.e("tooken-gps-handler", "code:" + msg.what);
        target.handleMessage(msg);
        return true;
    }
}
