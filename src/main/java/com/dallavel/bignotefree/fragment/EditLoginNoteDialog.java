/*
 * Edits a saved login entry in a full-width dialog with no title. The "text", "login" and "pass"
 * arguments prefill three fields, and save passes all three back to
 * PassStoreActivity.changeLoginItem. Save is refused with a toast only when all three fields are
 * empty, so one filled field is enough. A database helper is opened when the view is built and
 * closed in onDestroyView, and the width read in onCreateView sizes the window in onResume.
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
import com.dallavel.bignotefree.sqlite.DBhelper;

public class EditLoginNoteDialog extends DialogFragment {
    /**
     * Screen width in pixels, set in onCreateView and read in onResume.
     */
    int width;

    SQLiteDatabase sqLiteDatabase;
    DBhelper dBhelper;
    ContentValues contentValues;
    EditText et_title_loginnote, et_login_loginnote, et_pass_loginnote;
    ImageView save, cancel;
    int i = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.edit_login_note_dialog, container, false);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        // The helper is created once per view, and onDestroyView closes it, so each open is paired
        // with a close.
        dBhelper = new DBhelper(getActivity());
        sqLiteDatabase = dBhelper.getWritableDatabase();

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        width = metrics.widthPixels;
        et_title_loginnote = (EditText) v.findViewById(R.id.et_title_loginnote);
        et_title_loginnote.setText(getArguments().getString("text"));
        et_title_loginnote.requestFocus();
        //чтобы клава сразу открывалась
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        et_login_loginnote = (EditText) v.findViewById(R.id.et_login_loginnote);
        et_login_loginnote.setText(getArguments().getString("login"));

        et_pass_loginnote = (EditText) v.findViewById(R.id.et_pass_loginnote);
        et_pass_loginnote.setText(getArguments().getString("pass"));

        save = (ImageView) v.findViewById(R.id.save);
        cancel = (ImageView) v.findViewById(R.id.cancel);

        // The check below rejects the save only when title, login and password are all empty, so
        // e.g. a title alone with an empty login and password is accepted. The host must be
        // PassStoreActivity, or the cast throws.
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contentValues = new ContentValues();
                //если все пустые поля - ввод с ошибкой
                if (et_title_loginnote.getText().toString().isEmpty() &&
                        et_login_loginnote.getText().toString().isEmpty() &&
                        et_pass_loginnote.getText().toString().isEmpty())
                    Toast.makeText(getActivity(), "Заполните поля", Toast.LENGTH_SHORT).show();
                else {
                    //передаю введённое в активность
                    ((PassStoreActivity) getActivity()).changeLoginItem(et_title_loginnote.getText().toString(), et_login_loginnote.getText().toString(),
                            et_pass_loginnote.getText().toString());
                    //иммтируем нажатие кнопки back для попадания в метод
                    onDismiss(getDialog());
                }
            }
        });
        // Cancel closes the dialog without reporting anything to the activity.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return v;
    }

    @Override
    public void onResume() {
        Window window = getDialog().getWindow();
        // 6 * width / 6 is width itself, e.g. 720 px gives 4320 / 6 = 720, so the dialog is as
        // wide as the screen.
        window.setLayout(6 * width / 6, WindowManager.LayoutParams.WRAP_CONTENT);
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // The database opened with the view is closed with it.
        dBhelper.close();
        super.onDestroyView();
    }
}
