/*
 * Wraps a single string message that getMsg returns as the constructor set it.
 */
package com.example.administrator.igy.utils;

public class TwentytwoEvent {
    public String mMsg;

    public TwentytwoEvent(String msg){
        mMsg=msg;
    }

    public String getMsg() {
        return mMsg;
    }
}
