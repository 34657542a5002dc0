/*
 * Shows a list of BuyItem entries in a ListView, one inflated row per item with text, price and a
 * status icon, and totals their prices. The adapter holds the caller's list by reference, so add
 * and remove change that list directly, and the caller must call notifyDataSetChanged afterwards
 * for the view to show the change. Rows are recycled through a Holder kept in each row's tag.
 */
package com.dallavel.bignotefree.adapters;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallavel.bignotefree.R;
import com.dallavel.bignotefree.models.BuyItem;

import java.util.List;

public class BuyItemAdapter extends BaseAdapter {
    List<BuyItem> buyItems;
    Context context;
    /**
     * Reused across getView calls; it only points at the holder of the row being bound at the
     * moment.
     */
    Holder holder;
    public BuyItemAdapter(Context context, List<BuyItem> objects) {
        this.buyItems = objects;
        this.context = context;

    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row gets its views looked up once and stored in its tag; a recycled row takes
        // them back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).
                    inflate(R.layout.by_item, parent, false);
            holder = new Holder(convertView);
            holder.text = (TextView) convertView.findViewById(R.id.text);
            holder.price = (TextView) convertView.findViewById(R.id.price);
            holder.iw_done = (ImageView) convertView.findViewById(R.id.iw_done);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // An isBuy of exactly 1 marks the item bought; any other value counts as not bought.
        if(buyItems.get(position).getIsBuy()==1)
        {
            holder.iw_done.setImageResource(R.drawable.ok);
            // OR adds the strike-through bit without touching the other paint flags.
            holder.text.setPaintFlags( holder.text.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.price.setPaintFlags( holder.price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
        else
        {
            holder.iw_done.setImageResource(R.drawable.delete);
            // A recycled row may still carry strike-through from a bought item, so the bit is
            // cleared with AND NOT.
            holder.text.setPaintFlags( holder.text.getPaintFlags() &  (~Paint.STRIKE_THRU_TEXT_FLAG));
            holder.price.setPaintFlags( holder.price.getPaintFlags() &  (~Paint.STRIKE_THRU_TEXT_FLAG));
        }
        holder.text.setText(buyItems.get(position).getText());
        // Appending an empty string turns the price into a String, so the CharSequence overload of
        // setText is used.
        holder.price.setText(buyItems.get(position).getPrice()+"");

        return convertView;
    }

    /**
     * Adds every item's price into a float; an empty list gives 0, and prices 2 and 3 give 5.0.
     */
    public float calculateSumm()
    {
        float summ=0;
        for (BuyItem buyItem:buyItems)
        {
            summ+=buyItem.getPrice();
        }
        return summ;
    }

    public void remove(BuyItem buyItem) {
        buyItems.remove(buyItem);
    }

    public void add(BuyItem buyItem) {
        buyItems.add(buyItem);
    }

    @Override
    public int getCount() {
        return buyItems.size();
    }

    @Override
    public BuyItem getItem(int position) {
        return buyItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift when items are added or removed before it.
        return position;
    }

    public static class Holder {
        private View row;
        private TextView text;
        public TextView price;
        public ImageView iw_done;

        public Holder(View row) {
            this.row = row;
        }
    }
}
