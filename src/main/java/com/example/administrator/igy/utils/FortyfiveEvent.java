/*
 * Carries one message string from the constructor, handed back by getMsg.
 */
package com.example.administrator.igy.utils;

public class FortyfiveEvent {
    public String mMsg;

    public FortyfiveEvent(String msg){
        mMsg=msg;
    }

    public String getMsg() {
        return mMsg;
    }
}
