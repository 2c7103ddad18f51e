/*
 * Wraps one message string that getMsg returns as the constructor stored it.
 */
package com.example.administrator.igy.utils;

public class FiftyoneEvent {
    public String mMsg;

    public FiftyoneEvent(String msg){
        mMsg=msg;
    }

    public String getMsg() {
        return mMsg;
    }
}
