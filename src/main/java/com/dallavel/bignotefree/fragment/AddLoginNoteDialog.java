/*
 * Collects a title, a login and a password in a dialog and writes them as one row of the
 * loginnotes table. It then hands the same values, with the new row id, to the PassStoreActivity
 * host so the note can be shown. The database is opened in onCreateView and closed in
 * onDestroyView, so the save listener can only run while the view exists. The screen width read at
 * view creation sizes the window in onResume, which runs afterwards.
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

import com.dallavel.bignotefree.PassStoreActivity;
import com.dallavel.bignotefree.R;
import com.dallavel.bignotefree.models.LoginItem;
import com.dallavel.bignotefree.sqlite.DBhelper;

public class AddLoginNoteDialog extends DialogFragment {
    EditText et_title_loginnote, et_login_loginnote, et_pass_loginnote;
    ImageView save, cancel;
    /**
     * Rebuilt on every save click, so values from an earlier attempt never carry over.
     */
    ContentValues contentValues;
    /**
     * Screen width in pixels, set in onCreateView and read in onResume.
     */
    int width;
    DBhelper dBhelper;
    SQLiteDatabase sqLiteDatabase;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.add_login_note_dialog, container, false);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dBhelper = new DBhelper(getActivity());
        // The writable database is opened once per view creation and closed with the view.
        sqLiteDatabase = dBhelper.getWritableDatabase();
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        width = metrics.widthPixels;
        et_title_loginnote = (EditText) view.findViewById(R.id.et_title_loginnote);
        et_title_loginnote.requestFocus();
        // Asks for the keyboard to open with the dialog, since the title field already has focus.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        et_login_loginnote = (EditText) view.findViewById(R.id.et_login_loginnote);
        et_pass_loginnote = (EditText) view.findViewById(R.id.et_pass_loginnote);
        save = (ImageView) view.findViewById(R.id.save);
        cancel = (ImageView) view.findViewById(R.id.cancel);

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contentValues = new ContentValues();
                // At least one of the three fields must be non-empty, so a note with only a
                // password passes. With all three empty, a short toast is shown and the dialog
                // stays open.
                if (!et_title_loginnote.getText().toString().isEmpty() || !et_login_loginnote.getText().toString().isEmpty() || !et_pass_loginnote.getText().toString().isEmpty()) {
                    contentValues.put("text", et_title_loginnote.getText().toString());
                    contentValues.put("login", et_login_loginnote.getText().toString());
                    contentValues.put("pass", et_pass_loginnote.getText().toString());
                    // insert returns the new row id, or -1 if the row could not be written, and
                    // the id is passed on unchanged. The host must be a PassStoreActivity or the
                    // cast fails.
                    long id = sqLiteDatabase.insert("loginnotes", null, contentValues);
                    ((PassStoreActivity) getActivity()).addNote(new LoginItem(
                            id,
                            et_title_loginnote.getText().toString(),
                            et_login_loginnote.getText().toString(),
                            et_pass_loginnote.getText().toString(),
                            0));
                    // Closes the dialog only after the row is written and the host has the new
                    // item.
                    onDismiss(getDialog());
                } else Toast.makeText(getActivity(), "Заполните поля", Toast.LENGTH_SHORT).show();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        // 6 * width / 6 equals width, so the window spans the full screen width: for 1080 px, 6480
        // / 6 = 1080. Height follows the content.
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
