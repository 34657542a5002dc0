/*
 * Group view for one AlarmItem, showing its title and a vertical nested list of its child entries.
 * The generated AndroidAnnotations subclass inflates the layout and then calls afterViews, which
 * gives the nested RecyclerView its layout manager; bind fills the list after that. Taps on the
 * add button and on child rows go out through two separate optional listeners.
 */
package com.dallavel.bignotefree.models;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallavel.bignotefree.R;
import com.dallavel.bignotefree.adapters.RecyclerAlarmChildAdapter;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_alarm)
public class AlarmItemView extends LinearLayout {

    @ViewById(R.id.rv_alarm_child)
    RecyclerView mRvAlarmChild;
    @ViewById(R.id.title)
    TextView title;

    private RecyclerAlarmChildAdapter childAdapter;
    /**
     * Kept from the constructor for building the layout manager and the child adapter.
     */
    private Context context;

    @Click(R.id.add)
    void add() {

        if (onSelectedListener != null) {
            onSelectedListener.select();
        }

    }

    public interface OnSelectedListener {
        void select();
    }

    public interface OnSelectedChildListener {
        void select(AlarmItemChild alarmItemChild, int pos);
    }

    OnSelectedListener onSelectedListener;
    OnSelectedChildListener onSelectedChildListener;

    public void setOnSelectedChildListener(OnSelectedChildListener onSelectedListener) {
        this.onSelectedChildListener = onSelectedListener;

    }

    public void setOnSelectedListener(OnSelectedListener onSelectedListener) {
        this.onSelectedListener = onSelectedListener;

    }

    public AlarmItemView(Context context) {
        super(context);
        this.context = context;
    }

    @AfterViews
    void afterViews() {
        // Set once after inflation, so bind can run many times without redoing it.
        mRvAlarmChild.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));

    }

    public void bind(AlarmItem alarmItem) {
        title.setText(alarmItem.title);
        // A new adapter is created on every bind, so a reused view drops the rows of the item it
        // showed before and lists only the new item's children.
        childAdapter = new RecyclerAlarmChildAdapter(context);
        mRvAlarmChild.setAdapter(childAdapter);
        childAdapter.addAll(alarmItem.alarmItemChildList);
        // The child listener is read when a row is tapped, so setOnSelectedChildListener may be
        // called before or after bind.
        childAdapter.setOnSelectedListener(new RecyclerAlarmChildAdapter.OnSelectedListener() {
            @Override
            public void select(AlarmItemChild item, int pos) {
                if (onSelectedChildListener != null) {
                    onSelectedChildListener.select(item, pos);
                }
            }
        });
    }
}
