/*
 * Shows CookingNote entries in a ListView, each row with the note's title and date, reusing row
 * views through a Holder stored in the row tag. It wraps the caller's list without copying, so
 * add, insert and remove act on that list, and a notifyDataSetChanged call is needed before the
 * view reflects them.
 */
package com.dallavel.bignotefree.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dallavel.bignotefree.R;
import com.dallavel.bignotefree.models.CookingNote;

import java.util.List;

public class CookingAdapter extends BaseAdapter {
    List<CookingNote> cookingNotes;
    Context context;
    Holder holder;
    public CookingAdapter(Context context, List<CookingNote> objects) {
        this.cookingNotes = objects;
        this.context = context;

    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Views are looked up only when a row is first inflated; recycled rows get them from the
        // tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).
                    inflate(R.layout.cooking_note_item, parent, false);
            holder = new Holder(convertView);
            holder.title = (TextView) convertView.findViewById(R.id.title_cooking_note);
            holder.date = (TextView) convertView.findViewById(R.id.date_cooking_note);

            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // Both texts are set on every bind because a recycled row may still show another note.
        holder.title.setText(cookingNotes.get(position).getTitle());
        holder.date.setText(cookingNotes.get(position).getDate());


        return convertView;
    }

    public void remove(CookingNote cookingNote) {
        cookingNotes.remove(cookingNote);
    }

    public void add(CookingNote cookingNote) {
        cookingNotes.add(cookingNote);
    }
    /**
     * Inserts at pos and shifts later notes down; pos must lie between 0 and the current size, or
     * List.add throws.
     */
    public void add(int pos,CookingNote object) {
        cookingNotes.add(pos,object);
    }

    @Override
    public int getCount() {
        return cookingNotes.size();
    }

    @Override
    public CookingNote getItem(int position) {
        return cookingNotes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as id, so an id changes when earlier notes are added or removed.
        return position;
    }

    public static class Holder {
        private View row;
        private TextView title;
        public TextView date;


        public Holder(View row) {
            this.row = row;
        }
    }
}
