/*
 * Recipe group holding an id, a title and its list of sub items. The list has a getter but no
 * setter, so the no-argument constructor leaves it null.
 */
package com.dallavel.bignotefree.models;

import java.util.List;

public class KitchenNote {
    long id;
    String title;
    List<KitchenSubItem> subItemList;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<KitchenSubItem> getSubItemList() {
        return subItemList;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public KitchenNote() {
    }

    public KitchenNote(long id, String title, List<KitchenSubItem> subItemList) {
        this.id = id;
        this.title = title;
        this.subItemList = subItemList;
    }



}
