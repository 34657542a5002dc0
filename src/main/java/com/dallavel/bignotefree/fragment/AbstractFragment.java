/*
 * Base dialog fragment that, on attach, takes the host context as its OnFragmentListener and opens
 * the "MyPrefsFile" preferences. Subclasses then store the secure-enter flag and the pass field
 * together through savePref.
 */
package com.dallavel.bignotefree.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.DialogFragment;
import android.widget.ImageView;

public class AbstractFragment extends DialogFragment {

    public interface OnFragmentListener{
        void addOrremoveDialogHeader(int visibility);
    }

    public static final String  PASSWORD="pass";
    public static final String IS_SECURE_ENTER_PREF ="isSecureEnterPref";

    protected ImageView prev, save;

    protected String pass;

    protected  SharedPreferences sPref;

    public OnFragmentListener mCallback;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The cast runs before the preferences are opened, so a context that is not an
        // OnFragmentListener leaves both mCallback and sPref null, and savePref relies on sPref
        // being set here.
        try {
            mCallback=(OnFragmentListener)context;
            sPref = getContext().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
        } catch (ClassCastException e) {

        }
    }

    protected void savePref(int isSecureEnter){
        SharedPreferences.Editor ed = sPref.edit();
        ed.putInt(IS_SECURE_ENTER_PREF, isSecureEnter);
        ed.putString(PASSWORD, pass);
        ed.apply();
    }
}
