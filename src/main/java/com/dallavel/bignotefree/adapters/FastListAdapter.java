/*
 * Shows FastNote entries in a ListView with an expandable text body and a date, and reports long
 * presses on the body to an OnFastNoteSelected listener. Although it extends ArrayAdapter, count,
 * item lookup, add and remove all go straight to the list passed in, so the caller's list is the
 * source of rows. Expanded or collapsed state per position lives in a SparseBooleanArray that
 * ExpandableTextView receives through setText. Each bind stores the row's current position in a
 * tag on the text view, which the long-press listener reads when it fires.
 */
package com.dallavel.bignotefree.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dallavel.bignotefree.R;
import com.dallavel.bignotefree.models.FastNote;
import com.ms.square.android.expandabletextview.ExpandableTextView;

import java.util.List;

public class FastListAdapter extends ArrayAdapter<FastNote> {
    List<FastNote> fastNotes;
    Context context;

    OnFastNoteSelected onFastNoteSelected;


    /**
     * Keyed by list position, not by note, so after an insert or removal each state stays with its
     * position.
     */
    private final SparseBooleanArray mCollapsedStatus;

    public FastListAdapter(Context context, int res, List<FastNote> objects) {
        super(context, res, objects);
        this.context = context;
        this.fastNotes = objects;

        mCollapsedStatus = new SparseBooleanArray();
    }



    /**
     * Like add and remove below, it only changes the list and does not notify, so the caller must
     * refresh the view.
     */
    public void add(int pos,FastNote object) {
        fastNotes.add(pos,object);
    }

    @Override
    public void add(FastNote object) {
        fastNotes.add(object);
    }

    @Override
    public int getCount() {
        return fastNotes.size();
    }

    @Override
    public void remove(FastNote fastNote) {
        fastNotes.remove(fastNote);
    }

    @Override
    public FastNote getItem(int position) {
        return fastNotes.get(position);
    }

    public FastListAdapter setOnFastNoteSelected(OnFastNoteSelected onFastNoteSelected) {
        this.onFastNoteSelected = onFastNoteSelected;
        return this;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {

        final Holder viewHolder;

        if (convertView == null) {

            Log.i("POSITION",position+"");

            convertView = LayoutInflater.from(context).
                    inflate(R.layout.fast_item_lw, null, false);

            // The Holder constructor finds the inner text view itself; title and date are set
            // here.
            viewHolder = new Holder(convertView);
            viewHolder.title = (ExpandableTextView) convertView.findViewById(R.id.expand_text_view);
            viewHolder.date = (TextView) convertView.findViewById(R.id.date);
            convertView.setTag(viewHolder);

            // The position is kept in a keyed tag so the long-press listener reads the row's
            // current position at press time.
            viewHolder.expandable_text.setTag(R.id.expandable_text, new Integer(position));

        }else{
            Log.i("POSITION",position+"");
            viewHolder = (Holder) convertView.getTag();

            // A recycled row now shows a different position, so the tag must be rewritten before
            // the listener below reads it.
            viewHolder.expandable_text.setTag(R.id.expandable_text, new Integer(position));
        }

        // A new listener replaces the old one on every bind; it calls back only if a listener was
        // set with setOnFastNoteSelected, and it always consumes the press.
        viewHolder.expandable_text.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onFastNoteSelected != null) {
                    onFastNoteSelected.selected(fastNotes.get((Integer) viewHolder.expandable_text.getTag(R.id.expandable_text)), (Integer) viewHolder.expandable_text.getTag(R.id.expandable_text));
                }

                ((ListView) parent).getPositionForView((View)v.getParent());

                Log.i("CLICK",(Integer) viewHolder.expandable_text.getTag(R.id.expandable_text)+"");
                return true;
            }
        });

        // Any exception while setting the text is only printed, so the date below is still filled
        // in.
        try {
            viewHolder.title.setText(fastNotes.get(position).getText(), mCollapsedStatus, position);
            viewHolder.title.setOnExpandStateChangeListener(new ExpandableTextView.OnExpandStateChangeListener() {
                @Override
                public void onExpandStateChanged(TextView textView, boolean isExpanded) {
                    // When the expand state changes, the text is ellipsized at its end and the
                    // whole list is told to redraw, so row heights follow the new state.
                    textView.setEllipsize( TextUtils.TruncateAt.END );
                    notifyDataSetChanged();
                }
            });
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        Log.i("DATE",fastNotes.get(position).getDate());
        viewHolder.date.setText(fastNotes.get(position).getDate());

        return convertView;
    }


    public interface OnFastNoteSelected {
        void selected(FastNote fastNote, int position);
    }

    public static class Holder {

        private ExpandableTextView title;
        private TextView date;
        private TextView expandable_text;

        public Holder(View view) {
            expandable_text = (TextView) view.findViewById(R.id.expandable_text);
        }
    }
}
