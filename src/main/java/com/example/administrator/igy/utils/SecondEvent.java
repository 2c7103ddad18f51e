/*
 * Carries one string message stored by the constructor and returned by getMsg.
 */
package com.example.administrator.igy.utils;

public class SecondEvent {
    public String mMsg;

    public SecondEvent(String msg){
        mMsg=msg;
    }

    public String getMsg() {
        return mMsg;
    }
}
