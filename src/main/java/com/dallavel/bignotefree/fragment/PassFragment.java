/*
 * Shows the password-protection options inside the DialogPreferences host as a RecyclerView with
 * two rows, add password and turn security off, and checks the row that matches the stored state.
 * The state is the int stored under isSecureEnterPref in MyPrefsFile, defaulting to TURN_OFF_SEC.
 * The adapter receives this fragment and can call setFrag, setPassses, back and onReturnAnswer,
 * which swap the fragment shown in the parent's fragLayout container.
 */
package com.dallavel.bignotefree.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dallavel.bignotefree.R;
import com.dallavel.bignotefree.adapters.PassPOJO;
import com.dallavel.bignotefree.adapters.RecyclePassPref;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class PassFragment extends DialogFragment {
    public static final int ADD_PASS = 0;
    public static final int TURN_OFF_SEC = 1;
    public static final String IS_SECURE_ENTER_PREF = "isSecureEnterPref";
    public static final String PASSWORD = "pass";
    private RecyclerView recView;
    private RecyclePassPref passListAdapter;
    ArrayList<PassPOJO> passSecPOJOlist;
    private SharedPreferences sPref;
    //0-включить, 1-отключить
    private int isSecureEnter;
    private LinkedHashMap<Integer, String> mapPassOptions;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.pass_fragment, container, false);
        recView = (RecyclerView) v.findViewById(R.id.dialog_pref_list_item);
        DialogPreferences.dialogTitle.setText(R.string.pass_storage);
        // Insertion order fixes the row order, ADD_PASS (0) first and TURN_OFF_SEC (1) second. The
        // map must be filled and isSecureEnter read before initPassPOJOs, which in turn must run
        // before the adapter is built.
        mapPassOptions = new LinkedHashMap<>();
        mapPassOptions.put(ADD_PASS, getContext().getString(R.string.add_pass));
        mapPassOptions.put(TURN_OFF_SEC, getContext().getString(R.string.turn_off_sec));
        initSecureEnter();
        initPassPOJOs();
        initRecViewAndManager();
        return v;
    }

    private void initSecureEnter() {
        //получаем инстанцию класса для доступа к настройкам с ключем MyPrefsFile
        sPref = getContext().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
        //читаем состояние защиты входа, по умолчанию - отключена
        isSecureEnter = sPref.getInt(IS_SECURE_ENTER_PREF, TURN_OFF_SEC);
        Log.d("TAG1", "isSecureEnter " + isSecureEnter);
    }

    private void initPassPOJOs() {
        passSecPOJOlist = new ArrayList<>();
        for (int keyOption : mapPassOptions.keySet()) {
            // When the stored value is 0 or 1 exactly one row is checked, e.g. a stored 0 checks
            // the add-password row; any other stored value checks none.
            if (keyOption == isSecureEnter)
                passSecPOJOlist.add(new PassPOJO(mapPassOptions.get(keyOption), keyOption, true));
            else
                passSecPOJOlist.add(new PassPOJO(mapPassOptions.get(keyOption), keyOption, false));
        }
    }

    public void setFrag() {
        // These three methods replace whatever occupies fragLayout in the parent fragment's child
        // manager, so this fragment must be nested in a parent fragment.
        getParentFragment().getChildFragmentManager().beginTransaction().replace(R.id.fragLayout, new SecurePassFragment()).commit();
    }

    public void setPassses() {
        getParentFragment().getChildFragmentManager().beginTransaction().replace(R.id.fragLayout, new SecurePassesFragment()).commit();
    }

    public void back() {
        getParentFragment().getChildFragmentManager().beginTransaction().replace(R.id.fragLayout, this).commit();
    }

    public void onReturnAnswer() {
        // The adapter updates its checked row first, and then this fragment puts itself back into
        // fragLayout.
        passListAdapter.changeCheckedChecbox();
        back();
    }

    private void initRecViewAndManager() {
        passListAdapter = new RecyclePassPref(passSecPOJOlist, isSecureEnter, this);
        recView.setAdapter(passListAdapter);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        recView.setLayoutManager(mLayoutManager);
    }

}
