/*
 * Adds a purchase item with a name and a price to the parent list given by the int "parentId"
 * argument. View creation opens a writable database through DBhelper. The add button writes a row
 * to the buyitems table, then passes a matching BuyItem carrying the new row id to the host
 * activity, which must be a BuyItemActivity. The window is sized to the screen width in onResume,
 * and the database is closed in onDestroyView.
 */
package com.dallavel.bignotefree.fragment;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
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
import com.dallavel.bignotefree.models.BuyItem;
import com.dallavel.bignotefree.sqlite.DBhelper;

public class AddBuyItemDialog extends DialogFragment {

    ImageView add_buyitem;
    EditText et_add_buyitem, et_add_buyitem_price;
    int width;
    ContentValues contentValues;
    SQLiteDatabase sqLiteDatabase;
    DBhelper dBhelper;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view= inflater.inflate(R.layout.add_buy_note_dialog, container, false);


        // Window features can only be requested before the dialog's content is set, so this runs
        // here, before the view is returned.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dBhelper = new DBhelper(getActivity());
        sqLiteDatabase = dBhelper.getWritableDatabase();

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        width=metrics.widthPixels;
        et_add_buyitem= (EditText) view.findViewById(R.id.et_add_buyitem);
        et_add_buyitem.requestFocus();
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        et_add_buyitem_price= (EditText) view.findViewById(R.id.et_add_buyitem_price);
        // The price text that passes this filter is stored as the raw string in the price column
        // and read with Float.parseFloat for the in-memory item.
        et_add_buyitem_price.setFilters(new InputFilter[] { new DecimalDigitsInputFilter()});
        add_buyitem= (ImageView) view.findViewById(R.id.add_buyitem);
        add_buyitem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the name and the price are required; a price of only the dot is no number.
                if (et_add_buyitem.getText().toString().isEmpty() || et_add_buyitem_price.getText().toString().isEmpty()
                        || et_add_buyitem_price.getText().toString().equals(".")){
                    Toast.makeText( getActivity(), getString(R.string.fill_in_field), Toast.LENGTH_SHORT).show();
                } else {
                    contentValues=new ContentValues();

                    if (!et_add_buyitem.getText().toString().isEmpty() || !et_add_buyitem_price.getText().toString().isEmpty()) {
                        contentValues.put("text", et_add_buyitem.getText().toString());
                        contentValues.put("parentId", getArguments().getInt("parentId"));
                        contentValues.put("price", et_add_buyitem_price.getText().toString());
                        contentValues.put("isbuy", 0);
                        // insert returns the new row id, which becomes the BuyItem id so the item
                        // shown matches its row; a new item always starts with isbuy 0.
                        long id=sqLiteDatabase.insert("buyitems", null, contentValues);
                        ((BuyItemActivity)getActivity()).addNote(new BuyItem(id, getArguments().getInt("parentId"), et_add_buyitem.getText().toString(),
                                Float.parseFloat(et_add_buyitem_price.getText().toString()), 0));
                        onDismiss(getDialog());
                    } else {
                        Toast.makeText(getActivity(), "Заполните поля", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        return view;
    }


    @Override
    public void onResume() {
        // width is set in onCreateView, which runs before onResume, so it already holds the screen
        // width in pixels here.
        getDialog().getWindow().setLayout(width*6/6, ViewGroup.LayoutParams.WRAP_CONTENT);
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // The database opened with the view is closed with it.
        dBhelper.close();
        super.onDestroyView();
    }
}
