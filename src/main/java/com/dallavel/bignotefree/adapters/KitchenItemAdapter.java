/*
 * Shows KitchenNote entries as rows that each hold a title and a nested ExpandableHeightListView
 * of the note's sub items, backed by a new KitchenSubItemListAdapter on each bind. Taps and long
 * presses on the title, the add view and the nested rows go to four optional callback interfaces
 * set through the setters, each getting the note or sub item with its group and, for sub items,
 * child position. The note list and every sub list are used by reference, so add, remove and
 * addKitchenSubItem change the caller's data and need a notifyDataSetChanged to show up.
 */
package com.dallavel.bignotefree.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dallavel.bignotefree.ExpandableHeightListView;
import com.dallavel.bignotefree.R;
import com.dallavel.bignotefree.models.KitchenNote;
import com.dallavel.bignotefree.models.KitchenSubItem;

import java.util.List;

public class KitchenItemAdapter extends BaseAdapter {
    List<KitchenNote> kitchenNotes;
    Context context;
    /**
     * Shared by all binds; it holds only the holder of the row being bound.
     */
    Holder holder;

    /**
     * Each callback may stay null; every listener below checks it before calling.
     */
    OnAddKitchenSubItem onAddKitchenSubItem;
    OnLongKitchenClick onLongKitchenClick;
    OnLongKitchenSubClick onLongKitchenSubClick;
    OnKitchenSubClick onKitchenSubClick;

    public KitchenItemAdapter(Context context, List<KitchenNote> objects) {
        this.kitchenNotes = objects;
        this.context = context;

    }


    public interface OnAddKitchenSubItem {
        void add(KitchenNote kitchenNote, int position);
    }

    public interface OnLongKitchenClick{
        void click(KitchenNote kitchenNote, int position);
    }

    public interface OnLongKitchenSubClick{
        void click(KitchenSubItemListAdapter kitchenSubItemListAdapter,KitchenSubItem kitchenSubItem, int groupPosition, int childPosition);
    }

    public interface OnKitchenSubClick {
        public abstract void click(KitchenSubItem kitchenSubItem, int groupPosition, int childPosition);
    }


    /**
     * Returns this so the setters can be chained; setOnKitchenSubClick returns void and so must
     * come last in a chain.
     */
    public KitchenItemAdapter setOnAddKitchenListener(OnAddKitchenSubItem onAddKitchenSubItem) {
        this.onAddKitchenSubItem = onAddKitchenSubItem;
        return this;
    }

    public KitchenItemAdapter setOnLongKitchenClick(OnLongKitchenClick onLongKitchenClick) {
        this.onLongKitchenClick = onLongKitchenClick;
        return this;
    }

    public KitchenItemAdapter setOnLongKitchenSubClick(OnLongKitchenSubClick onLongKitchenSubClick) {
        this.onLongKitchenSubClick = onLongKitchenSubClick;
        return this;
    }


    public void setOnKitchenSubClick(OnKitchenSubClick onKitchenSubClick) {
        this.onKitchenSubClick = onKitchenSubClick;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).
                    inflate(R.layout.kitchen_item, parent, false);
            holder = new Holder(convertView);
            holder.addKitchen = convertView.findViewById(R.id.add_item);
            holder.add_kitchen_subitem = (TextView) convertView.findViewById(R.id.add_kitchen_subitem);
            holder.kitchen_item_lw = (ExpandableHeightListView) convertView.findViewById(R.id.kitchen_item_lw);
            holder.add_kitchen_subitem.setTag(R.id.add_kitchen_subitem, Integer.valueOf(position));
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // A recycled row may have shown another note, so the nested adapter is made on every bind.
        // It wraps the sub list of the note at this position and uses that list by reference.
        holder.kitchenSubItemListAdapter = new KitchenSubItemListAdapter(context, kitchenNotes.get(position).getSubItemList());
        holder.kitchen_item_lw.setAdapter(holder.kitchenSubItemListAdapter);
        holder.kitchen_item_lw.setExpanded(true);

        // The listeners capture this bind's position and are replaced on the next bind, so a
        // recycled row reports the note it currently shows.
        holder.kitchen_item_lw.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                if (onKitchenSubClick != null) {
                    // pos indexes the note's sub list, the same list the nested adapter shows, so
                    // the clicked row and the item passed stay in step.
                    onKitchenSubClick.click(kitchenNotes.get(position).getSubItemList().get(pos), position, pos);
                }
            }
        });

        holder.kitchen_item_lw.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int pos, long id) {
                if (onLongKitchenSubClick != null) {
                    // the clicked list's own adapter, not the last bound row's
                    onLongKitchenSubClick.click((KitchenSubItemListAdapter) parent.getAdapter(),kitchenNotes.get(position).getSubItemList().get(pos), position, pos);
                }
                // Returning true consumes the long press, so a plain item click does not follow
                // it.
                return true;
            }
        });

        holder.add_kitchen_subitem.setText(kitchenNotes.get(position).getTitle());



        holder.addKitchen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onAddKitchenSubItem != null) {
                      onAddKitchenSubItem.add(kitchenNotes.get(position), position);
                }
            }
        });

        // A long press on the title reports the whole note with its group position.
        holder.add_kitchen_subitem.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onLongKitchenClick != null) {
                    onLongKitchenClick.click(kitchenNotes.get(position), position);
                }
                return true;
            }
        });

        return convertView;
    }


    /**
     * Removes the first note equal to the argument; its sub list goes with it.
     */
    public void remove(KitchenNote kitchenNote) {
        kitchenNotes.remove(kitchenNote);
    }

    public void add(KitchenNote kitchenNote) {
        kitchenNotes.add(kitchenNote);
    }

    /**
     * Adds to the sub list of the note the item belongs to (its parentid), which that note's
     * nested adapter shows. It does not notify the view.
     */
    public void addKitchenSubItem(KitchenSubItem kitchenSubItem)
    {
        // If no note has the item's parentid, the item is added nowhere; if several notes share
        // that id, each one gets it.
        for (KitchenNote kitchenNote : kitchenNotes) {
            if (kitchenNote.getId() == kitchenSubItem.getParentid()) kitchenNote.getSubItemList().add(kitchenSubItem);
        }
    }


    @Override
    public int getCount() {
        return kitchenNotes.size();
    }

    @Override
    public KitchenNote getItem(int position) {
        return kitchenNotes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it changes when earlier notes are added or removed.
        return position;
    }

    /**
     * Its kitchenSubItemListAdapter is replaced on every bind, so it always matches the note now
     * shown.
     */
    public static class Holder {
        private View row;
        private TextView add_kitchen_subitem;
        private View addKitchen;
        private ExpandableHeightListView kitchen_item_lw;
        private KitchenSubItemListAdapter kitchenSubItemListAdapter;

        public Holder(View row) {
            this.row = row;
        }
    }
}
