/*
 * Carries one string message, set on construction and exposed through getMsg.
 */
package com.example.administrator.igy.utils;

public class FirstEvent {
    public String mMsg;

    public FirstEvent(String msg){
        mMsg=msg;
    }

    public String getMsg() {
        return mMsg;
    }
}
