package com.dallavel.bignotefree.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dallavel.bignotefree.R;

/**
 * Settings page that opens the paid app's page in the app store: its package is this one without
 * "free".
 */
public class Buypaidversion extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        DialogPreferences.dialogTitle.setText(R.string.buy_app);
        Ratethisversion.openStorePage(getContext(), getContext().getPackageName().replace("free", ""));
        return null;
    }
}
