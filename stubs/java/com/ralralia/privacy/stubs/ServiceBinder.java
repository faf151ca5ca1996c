package com.ralralia.privacy.stubs;

import android.os.Binder;
import android.os.Parcel;

/**
 * Host stand-in for a system service binder: it counts the transactions that reach it and answers
 * each with a no-exception header and what its answer writes.
 */
public class ServiceBinder extends Binder {

    public interface Answer {
        void write(int code, Parcel data, Parcel reply);
    }

    public int calls;

    private final Answer answer;

    public ServiceBinder(String descriptor, Answer answer) {
        attachInterface(null, descriptor);
        this.answer = answer;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
        calls++;
        reply.writeNoException();
        answer.write(code, data, reply);
        return true;
    }
}
