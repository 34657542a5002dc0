/*
 * Asks for the current password and, when it matches the value stored under the "pass" preference
 * key, saves the TURN_OFF_SEC value and tells the shared RecyclePassPref.contextFragment to move
 * on. Both buttons go through onClick: save validates the trimmed input, and prev returns through
 * the same shared fragment. When the page is shown inside a parent fragment, the dialog header is
 * hidden on creation and shown again in onDestroy, so these two calls stay paired.
 */
package com.dallavel.bignotefree.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallavel.bignotefree.R;
import com.dallavel.bignotefree.adapters.RecyclePassPref;

public class SecurePassFragment extends AbstractFragment implements View.OnClickListener {


    protected EditText curPass;
    protected TextView curPassErr;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.secure_pass_fragment, container, false);
        LinearLayout ll = (LinearLayout) v.findViewById(R.id.ll_content);


        if (getParentFragment() != null) {
            // Matches the parent's current width so the page does not shrink to fit its content;
            // the parent's view must already be laid out.
            ll.setMinimumWidth(getParentFragment().getView().getWidth());
            mCallback.addOrremoveDialogHeader(View.GONE);
        }

        curPass = (EditText) v.findViewById(R.id.curPass);
        curPassErr = (TextView) v.findViewById(R.id.addNewPass_err);
        curPass.requestFocus();

        prev = (ImageView) v.findViewById(R.id.prev);
        save = (ImageView) v.findViewById(R.id.save);



        prev.setOnClickListener(this);
        save.setOnClickListener(this);


        return v;
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.save:
                // Trimmed, so input made only of spaces counts as empty, and leading or trailing
                // spaces are ignored in the comparison.
                pass = curPass.getText().toString().trim();

                if (!TextUtils.isEmpty(pass)) {

                    // A mismatch leaves the page open and shows the wrong-password error under the
                    // field.
                    if(sPref.getString("pass", "").equals(pass)){
                        curPass.setVisibility(View.GONE);
                        // This page turns protection off, while SecurePassesFragment saves ADD_PASS.
                        savePref(PassFragment.TURN_OFF_SEC);
                        RecyclePassPref.contextFragment.onReturnAnswer();

                    } else {
                        curPassErr.setVisibility(View.VISIBLE);
                        curPassErr.setText(R.string.wrong_pass);
                    }

                } else {
                    curPassErr.setVisibility(View.VISIBLE);
                    curPassErr.setText(R.string.fill_in_field);
                }
                break;
            case R.id.prev:
                RecyclePassPref.contextFragment.back();
                break;

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getParentFragment() != null) {
            mCallback.addOrremoveDialogHeader(View.VISIBLE);
        }

    }
}
