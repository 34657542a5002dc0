/*
 * Shows CategoryNote titles in an ArrayAdapter, inflating one row per note with its title set in a
 * font loaded from the app assets. At construction each note is mapped to its starting index.
 * getItemId returns that index, so a row id follows the note object rather than its current
 * position, which is why hasStableIds reports true.
 */
package com.dallavel.bignotefree.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dallavel.bignotefree.R;
import com.dallavel.bignotefree.models.CategoryNote;

import java.util.HashMap;
import java.util.List;

public class StableArrayAdapter extends ArrayAdapter<CategoryNote> {

    Context context;

    List<CategoryNote> categoryNotes;
    final int INVALID_ID = -1;
    /**
     * Keys are the CategoryNote objects themselves, so lookups depend on how CategoryNote defines
     * equality and hashing; if two notes are equal, the later index overwrites the earlier one.
     */
    HashMap<CategoryNote, Integer> mIdMap = new HashMap<CategoryNote, Integer>();
    Holder holder;

    public StableArrayAdapter(Context context, int textViewResourceId,
                              List<CategoryNote> objects) {
        super(context, textViewResourceId, objects);
        this.context=context;
        categoryNotes=objects;
        for (int i = 0; i < objects.size(); ++i) {
            mIdMap.put(objects.get(i), i);
        }
    }

    @Override
    public long getItemId(int position) {
        long result;
        // A position below 0 or at or beyond the map's size gives -1.
        if (position < 0 || position >= mIdMap.size()) {
            result=INVALID_ID;
        } else { CategoryNote item = getItem(position);
            result=mIdMap.get(item);
        }
        return result;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Only a newly inflated row loads the font and stores its holder as the view tag, so a
        // recycled row skips the asset load and takes its holder back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.categorynote_item, parent, false);
            holder=new Holder(convertView);
            holder.title= (TextView) convertView.findViewById(R.id.category_tw);
            String custom_font = "segoesc.ttf";
            Typeface CF = Typeface.createFromAsset(context.getAssets(),custom_font);
            holder.title.setTypeface(CF);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        holder.title.setText(categoryNotes.get(position).getTitle());

        return convertView;
    }

    public static class Holder {
        private View row;
        private TextView title;
        public Holder(View convertView) {
            this.row = convertView;
        }
    }



}
