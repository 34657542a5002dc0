/*
 * Shows a full-width edit dialog with no title, prefilled from the "text" argument. On save it
 * hands the edited text back to the host activity chosen by the "tag" argument. The layout comes
 * from the "id_layout" argument or falls back to R.layout.editfast_dialog, and either layout must
 * contain et_edit_fast and save_fast, since both are looked up and used without a check. The
 * screen width is captured in onCreateView and applied in onResume, so onCreateView must run
 * first.
 */
package com.dallavel.bignotefree.fragment;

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

import com.dallavel.bignotefree.CookingNotesActivity;
import com.dallavel.bignotefree.FastNoteActivity;
import com.dallavel.bignotefree.KitchenActivity;
import com.dallavel.bignotefree.R;

public class EditFastDialog extends DialogFragment {
    EditText et_edit_fast;
    ImageView save;
    /**
     * Screen width in pixels, stored in onCreateView and read by onResume when sizing the window.
     */
    int width;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v;
        // getInt returns 0 when "id_layout" is absent, which selects the default layout below.
        int layout = getArguments().getInt("id_layout");
        if (layout != 0)
            //Если в аргумент передался какой-то id с layout-ом, то получим View из него
            v = inflater.inflate(layout, container, false);
        else
            //Если же не передали id никакого layout-a, будет присвоен дефолтный
            v = inflater.inflate(R.layout.editfast_dialog, container, false);

        // The no-title feature is requested here, before the dialog's content view is attached.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        width = metrics.widthPixels;
        //чтобы клава сразу открывалась
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        et_edit_fast = (EditText) v.findViewById(R.id.et_edit_fast);
        et_edit_fast.setText(getArguments().getString("text"));
        et_edit_fast.requestFocus();
        save = (ImageView) v.findViewById(R.id.save_fast);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cast must match the host: tag 1 requires FastNoteActivity, 2
                // CookingNotesActivity and 5 KitchenActivity. Any other tag saves nothing and only
                // closes.
                switch (getArguments().getInt("tag")) {
                    //если прийдет 1, значит вызвана из FastNote
                    case 1:
                        ((FastNoteActivity) getActivity()).changeFastNote(et_edit_fast.getText().toString());
                        break;
                    //если прийдет 2, значит вызвана из CookingNotesActivity
                    case 2:
                        ((CookingNotesActivity) getActivity()).changeCookingNote(et_edit_fast.getText().toString());
                        break;
                    //если прийдет 5, значит вызвана из KitchenActivity
                    case 5:
                        ((KitchenActivity) getActivity()).changeKitchenNote(et_edit_fast.getText().toString());
                        break;
                }
                //иммтируем нажатие кнопки back для попадания в метод
                onDismiss(getDialog());
            }
        });
        return v;
    }

    @Override
    public void onResume() {
        Window window = getDialog().getWindow();
        // 6 * width / 6 equals width, e.g. 1080 px gives 6480 / 6 = 1080, so the dialog spans the
        // full screen width with its height fitted to the content.
        window.setLayout(6 * width / 6, WindowManager.LayoutParams.WRAP_CONTENT);
        super.onResume();
    }
}
