/*
 * Mutable value holding a coin string with two flags, selected and complete, all set by the
 * constructor and changeable through setters; nothing here links the two flags to each other.
 */
package com.tallatra.radiofm.models;

public class Coin {

    boolean isComplete;
    boolean isSelect;
    String coin;

    public Coin(String coin, boolean isSelect, boolean isComplete) {
        this.coin = coin;
        this.isSelect = isSelect;
        this.isComplete = isComplete;
    }

    public boolean isComplete() {
        return isComplete;
    }

    public void setComplete(boolean complete) {
        isComplete = complete;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getCoin() {
        return coin;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }
}
