/*
 * Adds a kitchen note that has only a title, inflating its own layout but reading the text field
 * and button by the cooking-dialog ids. View creation opens a writable database through DBhelper.
 * The add button inserts the title into kitchennotes and gives the host KitchenActivity a
 * KitchenNote with the new row id and an empty list. Empty input shows a message and leaves the
 * dialog open. The window takes the screen width on resume, and the database is closed with the
 * view.
 */
package com.dallavel.bignotefree.fragment;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.dallavel.bignotefree.KitchenActivity;
import com.dallavel.bignotefree.R;
import com.dallavel.bignotefree.models.KitchenNote;
import com.dallavel.bignotefree.sqlite.DBhelper;

import java.util.ArrayList;

public class AddKitchenDialog extends DialogFragment {

    ImageView add_kitchen;
    EditText et_add_kitchen;
    int width;
    ContentValues contentValues;
    SQLiteDatabase sqLiteDatabase;
    DBhelper dBhelper;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view= inflater.inflate(R.layout.add_kitchen_note_dialog, container, false);

        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dBhelper = new DBhelper(getActivity());
        sqLiteDatabase = dBhelper.getWritableDatabase();

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        width=metrics.widthPixels;
        et_add_kitchen= (EditText) view.findViewById(R.id.et_add_cooking);
        et_add_kitchen.requestFocus();
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        add_kitchen= (ImageView) view.findViewById(R.id.add_cooking);
        add_kitchen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contentValues=new ContentValues();

                if (!et_add_kitchen.getText().toString().isEmpty()) {
                    contentValues.put("title", et_add_kitchen.getText().toString());
                    // The KitchenNote gets the row id returned by insert and a new empty
                    // ArrayList, since only a title is written here.
                    long id=sqLiteDatabase.insert("kitchennotes", null, contentValues);
                    ((KitchenActivity)getActivity()).addKitchenNote(new KitchenNote(id, et_add_kitchen.getText().toString(), new ArrayList()));
                    onDismiss(getDialog());
                } else {
                    Toast.makeText(getActivity(), "Заполните поле", Toast.LENGTH_SHORT).show();
                }
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        // width, read from the display metrics in onCreateView, is the full screen width in
        // pixels.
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
