/*
 * Shows the title of each KitchenSubItem in a nested list, reusing row views through a Holder in
 * each row tag. It works on the list passed in without copying, which in KitchenItemAdapter is a
 * note's own sub list, so add and remove here change that note's data and need
 * notifyDataSetChanged to appear.
 */
package com.dallavel.bignotefree.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dallavel.bignotefree.R;
import com.dallavel.bignotefree.models.KitchenSubItem;

import java.util.List;

public class KitchenSubItemListAdapter extends BaseAdapter {
    List<KitchenSubItem> kitchenSubItemList;
    Context context;
    Holder holder;

    public KitchenSubItemListAdapter(Context context, List<KitchenSubItem> objects) {
        
        this.kitchenSubItemList = objects;
        this.context = context;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The title view is looked up once per inflated row and then taken from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).
                    inflate(R.layout.kitchen_sub_item, parent, false);
            holder = new Holder(convertView);
            holder.title = (TextView) convertView.findViewById(R.id.title_kitchen_subitem);
            Log.d("TAG1", "  holder.title" + String.valueOf(holder.title));
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        
        // Set on every bind because a recycled row may still show another item's title.
        holder.title.setText(kitchenSubItemList.get(position).getTitle());
        Log.d("TAG1", "  holder.title text" + kitchenSubItemList.get(position).getTitle());
        return convertView;
    }


    /**
     * List.remove drops only the first item equal to the argument.
     */
    public void remove(KitchenSubItem kitchenSubItem) {
        kitchenSubItemList.remove(kitchenSubItem);
    }

    public void add(KitchenSubItem kitchenSubItem) {
        kitchenSubItemList.add(kitchenSubItem);
    }

    @Override
    public int getCount() {
        return kitchenSubItemList.size();
    }

    @Override
    public KitchenSubItem getItem(int position) {
        return kitchenSubItemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it shifts when earlier items change.
        return position;
    }

    public static class Holder {
        private View row;
        private TextView title;

        public Holder(View row) {
            this.row = row;
        }
    }
}
