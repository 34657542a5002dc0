/*
 * Supplies AlarmItemChild entries to a RecyclerView through RecyclerViewAdapterBase, which holds
 * the items list read here. Each row view is built from the context given at construction and
 * bound to its item. Each row also gets a select callback that passes the item and its position on
 * to the adapter's own OnSelectedListener, if one has been set.
 */
package com.dallavel.bignotefree.adapters;

import android.content.Context;
import android.view.ViewGroup;

import com.dallavel.bignotefree.models.AlarmItemChild;
import com.dallavel.bignotefree.models.AlarmItemChildView;
import com.dallavel.bignotefree.models.AlarmItemChildView_;

import org.androidannotations.annotations.EBean;

@EBean
public class RecyclerAlarmChildAdapter extends RecyclerViewAdapterBase<AlarmItemChild, AlarmItemChildView> {

    OnSelectedListener onSelectedListener;

    Context context;

    public RecyclerAlarmChildAdapter(Context context) {
        super();
        this.context = context;
    }


    @Override
    protected AlarmItemChildView onCreateItemView(ViewGroup parent, int viewType) {
        return AlarmItemChildView_.build(context);
    }

    public void setOnSelectedListener(OnSelectedListener onSelectedListener) {
        this.onSelectedListener = onSelectedListener;
    }

    @Override
    public void onBindViewHolder(ViewWrapper<AlarmItemChildView> holder, final int position) {
        final AlarmItemChildView view = holder.getView();
        final AlarmItemChild itemChild = items.get(position);
        view.bind(itemChild);
        view.setOnSelectedListener(new AlarmItemChildView.OnSelectedListener() {
            @Override
            public void select() {
                selectListener(itemChild,position);
            }
        });
    }

    /**
     * A selection is dropped without effect when no listener has been set.
     */
    private void selectListener(AlarmItemChild alarmItemChild,int pos){
        if (onSelectedListener!=null){
            onSelectedListener.select(alarmItemChild, pos);
        }
    }

    public interface OnSelectedListener{
        void select(AlarmItemChild alarmItemChild, int position);
    }

}
