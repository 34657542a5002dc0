/*
 * Holds one quick note with its text and date; its isExpand flag is not set by the constructor, so
 * every new note starts folded.
 */
package com.dallavel.bignotefree.models;

/**
 * A row of "fastnotes". isExpand is kept in memory only.
 */
public class FastNote {
    long id;
    String text;
    String date;
    boolean isExpand;

    /**
     * The id comes last in this constructor, after the text and date.
     */
    public FastNote(String text, String date, long id) {
        this.text = text;
        this.date = date;
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getDate() {
        return date;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public void setIsExpand(boolean isExpand) {
        this.isExpand = isExpand;
    }
}
