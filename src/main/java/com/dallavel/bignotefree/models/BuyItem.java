/*
 * Holds one priced item of a shopping list, with its text, its price and whether it has been
 * bought.
 */
package com.dallavel.bignotefree.models;

/**
 * A row of "buyitems" under the list parentId. isBuy is 1 when bought, 0 otherwise.
 */
public class BuyItem {
    long id;
    int parentId;
    String text;
    float price;
    /**
     * Only 1 means bought; setIsBuy does not check the value it is given.
     */
    int isBuy;

    public BuyItem(long id, int parentId, String text, float price, int isBuy) {
        this.id = id;
        this.parentId = parentId;
        this.text = text;
        this.price = price;
        this.isBuy = isBuy;
    }

    public long getId() {
        return id;
    }

    public int getParentId() {
        return parentId;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public int getIsBuy() {
        return isBuy;
    }

    public void setIsBuy(int isBuy) {
        this.isBuy = isBuy;
    }
}
