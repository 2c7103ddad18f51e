/*
 * Wraps a single message string, set on construction and read through getMsg.
 */
package com.example.administrator.igy.utils;

public class EighthEvent {
    public String mMsg;

    public EighthEvent(String msg){
        mMsg=msg;
    }

    public String getMsg() {
        return mMsg;
    }
}
