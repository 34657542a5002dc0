/*
 * Hosts a preferences dialog whose body is a child fragment swapped inside fragLayout, under a
 * header holding a title and a back arrow. The static curFrag names the screen the back arrow goes
 * to next. Each press shows that screen and steps curFrag one level toward Dismiss, and a press at
 * Dismiss closes the dialog. Child fragments can reach the title through the static dialogTitle
 * and hide the header through removeHeader.
 */
package com.dallavel.bignotefree.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallavel.bignotefree.R;

import java.util.ArrayList;
import java.util.Map;

public class DialogPreferences extends DialogFragment {
    private RelativeLayout dialogHeader;
    /**
     * Back targets ranked by depth; the back handler lowers the value by one on each step.
     */
    public static final int Dismiss = 0;
    public static final int PrefFragment = 1;
    public static final int SaveOrRestoreDbFragment = 2;
    /**
     * Static, so it holds the title view of the shown instance; let go when its view is destroyed.
     */
    public static TextView dialogTitle;
    /**
     * Static, so the back state outlives a single dialog and is shared by all instances. A new
     * dialog starts it again at Dismiss; a recreated one keeps it.
     */
    public static int curFrag = Dismiss;
    /**
     * Holds the transaction that adds the first PrefFragment.
     */
    public FragmentTransaction fTrans;

    private String ATTRIBUTE_NAME_TEXT = "text";
    private ArrayList<Map<String, Object>> data;
    private ArrayAdapter<String> sAdapter;

    /**
     * An empty public constructor lets the framework recreate the fragment after a configuration
     * change.
     */
    public DialogPreferences() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_pref, container, false);
        ImageView back = (ImageView) v.findViewById(R.id.preview);
        dialogTitle = (TextView) v.findViewById(R.id.dialog_title);
        dialogHeader = (RelativeLayout) v.findViewById(R.id.dialog_header);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starting from SaveOrRestoreDbFragment, the first press shows
                // SaveOrRestoreDbFragment and sets PrefFragment. The next shows PrefFragment and
                // sets Dismiss, and the one after that dismisses. Each replace builds a new
                // fragment instance.
                switch (curFrag) {
                    case (Dismiss): {
                        dismiss();
                        break;
                    }
                    case (PrefFragment): {
                        getChildFragmentManager().beginTransaction().replace(R.id.fragLayout, new PrefFragment()).commit();
                        curFrag = Dismiss;
                        break;
                    }
                    case (SaveOrRestoreDbFragment): {
                        getChildFragmentManager().beginTransaction().replace(R.id.fragLayout, new SaveOrRestoreDbFragment()).commit();
                        curFrag = PrefFragment;
                        break;
                    }
                }
            }
        });
        // PrefFragment is the first screen of a new dialog; a recreated one gets its screen back.
        if (savedInstanceState == null) {
            curFrag = Dismiss;
            fTrans = getChildFragmentManager().beginTransaction();
            fTrans.add(R.id.fragLayout, new PrefFragment());
            fTrans.commit();
        }

        return v;

    }

    /**
     * Takes a View visibility constant such as View.GONE. Valid only after onCreateView, which
     * sets dialogHeader.
     */
    public void removeHeader(int visability) {
        dialogHeader.setVisibility(visability);
    }

    public void method()
    {
    }

    @Override
    public void onDestroyView() {
        dialogTitle = null;
        super.onDestroyView();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // request a window without the title
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

    }

    @Override
    public void onCancel(DialogInterface dialog) {

        super.onCancel(dialog);
    }


}
