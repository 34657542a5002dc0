package com.dallavel.bignotefree.models;

/**
 * A category or settings row: the id picks what the row opens and how it looks.
 */
public class CategoryNote {
    int id;
    String title;

    public CategoryNote(int id, String title) {
        this.id = id;
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
