/*
 * Row view for one alarm entry. The subclass generated by AndroidAnnotations inflates its layout
 * and binds its views, so bind must run only after that. A tap on the edit button is passed on to
 * the optional listener.
 */
package com.dallavel.bignotefree.models;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallavel.bignotefree.R;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_child_alarm)
public class AlarmItemChildView extends LinearLayout {

    @ViewById(R.id.dateDay)
    TextView date;
    /**
     * With no id given, the view whose id is title is bound to this field.
     */
    @ViewById
    TextView title;

    @Click(R.id.edit)
    public void edit() {

        if (onSelectedListener != null) {
            onSelectedListener.select();
        }
    }

    public interface OnSelectedListener {
        void select();
    }

    OnSelectedListener onSelectedListener;

    public void setOnSelectedListener(OnSelectedListener onSelectedListener) {
        this.onSelectedListener = onSelectedListener;

    }

    public AlarmItemChildView(Context context) {
        super(context);
    }

    public void bind(AlarmItemChild alarmItemChild) {
        title.setText(alarmItemChild.title);
        // Shows only the day number, for example 7 for a dateDay of 7; the month and the millis
        // are not displayed.
        date.setText(String.valueOf(alarmItemChild.dateDay));

    }

}
