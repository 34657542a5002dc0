/*
 * Shows FastNote texts in RecyclerView rows that grow from one line to the full text on a tap, and
 * shrink back on the next. SubViewHolder's own click listener does the work: it turns the text
 * red, records the row's first height, sets the line limit, animates the text view's layout height
 * over 300 ms and then calls an inner callback. onBindViewHolder resets a recycled holder to the
 * note's state and installs that callback, which flips the note's isExpand, so the expanded state
 * lives in the note and carries over when holders are recycled. The list passed in is used
 * directly, and add and addAll call no notify method.
 */
package com.dallavel.bignotefree.adapters;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.dallavel.bignotefree.R;
import com.dallavel.bignotefree.models.FastNote;
import com.ms.square.android.expandabletextview.ExpandableTextView;

import java.util.List;

public class RecycleFastAdapter extends RecyclerView.Adapter<RecycleFastAdapter.SubViewHolder> {
    private List<FastNote> fastNotes;
    private Context context;
    OnFastNoteSelected onFastNoteSelected;

    public RecycleFastAdapter(Context context, List<FastNote> fastNotes) {
        this.context = context;
        this.fastNotes = fastNotes;
    }

    @Override
    public SubViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView;
        // Inflating with a null root drops the layout attributes of the row's root element, so the
        // row is laid out with the layout manager's default params.
        rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fast_item_lw, null);
        return new SubViewHolder(rootView);
    }

    /**
     * Returns this so the call can be chained after the constructor.
     */
    public RecycleFastAdapter setOnFastNoteSelected(OnFastNoteSelected onFastNoteSelected) {
        this.onFastNoteSelected = onFastNoteSelected;
        return this;
    }

    @Override
    public void onBindViewHolder(SubViewHolder holder, final int position) {
        // Final so the callback below flips this exact note, not whatever note the holder shows
        // later.
        final FastNote fastNote = fastNotes.get(position);

        holder.expandable_text.setText(fastNote.getText());

        // A recycled holder may still show another note's state, so it takes this note's: its
        // expand flag, line limit and natural height, and the colour it had before any tap.
        holder.mIsViewExpanded = fastNote.isExpand();
        holder.expandable_text.setTextColor(holder.textColors);
        // Undoes a fixed height left by an earlier animation, so the text takes the size its line
        // limit gives.
        holder.expandable_text.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        if (fastNote.isExpand()) {
            holder.expandable_text.setMaxLines(Integer.MAX_VALUE);
        }else {
            holder.expandable_text.setMaxLines(1);
        }
        // Each tap flips the note's expand flag, as it flips the holder's mIsViewExpanded.
        holder.setInnerClickListener(new SubViewHolder.InnerClickListener() {
            @Override
            public void click() {
                if(!fastNote.isExpand()){
                    fastNote.setIsExpand(true);
                }else {
                    fastNote.setIsExpand(false);
                }
            }
        });
    }

    public void addAll(List<FastNote> fastNotes) {
        this.fastNotes.addAll(fastNotes);
    }

    public void add(FastNote fastNote) {
        fastNotes.add(fastNote);
    }

    @Override
    public int getItemCount() {
        return fastNotes.size();
    }

    public static interface OnFastNoteSelected {
        void selected(FastNote fastNote);
    }

    public static interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    /**
     * Expand state and the collapsed height are kept per holder; binding sets the expand state
     * from the note.
     */
    public static class SubViewHolder extends RecyclerView.ViewHolder {
        /**
         * 0 means not yet measured: the first tap stores the whole row's height, and that value
         * stays the collapse target for every later note this holder shows.
         */
        private int mOriginalHeight = 0;
        /**
         * Has to match the bound note's isExpand, since the click listener reads it to choose the
         * direction.
         */
        private boolean mIsViewExpanded = false;
        private InnerClickListener innerClickListener;
        private ExpandableTextView title;
        private TextView expandable_text;
        /**
         * Colours read at construction, before any tap, so binding can undo the red set on tap.
         */
        private ColorStateList textColors;
        ValueAnimator valueAnimator;
        private View itemView;

        public SubViewHolder(final View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.expandable_text = (TextView) itemView.findViewById(R.id.expandable_text);
            this.textColors = expandable_text.getTextColors();

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The red stays until the holder is bound again.
                    expandable_text.setTextColor(Color.RED);

                    if (mOriginalHeight == 0) {
                        mOriginalHeight = itemView.getHeight();
                    }

                    if (!mIsViewExpanded) {
                        mIsViewExpanded = true;
                        expandable_text.setMaxLines(Integer.MAX_VALUE);
                        // Re-measures at the current width with no line limit so getMeasuredHeight
                        // gives the full text height; a row first measured at 48 px whose text
                        // needs 200 px animates from 48 to 200 linearly over 300 ms.
                        expandable_text.measure(
                                View.MeasureSpec.makeMeasureSpec(expandable_text.getMeasuredWidth(), View.MeasureSpec.EXACTLY),
                                View.MeasureSpec.makeMeasureSpec(ViewGroup.LayoutParams.WRAP_CONTENT, View.MeasureSpec.AT_MOST));

                        valueAnimator = ValueAnimator.ofInt(mOriginalHeight, expandable_text.getMeasuredHeight());
                    } else {
                        mIsViewExpanded = false;
                        expandable_text.setMaxLines(1);
                        // Collapsing starts from the text view's last measured height, the full
                        // one left by expanding, and ends at the stored row height.
                        valueAnimator = ValueAnimator.ofInt(expandable_text.getMeasuredHeight(), mOriginalHeight);
                    }
                    valueAnimator.setDuration(300);
                    valueAnimator.setInterpolator(new LinearInterpolator());
                    valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            // Each frame writes the layout height and requests layout so the row
                            // around the text resizes with it.
                            Integer value = (Integer) animation.getAnimatedValue();
                            expandable_text.getLayoutParams().height = value.intValue();
                            expandable_text.requestLayout();
                        }
                    });
                    valueAnimator.start();
                    // Runs right after the animation starts, so the note's flag flips together
                    // with mIsViewExpanded.
                    if (innerClickListener != null) {
                        innerClickListener.click();
                    }
                }
            });
        }

        private interface InnerClickListener {
            void click();
        }

        public void setInnerClickListener(InnerClickListener innerClickListener) {
            this.innerClickListener = innerClickListener;
        }

        /**
         * Same expansion as a tap but without the colour change or the inner callback, and each
         * frame calls setHeight, which fixes the text view's height in pixels; it starts from
         * mOriginalHeight, which is 0 until a tap has recorded it.
         */
        public void expand(final TextView expandable_text) {
            mIsViewExpanded = true;
            expandable_text.setMaxLines(Integer.MAX_VALUE);
            expandable_text.measure(
                    View.MeasureSpec.makeMeasureSpec(expandable_text.getMeasuredWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(ViewGroup.LayoutParams.WRAP_CONTENT, View.MeasureSpec.AT_MOST));

            valueAnimator = ValueAnimator.ofInt(mOriginalHeight, expandable_text.getMeasuredHeight());
            valueAnimator.setDuration(300);
            valueAnimator.setInterpolator(new LinearInterpolator());
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    Integer value = (Integer) animation.getAnimatedValue();
                    expandable_text.setHeight(value.intValue());
                }
            });
            valueAnimator.start();
        }

        /**
         * Mirror of expand: back to one line, animating from the current measured height down to
         * mOriginalHeight.
         */
        public void collapse(final TextView expandable_text) {
            mIsViewExpanded = false;
            expandable_text.setMaxLines(1);

            valueAnimator = ValueAnimator.ofInt(expandable_text.getMeasuredHeight(), mOriginalHeight);
            valueAnimator.setDuration(300);
            valueAnimator.setInterpolator(new LinearInterpolator());
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    Integer value = (Integer) animation.getAnimatedValue();
                    expandable_text.setHeight(value.intValue());
                }
            });
            valueAnimator.start();
        }
    }

    /**
     * Toggles a note without animation: it fixes the text view at its current measured height,
     * switches the line limit between 1 and unlimited, re-measures, logs the new and old heights
     * and flips fastNote's isExpand.
     */
    public void expandCollapsedByMaxLines(@NonNull TextView text , FastNote fastNote) {
        if (!fastNote.isExpand()) {
            Log.i("TEXTVIEW", "expand");

            int height = text.getMeasuredHeight();
            text.setHeight(height);

            text.setMaxLines(Integer.MAX_VALUE);
            text.measure(
                    View.MeasureSpec.makeMeasureSpec(text.getMeasuredWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(ViewGroup.LayoutParams.WRAP_CONTENT, View.MeasureSpec.AT_MOST));

            int newHeight = text.getMeasuredHeight();

            Log.i("TEXTVIEW", newHeight + " " + height);

            fastNote.setIsExpand(true);
        } else {
            Log.i("TEXTVIEW", "collapse");

            int height = text.getMeasuredHeight();
            text.setHeight(height);

            text.setMaxLines(1);
            text.measure(
                    View.MeasureSpec.makeMeasureSpec(text.getMeasuredWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(ViewGroup.LayoutParams.WRAP_CONTENT, View.MeasureSpec.AT_MOST));

            int newHeight = text.getMeasuredHeight();
            Log.i("TEXTVIEW", newHeight + " " + height);

            Log.i("TEXTVIEW", newHeight + " " + height);

            fastNote.setIsExpand(false);
        }
    }

    /**
     * <p><span>Performing method on the target {@link TextView} to expand or collapse its
     * text with animation.</span></p>
     *
     * @param tv The instance of {@link TextView} to apply this method on.
     */
    private void cycleTextViewExpansion(TextView tv) {
        // Animates the maxLines property over 200 ms: from one line it goes to the current line
        // count, and from any other value, such as 5, back to 1.
        ObjectAnimator animation = ObjectAnimator.ofInt(tv, "maxLines", tv.getMaxLines() == 1 ? tv.getLineCount() : 1);

        animation.setDuration(200).start();
    }
}
