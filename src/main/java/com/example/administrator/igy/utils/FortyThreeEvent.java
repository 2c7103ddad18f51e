/*
 * Wraps a single message string, stored once and read back through getMsg.
 */
package com.example.administrator.igy.utils;

public class FortyThreeEvent {
    public String mMsg;

    public FortyThreeEvent(String msg){
        mMsg=msg;
    }

    public String getMsg() {
        return mMsg;
    }
}
