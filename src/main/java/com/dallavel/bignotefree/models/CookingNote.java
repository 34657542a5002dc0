package com.dallavel.bignotefree.models;

/**
 * A row of "cooknotes": one shopping list with its title and date.
 */
public class CookingNote {
    long id;
    String title;
    String date;

    public CookingNote(long id, String title, String date) {
        this.id = id;
        this.title = title;
        this.date = date;
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
