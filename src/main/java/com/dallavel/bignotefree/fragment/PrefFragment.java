/*
 * Top-level settings menu inside DialogPreferences, shown as a ListView of six fixed entries. A
 * click replaces the content of the parent's fragLayout with the matching settings screen. Each
 * click first stores PrefFragment in DialogPreferences.curFrag.
 */
package com.dallavel.bignotefree.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dallavel.bignotefree.R;

public class PrefFragment extends Fragment implements AdapterView.OnItemClickListener {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.pref_fragment, container, false);
        ListView lvData = (ListView) v.findViewById(R.id.dialog_pref_list_item);
        DialogPreferences.dialogTitle.setText(R.string.pref);
        // The array order sets positions 0 to 5, and it must stay in step with the cases in
        // onItemClick.
        ArrayAdapter<String> sAdapter = new ArrayAdapter<>(getContext(), R.layout.list_item_pref, new String[]{
                getString(R.string.lang_pref),
                getString(R.string.pass_storage),
                getString(R.string.save_restore_data),
                getString(R.string.buy_app),
                getString(R.string.pref_rate_app),
                getString(R.string.about_pref)});
        lvData.setAdapter(sAdapter);
        lvData.setOnItemClickListener(this);
        return v;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long pos) {
        // Set before the switch, so it is stored even for a position outside 0 to 5, which
        // replaces nothing.
        DialogPreferences.curFrag = DialogPreferences.PrefFragment;
        // For an ArrayAdapter the row id equals its position, so pos is the index into the array
        // above, e.g. 1 opens PassFragment.
        switch ((int) pos) {
            case 0:
                getParentFragment().getChildFragmentManager().beginTransaction().replace(R.id.fragLayout, new LangFragment()).commit();
                break;
            case 1:
                getParentFragment().getChildFragmentManager().beginTransaction().replace(R.id.fragLayout, new PassFragment()).commit();
                break;
            case 2:
                getParentFragment().getChildFragmentManager().beginTransaction().replace(R.id.fragLayout, new SaveOrRestoreDbFragment()).commit();
                break;
            case 3:
                getParentFragment().getChildFragmentManager().beginTransaction().replace(R.id.fragLayout, new Buypaidversion()).commit();
                break;
            case 4:
                getParentFragment().getChildFragmentManager().beginTransaction().replace(R.id.fragLayout, new Ratethisversion()).commit();
                break;
            case 5:
                getParentFragment().getChildFragmentManager().beginTransaction().replace(R.id.fragLayout, new AboutAppFragment()).commit();
                break;
        }
    }
}
