/*
 * Lists the languages from ChangeLangAfterRebootAct.mapLanguages in a RecyclerView inside the
 * DialogPreferences host. It sets the host's title and marks as checked the language whose key
 * equals checkedLangISO3. Entries are built before the adapter, which receives both the list and
 * the current key.
 */
package com.dallavel.bignotefree.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dallavel.bignotefree.ChangeLangAfterRebootAct;
import com.dallavel.bignotefree.R;
import com.dallavel.bignotefree.adapters.LangPOJO;
import com.dallavel.bignotefree.adapters.LanguageListAdapter;

import java.util.ArrayList;

public class LangFragment extends DialogFragment {
    private RecyclerView recView;
    private LanguageListAdapter langListAdapter;
    ArrayList<LangPOJO> langPOJOlist;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.lang_fragment, container, false);
        recView = (RecyclerView) v.findViewById(R.id.dialog_pref_list_item);
        DialogPreferences.dialogTitle.setText(R.string.lang_pref);
        initLangPOJOs();
        initRecViewAndManager();
        return v;
    }

    private void initLangPOJOs() {
        langPOJOlist = new ArrayList<>();
        // One entry per map key, in the map's iteration order. Since keys are unique, at most one
        // is flagged true, and none is when checkedLangISO3 matches no key.
        for (String keyLang : ChangeLangAfterRebootAct.mapLanguages.keySet()) {
            if (ChangeLangAfterRebootAct.checkedLangISO3.equals(keyLang))
                langPOJOlist.add(new LangPOJO(ChangeLangAfterRebootAct.mapLanguages.get(keyLang), keyLang, true));
            else
                langPOJOlist.add(new LangPOJO(ChangeLangAfterRebootAct.mapLanguages.get(keyLang), keyLang, false));
        }
    }

    private void initRecViewAndManager() {
        // Must run after initLangPOJOs, because the adapter takes langPOJOlist as built there.
        langListAdapter = new LanguageListAdapter(langPOJOlist, ChangeLangAfterRebootAct.checkedLangISO3, getContext());
        recView.setAdapter(langListAdapter);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        recView.setLayoutManager(mLayoutManager);
    }

}
