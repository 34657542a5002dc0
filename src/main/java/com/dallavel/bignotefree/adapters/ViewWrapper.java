/*
 * Holds one row view for RecyclerViewAdapterBase and keeps it with its own type V, so getView
 * needs no cast.
 */
package com.dallavel.bignotefree.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Holds one row view of a RecyclerViewAdapterBase.
 */
public class ViewWrapper<V extends View> extends RecyclerView.ViewHolder {

    private V view;

    public ViewWrapper(V itemView) {
        super(itemView);
        view = itemView;
    }

    public V getView() {
        return view;
    }
}
