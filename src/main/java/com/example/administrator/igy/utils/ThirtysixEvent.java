/*
 * Wraps one message string, set at construction and returned through getMsg.
 */
package com.example.administrator.igy.utils;

public class ThirtysixEvent {
    public String mMsg;

    public ThirtysixEvent(String msg){
        mMsg=msg;
    }

    public String getMsg() {
        return mMsg;
    }
}
