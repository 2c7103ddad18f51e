/*
 * Carries a single string message stored by the constructor and read via getMsg.
 */
package com.example.administrator.igy.utils;

public class ThirtythreeEvent {
    public String mMsg;

    public ThirtythreeEvent(String msg){
        mMsg=msg;
    }

    public String getMsg() {
        return mMsg;
    }
}
