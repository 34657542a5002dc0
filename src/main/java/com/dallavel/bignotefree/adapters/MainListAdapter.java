/*
 * Fills a ListView with CategoryNote rows, each showing the category title with an icon and
 * background colour picked by the category id. getView inflates a row only when none is recycled,
 * keeps its views in a Holder stored as the row's tag, then sets image, colour and title. The list
 * given to the constructor is used as is, and add and remove change it without calling
 * notifyDataSetChanged.
 */
package com.dallavel.bignotefree.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallavel.bignotefree.R;
import com.dallavel.bignotefree.models.CategoryNote;

import java.util.List;

public class MainListAdapter extends BaseAdapter
{
    List<CategoryNote> categoryNotes;
    Context context;
    /**
     * Holder of the row being bound, overwritten by each getView call.
     */
    Holder holder;
    public MainListAdapter(Context context,List<CategoryNote> objects) {

        categoryNotes = objects;
        this.context=context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        if(convertView==null)
        {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.categorynote_item, parent, false);
            holder = new Holder(convertView);
            holder.title=(TextView)convertView.findViewById(R.id.category_tw);
            holder.imageView=(ImageView)convertView.findViewById(R.id.iw_category);
            holder.ll=(LinearLayout)convertView.findViewById(R.id.ll);
            convertView.setTag(holder);
        }
        else
        {
            holder=(Holder)convertView.getTag();
        }
        // Ids 1 to 5 each have a fixed icon and colour; any other id sets neither, so a recycled
        // row keeps the icon and colour of the category it showed before, while the title below is
        // still set.
        switch (categoryNotes.get(position).getId()){
            case 1:
                holder.imageView.setImageResource(R.drawable.zametka_prozr);
                 holder.ll.setBackgroundColor(Color.parseColor("#FFD39B"));
                break;
            case 2:
                holder.imageView.setImageResource(R.drawable.pokupki_prozr);
                 holder.ll.setBackgroundColor(Color.GREEN);
                break;
            case 3:
                holder.imageView.setImageResource(R.drawable.kluchi_prozr);
                holder.ll.setBackgroundColor(Color.parseColor("#EE799F"));
                break;
            case 4:
                holder.imageView.setImageResource(R.drawable.kulinariya_prozr);
                holder.ll.setBackgroundColor(Color.parseColor("#CDB7B5"));
                break;
            case 5:
                holder.imageView.setImageResource(R.drawable.data_prozr);
                holder.ll.setBackgroundColor(Color.parseColor("#87CEFF"));
                break;
        }
        holder.title.setText(categoryNotes.get(position).getTitle());
        return convertView;
    }
    /**
     * Removes the first element equal to o, or nothing if none matches.
     */
    public void remove(CategoryNote o){
        categoryNotes.remove(o);
    }

    public void add(CategoryNote o){
        categoryNotes.add(o);
    }

    @Override
    public int getCount() {
        return categoryNotes.size();
    }

    @Override
    public CategoryNote getItem(int position) {
        return categoryNotes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so the ids of later rows shift after a removal.
        return position;
    }

    /**
     * Caches the three child views so each inflated row looks them up once.
     */
    public static class Holder
    {
        private TextView title;
        private ImageView imageView;
        private LinearLayout ll;

        private View row;
        public Holder(View row)
        {
            this.row=row;
        }
    }
}
