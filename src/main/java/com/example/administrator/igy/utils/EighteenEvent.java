/*
 * Holds one message string given to the constructor and returned by getMsg.
 */
package com.example.administrator.igy.utils;

public class EighteenEvent {
    public String mMsg;

    public EighteenEvent(String msg){
        mMsg=msg;
    }

    public String getMsg() {
        return mMsg;
    }
}
