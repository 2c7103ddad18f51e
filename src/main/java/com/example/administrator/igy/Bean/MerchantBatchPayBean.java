/*
 * Holds one checked flag per item, false until setCheak is called.
 */
package com.example.administrator.igy.Bean;

public class MerchantBatchPayBean {
    private boolean isCheak;//是否选中

    public boolean isCheak() {
        return isCheak;
    }
    public void setCheak(boolean cheak) {
        isCheak=cheak;
    }

}
