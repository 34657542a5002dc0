/*
 * Adds one sub-item under a parent kitchen entry: the typed title and the parent id from the
 * arguments become a row of the kitchensubitems table. The database is opened with the view and
 * closed in onDestroyView. The window is widened to the screen width in onResume, using the width
 * saved at view creation.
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

import com.dallavel.bignotefree.R;
import com.dallavel.bignotefree.sqlite.DBhelper;

public class AddSubKitchenDialog extends DialogFragment {
    EditText et_add_kitchen;
    ImageView add_kitchen;
    int width;
    DBhelper dBhelper;
    SQLiteDatabase sqLiteDatabase;
    /**
     * Fresh per click, holding only the current title and parent id.
     */
    ContentValues contentValues;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.add_cooking_note_dialog, container, false);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dBhelper = new DBhelper(getActivity());
        sqLiteDatabase = dBhelper.getWritableDatabase();
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        width = metrics.widthPixels;
        et_add_kitchen = (EditText) view.findViewById(R.id.et_add_cooking);
        add_kitchen = (ImageView) view.findViewById(R.id.add_cooking);
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        add_kitchen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contentValues = new ContentValues();
                // Only an empty title is refused, with a toast; whitespace alone still counts as
                // text.
                if (!et_add_kitchen.getText().toString().isEmpty()) {

                    contentValues.put("title", et_add_kitchen.getText().toString());
                    // The caller must put a long under "parentid". A missing key reads as 0, and
                    // with no arguments at all getArguments() returns null.
                    contentValues.put("parentid", getArguments().getLong("parentid"));
                    // The returned row id is not kept; the dialog closes right after the write.
                    sqLiteDatabase.insert("kitchensubitems", null, contentValues);
                    onDismiss(getDialog());
                } else Toast.makeText(getActivity(), "Заполните поле", Toast.LENGTH_SHORT).show();
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        // Equals width, e.g. 6 * 720 / 6 = 720, so the dialog fills the screen width.
        getDialog().getWindow().setLayout(6 * width / 6, ViewGroup.LayoutParams.WRAP_CONTENT);
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // The database opened with the view is closed with it.
        dBhelper.close();
        super.onDestroyView();
    }
}
