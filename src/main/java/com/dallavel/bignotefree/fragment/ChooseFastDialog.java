/*
 * Offers delete and edit for one item picked in a host screen. The integer "tag" in the arguments
 * decides which host activity it is cast to and which delete method or edit dialog is used. Delete
 * calls back into the host, while edit copies the needed argument keys into a new edit dialog
 * shown on the activity's fragment manager. Both buttons close this dialog after acting, and the
 * host must be the activity type that matches the tag or the cast fails.
 */
package com.dallavel.bignotefree.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.dallavel.bignotefree.AlarmActivity;
import com.dallavel.bignotefree.BuyItemActivity;
import com.dallavel.bignotefree.CookingNotesActivity;
import com.dallavel.bignotefree.FastNoteActivity;
import com.dallavel.bignotefree.KitchenActivity;
import com.dallavel.bignotefree.PassStoreActivity;
import com.dallavel.bignotefree.R;

public class ChooseFastDialog extends DialogFragment {
    View delete, update;
    int width;
    /**
     * Kept as a field only for the default edit branch.
     */
    EditFastDialog editFastDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_choose_fast, container, false);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        width = metrics.widthPixels;
        delete = view.findViewById(R.id.delete);
        update = view.findViewById(R.id.update);
        // Tag 6 allows only delete, so the update handler is never reached for it.
        if(getArguments().getInt("tag") == 6) update.setVisibility(View.GONE);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("CLICK", "delete");
                // Tags 1 to 7 each map to one host and one delete method. Any other tag deletes
                // nothing but still closes the dialog.
                switch (getArguments().getInt("tag")) {
                    case 1: {
                        ((FastNoteActivity) getActivity()).deleteFastNote();
                        break;
                    }
                    case 2: {
                        ((CookingNotesActivity) getActivity()).deleteCookingNote();
                        break;
                    }
                    case 3: {
                        ((BuyItemActivity) getActivity()).deleteBuyItem();
                        break;
                    }
                    case 4: {
                        ((PassStoreActivity) getActivity()).deleteLoginItem();
                        break;
                    }
                    case 5: {
                        ((KitchenActivity) getActivity()).deleteKitchenNote();
                        break;
                    }
                    case 6: {
                        ((KitchenActivity) getActivity()).deleteKitchenSubItem(getArguments().getInt("parentPos"), getArguments().getInt("position"));
                        break;
                    }
                    case 7: {
                        ((AlarmActivity) getActivity()).deleteChild();
                        break;
                    }
                }
                onDismiss(getDialog());
            }
        });
        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle args = new Bundle();
                switch (getArguments().getInt("tag")) {
                    case 3: {
                        Log.d("TAG1", "3! EditBuyItemDialog");
                        EditBuyItemDialog editBuyItemDialog = new EditBuyItemDialog();
                        args.putString("text", getArguments().getString("text"));
                        args.putFloat("price", getArguments().getFloat("price"));
                        editBuyItemDialog.setArguments(args);
                        // Shown on the activity's manager, not this fragment's child manager, so
                        // the edit dialog stays open after this one is dismissed below.
                        editBuyItemDialog.show(getActivity().getSupportFragmentManager(), "editBuyItem");
                        break;
                    }
                    case 4: {
                        EditLoginNoteDialog editLoginNoteDialog = new EditLoginNoteDialog();
                        args.putString("text", getArguments().getString("text"));
                        args.putString("login", getArguments().getString("login"));
                        args.putString("pass", getArguments().getString("pass"));
                        editLoginNoteDialog.setArguments(args);
                        editLoginNoteDialog.show(getActivity().getSupportFragmentManager(), "editLoginNote");
                        break;
                    }
                    case 7: {
                        // Tag 7 passes the serialized child alarm and the group title, which
                        // EditAlarmDialog reads when filling its fields.
                        EditAlarmDialog editAlarmDialog = new EditAlarmDialog_();
                        args.putSerializable("child_alarm", getArguments().getSerializable("child_alarm"));
                        args.putString("title", getArguments().getString("title"));
                        editAlarmDialog.setArguments(args);
                        editAlarmDialog.show(getActivity().getSupportFragmentManager(), "editAlarm");
                        break;
                    }
                    // Tags 1, 2 and 5, and any tag without its own case, share EditFastDialog.
                    // Every key is copied, including the tag itself, so the edit dialog knows
                    // which host to update.
                    default: {
                        editFastDialog = new EditFastDialog();
                        Log.d("TAG1", "getArguments().getInt(\"tag\"): " + getArguments().getInt("tag"));
                        Log.d("TAG1", "default EditFastDialog");
                        args.putInt("tag", getArguments().getInt("tag"));
                        args.putString("text", getArguments().getString("text"));
                        args.putInt("position", getArguments().getInt("position"));
                        args.putInt("parentPos", getArguments().getInt("parentPos"));
                        args.putInt("id_layout", getArguments().getInt("id_layout"));
                        editFastDialog.setArguments(args);
                        editFastDialog.show(getActivity().getSupportFragmentManager(), "editFast");
                    }
                }
                // Closes this chooser whichever branch ran, the default one included.
                onDismiss(getDialog());
            }
        });

        return view;

    }

    @Override
    public void onResume() {
        // Integer division makes the window six sevenths of the screen width: 1080 px gives 6480 /
        // 7 = 925.
        getDialog().getWindow().setLayout(6 * width / 7, ViewGroup.LayoutParams.WRAP_CONTENT);
        getDialog().getWindow().setBackgroundDrawableResource(R.drawable.shape_edit);
        super.onResume();
    }


}
