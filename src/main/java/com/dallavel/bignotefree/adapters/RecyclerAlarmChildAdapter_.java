package com.dallavel.bignotefree.adapters;

import android.content.Context;

public final class RecyclerAlarmChildAdapter_ extends RecyclerAlarmChildAdapter {

    private Context context_;

    private RecyclerAlarmChildAdapter_(Context context) {
        super(context);
        context_ = context;
        init_();
    }

    /**
     * Every call builds a new adapter; no instance is cached or shared.
     */
    public static RecyclerAlarmChildAdapter_ getInstance_(Context context) {
        return new RecyclerAlarmChildAdapter_(context);
    }

    private void init_() {
    }

    /**
     * Only context_ is replaced. The context field in the base class, which onCreateItemView uses,
     * keeps the constructor's value.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
