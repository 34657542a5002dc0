package com.dallavel.bignotefree.adapters;

import android.content.Context;

public final class RecycleAlarmAdapter_
    extends RecycleAlarmAdapter
{

    private Context context_;

    private RecycleAlarmAdapter_(Context context) {
        super(context);
        context_ = context;
        init_();
    }

    public static RecycleAlarmAdapter_ getInstance_(Context context) {
        return new RecycleAlarmAdapter_(context);
    }

    private void init_() {
    }

    /**
     * Only context_ is replaced. The context held by RecycleAlarmAdapter stays the one given at
     * creation.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
