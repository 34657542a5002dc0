/*
 * Collects a new password twice and, when both trimmed entries are filled and equal, saves it with
 * the ADD_PASS value and reports back to the shared RecyclePassPref.contextFragment. Unlike the
 * turn-off page, it hides the dialog header and reads the parent fragment's width with no null
 * check, so it has to be shown inside a parent fragment. The header hidden on creation is shown
 * again in onDestroy.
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

public class SecurePassesFragment extends AbstractFragment implements View.OnClickListener {

    EditText addNewPass;
    EditText repeatNewPass;

    TextView addNewPassErr, repeatNewPassErr;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.secure_passes_fragment, container, false);
        LinearLayout ll = (LinearLayout) v.findViewById(R.id.ll_content);



            // Stretches the page to the parent's current width; the parent fragment and its view
            // must already exist at this point.
            ll.setMinimumWidth(getParentFragment().getView().getWidth());




        prev = (ImageView) v.findViewById(R.id.prev);
        save = (ImageView) v.findViewById(R.id.save);

        mCallback.addOrremoveDialogHeader(View.GONE);

        prev.setOnClickListener(this);
        save.setOnClickListener(this);

        addNewPass = (EditText) v.findViewById(R.id.addNewPass);
        addNewPass.requestFocus();
        repeatNewPass = (EditText) v.findViewById(R.id.repeatNewPass);

        repeatNewPassErr = (TextView) v.findViewById(R.id.repeatNewPassErr);
        addNewPassErr = (TextView) v.findViewById(R.id.addNewPassErr);


        return v;
    }


    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.save:
                pass = addNewPass.getText().toString().trim();
                String repeat = repeatNewPass.getText().toString().trim();


                // Both fields must be non-empty; `&` evaluates both checks, which only read text,
                // so the result is the same as with `&&`.
                if (!TextUtils.isEmpty(pass) & !TextUtils.isEmpty(repeat)) {

                    // Exact, case-sensitive match after trimming, so "abc " and "abc" count as
                    // equal.
                    if(pass.equals(repeat)){
                        repeatNewPassErr.setVisibility(View.GONE);
                        addNewPassErr.setVisibility(View.GONE);
                        savePref(PassFragment.ADD_PASS);
                        RecyclePassPref.contextFragment.onReturnAnswer();

                    } else {
                        // Both a mismatch and empty input are reported under the repeat field;
                        // addNewPassErr is only ever hidden, on success.
                        repeatNewPassErr.setVisibility(View.VISIBLE);
                        repeatNewPassErr.setText(R.string.pass_do_not_match);
                    }

                } else {
                    repeatNewPassErr.setVisibility(View.VISIBLE);
                    repeatNewPassErr.setText(R.string.fill_in_all_fields);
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

        // Shows the header hidden in onCreateView again, so closing this page brings it back.
        mCallback.addOrremoveDialogHeader(View.VISIBLE);
    }
}
