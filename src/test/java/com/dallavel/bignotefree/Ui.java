package com.dallavel.bignotefree;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dallavel.bignotefree.sqlite.DBhelper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/**
 * What a user does on a screen, for the tests: type, tap, long-press, find the dialog that opened,
 * read a list row or the last toast; and a look into the app's database.
 */
final class Ui {

    private Ui() {
    }

    /** Runs what the main thread has queued: fragment transactions, layout passes. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    static void tap(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    static void tap(Activity activity, int id) {
        tap(activity.getWindow().getDecorView(), id);
    }

    static void longPress(View view) {
        view.performLongClick();
        idle();
    }

    /** The dialog fragment shown under this tag, or null. */
    @SuppressWarnings("unchecked")
    static <T extends DialogFragment> T dialog(AppCompatActivity activity, String tag) {
        idle();
        return (T) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** The content view of a shown dialog fragment. */
    static View window(DialogFragment dialog) {
        return dialog.getDialog().getWindow().getDecorView();
    }

    /** Runs the queue, then lays the views out on a screen-sized area, as a frame would. */
    static View settle(View root) {
        idle();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, 480, root.getMeasuredHeight());
        return root;
    }

    /** The row view at this adapter position, after the list has laid out its rows. */
    static View row(ViewGroup list, int position) {
        settle(list);
        return list instanceof ListView
                ? list.getChildAt(position - ((ListView) list).getFirstVisiblePosition())
                : list.getChildAt(position);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    static SQLiteDatabase db() {
        return new DBhelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
    }

    /** Values of one column of a table, in row id order. */
    static String column(String table, String column, String where) {
        Cursor c = db().query(table, new String[]{column}, where, null, null, null, "id");
        StringBuilder values = new StringBuilder();
        while (c.moveToNext()) {
            values.append(values.length() == 0 ? "" : ",").append(c.getString(0));
        }
        c.close();
        return values.toString();
    }
}
