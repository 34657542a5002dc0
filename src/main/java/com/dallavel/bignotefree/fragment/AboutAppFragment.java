/*
 * Shows the about-app text in a layout whose minimum width is the width of the parent fragment's
 * view, and sets the static dialogTitle of DialogPreferences to the about label. A parent fragment
 * with an already laid-out view is needed, because its width is read directly here.
 */
package com.dallavel.bignotefree.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallavel.bignotefree.R;

public class AboutAppFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v=inflater.inflate(R.layout.about_app_fragment, container, false);

        TextView textView= (TextView) v.findViewById(R.id.about_app);
        LinearLayout ll= (LinearLayout) v.findViewById(R.id.ll);

        ll.setMinimumWidth(getParentFragment().getView().getWidth());
        DialogPreferences.dialogTitle.setText(R.string.about_pref);
        textView.setText(getText(R.string.about_app));

        return v;
    }
}
