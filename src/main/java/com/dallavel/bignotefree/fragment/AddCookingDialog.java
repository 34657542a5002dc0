/*
 * Adds a cooking note that has a title and the current date. View creation opens a writable
 * database through DBhelper. The add button inserts the title and date into the cooknotes table,
 * then passes a CookingNote with the returned row id and that date to the host activity, which
 * must be a CookingNotesActivity. An empty title only shows a message and keeps the dialog open.
 * The window takes the screen width in onResume, and the database is closed when the view is
 * destroyed.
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

import com.dallavel.bignotefree.CookingNotesActivity;
import com.dallavel.bignotefree.R;
import com.dallavel.bignotefree.models.CookingNote;
import com.dallavel.bignotefree.sqlite.DBhelper;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AddCookingDialog extends DialogFragment {

    ImageView add_cooking;
    EditText et_add_cooking;
    int width;
    ContentValues contentValues;
    SQLiteDatabase sqLiteDatabase;
    DBhelper dBhelper;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view= inflater.inflate(R.layout.add_cooking_note_dialog, container, false);

        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dBhelper = new DBhelper(getActivity());
        sqLiteDatabase = dBhelper.getWritableDatabase();

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        width=metrics.widthPixels;
        et_add_cooking= (EditText) view.findViewById(R.id.et_add_cooking);
        et_add_cooking.requestFocus();
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        add_cooking= (ImageView) view.findViewById(R.id.add_cooking);
        add_cooking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contentValues=new ContentValues();

                if (!et_add_cooking.getText().toString().isEmpty()) {
                    contentValues.put("title", et_add_cooking.getText().toString());
                    // The note object gets the string from this line, while the row gets its own
                    // formatting of the time on the next line; both use the yyyy-MM-dd pattern
                    // with the default locale and time zone.
                    String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()));
                    contentValues.put("date", new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis())));
                    // The returned row id becomes the CookingNote id, so the note shown can be
                    // matched to its database row.
                    long id=sqLiteDatabase.insert("cooknotes", null, contentValues);
                    ((CookingNotesActivity)getActivity()).addNote(new CookingNote(id, et_add_cooking.getText().toString(), date));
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
