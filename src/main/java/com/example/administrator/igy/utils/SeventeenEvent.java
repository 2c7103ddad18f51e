/*
 * Holds one message string from construction, handed back through getMsg.
 */
package com.example.administrator.igy.utils;

public class SeventeenEvent {
    public String mMsg;

    public SeventeenEvent(String msg){
        mMsg=msg;
    }

    public String getMsg() {
        return mMsg;
    }
}
