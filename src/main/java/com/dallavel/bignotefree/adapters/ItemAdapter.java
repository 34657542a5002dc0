/*
 * Builds list rows that show CategoryNote titles, each in a row inflated from one layout resource.
 * getView reuses recycled rows, so each row is inflated only once and afterwards only its text is
 * changed. Items are read by position from the list given to the constructor.
 */
package com.dallavel.bignotefree.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dallavel.bignotefree.models.CategoryNote;

import java.util.ArrayList;

/**
 * Shows the titles of CategoryNote rows, each in the text view textId of layoutId.
 */
public class ItemAdapter extends BaseAdapter {
    ArrayList<CategoryNote> list;
    /**
     * These are the row layout to inflate and the TextView inside it that receives the title.
     */
    int layoutId, textId;
    boolean dragOnLongPress;
    Context context;

    public ItemAdapter(ArrayList<CategoryNote> list, int layoutId, int textId, boolean dragOnLongPress, Context context) {
        this.list = list;
        this.layoutId = layoutId;
        this.textId = textId;
        this.dragOnLongPress = dragOnLongPress;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is, and only its title text is replaced below.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        }
        ((TextView) convertView.findViewById(textId)).setText(list.get(position).getTitle());
        return convertView;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public CategoryNote getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row's position, not the CategoryNote id.
        return position;
    }
}
