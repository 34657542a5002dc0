/*
 * Lists PassPOJO options as rows with a label and a check box, and lets a row tap drive
 * PassFragment. Binding remembers the check box of a checked row in lastCheckBox and that of an
 * unchecked one in curCheckBox. changeCheckedChecbox moves the tick from one to the other and
 * swaps the two references, so a second call moves it back. A tap on a row's cover layout calls
 * setPassses for position 0 and setFrag for position 1; other positions do nothing.
 */
package com.dallavel.bignotefree.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallavel.bignotefree.R;
import com.dallavel.bignotefree.fragment.PassFragment;

import java.util.ArrayList;

public class RecyclePassPref extends RecyclerView.Adapter<RecyclePassPref.ViewHolder> {
    /**
     * Static, so every instance shares it, and each constructor call replaces the fragment that
     * taps from any of these adapters reach.
     */
    public static PassFragment contextFragment;

    private ArrayList<PassPOJO> data;
    private int checkedId;
    private CheckBox lastCheckBox;
    private CheckBox curCheckBox;
    private PassPOJO item;

    public RecyclePassPref(ArrayList<PassPOJO> data, int checkedId, PassFragment passFragment) {
        this.data = data;
        this.checkedId = checkedId;
        contextFragment = passFragment;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.choose_lang_adapter_item, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        item = data.get(position);
        holder.textView.setText(item.getTextPrefPass());
        holder.checkBox.setChecked(item.isChecked());

        // With two rows, one checked, binding fills both references; when several bound rows share
        // a state, the last one bound wins.
        if(item.isChecked())
            lastCheckBox = holder.checkBox;
        else
            curCheckBox = holder.checkBox;

    }

    /**
     * Needs both references set by binding first; if no checked row or no unchecked row has been
     * bound, one is null and the call throws NullPointerException.
     */
    public void changeCheckedChecbox(){
        lastCheckBox.setChecked(false);
        curCheckBox.setChecked(true);

        CheckBox temp = curCheckBox;

        curCheckBox = lastCheckBox;
        lastCheckBox = temp;

    }

    @Override
    public int getItemCount() {
        return data.size();

    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        CheckBox checkBox;
        TextView textView;
        LinearLayout ll;

        public ViewHolder(View itemView) {
            super(itemView);

            checkBox = (CheckBox) itemView.findViewById(R.id.checkBoxLang);
            ll=(LinearLayout)itemView.findViewById(R.id.coverLL);
            textView = (TextView) itemView.findViewById(R.id.text1);


            ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time, not bind time, to pick the fragment
                    // method.
                    switch (getPosition()){
                        case 0:
                            contextFragment.setPassses();
                            break;
                        case 1:
                            contextFragment.setFrag();
                            break;
                    }
                }
            });
        }
    }
}
