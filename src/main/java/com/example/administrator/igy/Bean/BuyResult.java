/*
 * Holds one buy status string with a getter and setter; it starts as null.
 */
package com.example.administrator.igy.Bean;

public class BuyResult {

    private String buyStatus;

    public String getBuyStatus() {
        return buyStatus;
    }

    public void setBuyStatus(String buyStatus) {
        this.buyStatus = buyStatus;
    }
}
