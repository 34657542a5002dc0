/*
 * Asks for the current password in a dialog with no title, using the fields and views it inherits
 * from SecurePassFragment. It reports the outcome to the host activity through OnTypedPassListener
 * when the dialog closes. Save compares the trimmed entry with the "pass" value in the MyPrefsFile
 * preferences. A match hides the field, marks success and dismisses; otherwise an error text is
 * shown and the dialog stays open. Prev dismisses with the result left false.
 */
package com.dallavel.bignotefree.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.dallavel.bignotefree.R;

public class EnterCurPassFragment extends SecurePassFragment {

    /**
     * The host activity, cast in onAttach and called from onDismiss each time the dialog closes.
     */
    protected OnTypedPassListener mCallback;
    private boolean isPassTrue;

    public interface OnTypedPassListener {
        void onTypePass(boolean isPassTrue);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // sPref is assigned before the cast, so it is set even when the host does not
            // implement the listener.
            sPref = getContext().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
            mCallback = (OnTypedPassListener) context;
        } catch (ClassCastException e) {
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        return dialog;
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.save:
                pass = curPass.getText().toString().trim();
                // Blank input after trimming is rejected before any comparison, with a fill-in
                // message instead of the wrong-password one.
                if (!TextUtils.isEmpty(pass)) {
                    if (sPref.getString("pass", "").equals(pass)) {
                        curPass.setVisibility(View.GONE);
                        isPassTrue = true;
                        dismiss();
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
                dismiss();
                break;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Every dismissal comes through here, so the listener gets true only after a matching
        // save, and false for prev, back or any other close.
        mCallback.onTypePass(isPassTrue);
    }
}
