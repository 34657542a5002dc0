/*
 * Binds AlarmItem data to AlarmItemView rows in a RecyclerView through the generic
 * RecyclerViewAdapterBase, whose items list it reads. Views are made by AlarmItemView_.build, the
 * AndroidAnnotations-generated subclass. onBindViewHolder hands each view its item and wraps the
 * view's own callbacks so the outer listeners also learn the row's position.
 */
package com.dallavel.bignotefree.adapters;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.dallavel.bignotefree.models.AlarmItem;
import com.dallavel.bignotefree.models.AlarmItemChild;
import com.dallavel.bignotefree.models.AlarmItemView;
import com.dallavel.bignotefree.models.AlarmItemView_;

import org.androidannotations.annotations.EBean;

@EBean
public class RecycleAlarmAdapter extends RecyclerViewAdapterBase<AlarmItem, AlarmItemView> {

    Context context;

    public RecycleAlarmAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected AlarmItemView onCreateItemView(ViewGroup parent, int viewType) {
        return AlarmItemView_.build(context);
    }
    /**
     * Told of a tapped child together with its index inside the alarm and the alarm's row
     * position.
     */
    public  interface OnSelectedChildListener
    {
        void select(AlarmItemChild alarmItemChild, int positionChild,int positionParent);
    }
    /**
     * Told of the alarm whose view fired its plain select callback, with that alarm's row
     * position.
     */
    public  interface OnAddListener
    {
        void add(AlarmItem alarmItem, int positionParent);
    }
    OnSelectedChildListener onSelectedChildListener;
    OnAddListener onAddListener;

    public void setOnAddListener(OnAddListener onAddListener) {
        this.onAddListener = onAddListener;
    }

    public void setOnSelectedChildListener(OnSelectedChildListener onSelectedListener) {
        this.onSelectedChildListener = onSelectedListener;
    }

    @Override
    public void onBindViewHolder(final ViewWrapper<AlarmItemView> holder, final int position) {
        Log.i("ITEMS", "" + items.size());
        AlarmItemView view = holder.getView();

        final AlarmItem alarmItem = items.get(position);


        view.bind(alarmItem);

        // The view reports only the child's index, so the row position captured here is added
        // before forwarding; with no outer listener set, the tap is dropped.
        view.setOnSelectedChildListener(new AlarmItemView.OnSelectedChildListener() {
            @Override
            public void select(AlarmItemChild alarmItemChild, int positionChild) {
                if(onSelectedChildListener!=null){
                    onSelectedChildListener.select(alarmItemChild,positionChild,position);
                }
            }
        });

        // Turns the view's argument-less select into an add call carrying the bound item and its
        // position.
        view.setOnSelectedListener(new AlarmItemView.OnSelectedListener() {
            @Override
            public void select() {
                if(onAddListener!=null){
                    onAddListener.add(alarmItem,position);
                }
            }
        });

    }
}
