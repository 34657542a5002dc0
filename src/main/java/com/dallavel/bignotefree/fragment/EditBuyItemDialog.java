/*
 * Edits the name and price of a shopping item. The fields start from the "text" and "price"
 * arguments, and saving hands the new pair to the BuyItemActivity host and closes the dialog. The
 * screen width read at view creation is applied to the window in onResume.
 */
package com.dallavel.bignotefree.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.InputFilter;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.dallavel.bignotefree.BuyItemActivity;
import com.dallavel.bignotefree.DecimalDigitsInputFilter;
import com.dallavel.bignotefree.R;

public class EditBuyItemDialog extends DialogFragment {
    EditText et_edit_name_buyitem, et_edit_price_buyitem;
    ImageView save;
    int width;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.edit_buy_note_dialog, container, false);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        width = metrics.widthPixels;
        et_edit_name_buyitem = (EditText) view.findViewById(R.id.et_name_edit_buyitem);
        et_edit_name_buyitem.requestFocus();
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        // A missing "text" argument leaves the field empty.
        et_edit_name_buyitem.setText(getArguments().getString("text"));
        et_edit_price_buyitem = (EditText) view.findViewById(R.id.et_price_edit_buyitem);
        et_edit_price_buyitem.setFilters(new InputFilter[] {new DecimalDigitsInputFilter()});
        // The float becomes text by concatenation: 12.5f shows as "12.5", and a missing price
        // shows as "0.0".
        et_edit_price_buyitem.setText(getArguments().getFloat("price")+"");
        save = (ImageView) view.findViewById(R.id.edit_buyitem);

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // As when adding: a price that is empty or only the dot is no number.
                if (et_edit_price_buyitem.getText().toString().isEmpty() || et_edit_price_buyitem.getText().toString().equals(".")) {
                    Toast.makeText(getActivity(), getString(R.string.fill_in_field), Toast.LENGTH_SHORT).show();
                } else {
                    ((BuyItemActivity) getActivity()).changeBuyItem(
                            et_edit_name_buyitem.getText().toString(),
                            Float.parseFloat(et_edit_price_buyitem.getText().toString()));
                    // Reached only once parseFloat has succeeded; it reads "3." as 3.0 and ".5" as
                    // 0.5. The name is passed unchecked and may be empty.
                    onDismiss(getDialog());
                }
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        // Equals width, so the window spans the screen; height wraps the content.
        getDialog().getWindow().setLayout(6 * width / 6, ViewGroup.LayoutParams.WRAP_CONTENT);
        super.onResume();
    }


}
