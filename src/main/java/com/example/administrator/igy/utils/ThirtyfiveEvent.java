/*
 * Carries one message string from construction, read back through getMsg.
 */
package com.example.administrator.igy.utils;

public class ThirtyfiveEvent {
    public String mMsg;

    public ThirtyfiveEvent(String msg){
        mMsg=msg;
    }

    public String getMsg() {
        return mMsg;
    }
}
