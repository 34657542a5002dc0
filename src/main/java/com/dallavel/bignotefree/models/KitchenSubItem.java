/*
 * One recipe entry, linked to its KitchenNote by parentid. The ingredients and cooking text are
 * public fields, and the other fields sit behind accessors. It is serializable, so it can be
 * passed in a Bundle or Intent.
 */
package com.dallavel.bignotefree.models;

import android.util.Log;

import java.io.Serializable;

public class KitchenSubItem implements Serializable {
    long id;
    long parentid;
    public String ingridients;
    public String cook;
    String title;

    public KitchenSubItem() {
    }

    public long getParentid() {
        return parentid;
    }

    public void setParentid(long parentid) {
        this.parentid = parentid;
    }

    public KitchenSubItem(long id, long parentid, String title, String ingridients, String cook) {
        this.id = id;
        this.parentid = parentid;
        this.ingridients = ingridients;
        this.cook = cook;
        this.title = title;
        // Logs the title under the tag TAG1 on every call of this constructor, whatever the caller
        // is doing.
        Log.d("TAG1", "was saved title..." + title);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }
}
