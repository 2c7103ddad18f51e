/*
 * Wraps one string message that the constructor stores and getMsg returns.
 */
package com.example.administrator.igy.utils;

public class Event2 {
    public String mMsg;

    public Event2(String msg){
        mMsg=msg;
    }

    public String getMsg() {
        return mMsg;
    }
}
