/*
 * Wraps a single message string, set on construction and read through getMsg.
 */
package com.example.administrator.igy.utils;

public class NineteenEvent {
    public String mMsg;

    public NineteenEvent(String msg){
        mMsg=msg;
    }

    public String getMsg() {
        return mMsg;
    }
}
