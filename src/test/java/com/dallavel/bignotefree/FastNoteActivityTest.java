/*
 * Drives the quick-note screen under Robolectric: it types into the input field and taps add, then
 * checks the list rows and the fastnotes table. The checks cover newest-first order, today's date,
 * persistence across a new activity, refusal of empty text, folding of long text, and the
 * long-press choose dialog that leads to editing or deleting a note.
 */
package com.dallavel.bignotefree;

import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ms.square.android.expandabletextview.ExpandableTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

import static com.dallavel.bignotefree.Ui.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class FastNoteActivityTest {

    /**
     * setup() creates, starts and resumes the activity, so its list is laid out and its rows
     * exist.
     */
    private static FastNoteActivity open() {
        return Robolectric.buildActivity(FastNoteActivity.class).setup().get();
    }

    /**
     * Types the text into the input field and presses the add button, as a user would.
     */
    private static void add(FastNoteActivity screen, String text) {
        type(screen.getWindow().getDecorView(), R.id.fast_et, text);
        tap(screen, R.id.add_note_b);
    }

    @Test
    public void addedNotesShowNewestFirstWithTodayAndStayAfterReopening() {
        FastNoteActivity screen = open();
        add(screen, "buy bread");
        add(screen, "call mum");
        ListView list = screen.findViewById(R.id.fast_lw);
        // The date is shown in year-month-day form.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // The list shows the newest note first, while the table below keeps the order of
        // insertion.
        assertEquals("call mum", text(row(list, 0), R.id.expandable_text));
        assertEquals(today, text(row(list, 0), R.id.date));
        assertEquals("buy bread,call mum", column("fastnotes", "text", null));

        // A newly built activity reads the notes back from the table in the same newest-first
        // order.
        ListView reopened = open().findViewById(R.id.fast_lw);
        assertEquals("call mum", text(row(reopened, 0), R.id.expandable_text));
        assertEquals("buy bread", text(row(reopened, 1), R.id.expandable_text));
    }

    @Test
    public void emptyTextIsRefusedWithAToast() {
        FastNoteActivity screen = open();
        add(screen, "");
        // An empty note is refused with the fill-in toast, and nothing is stored.
        assertEquals(string(R.string.fill_in_field), lastToast());
        assertEquals("", column("fastnotes", "text", null));
    }

    @Test
    public void longTextFoldsAndATapUnfoldsIt() {
        FastNoteActivity screen = open();
        // Five lines are more than the collapsed line limit, so the text starts folded.
        add(screen, "one\ntwo\nthree\nfour\nfive");
        TextView text = row((ListView) screen.findViewById(R.id.fast_lw), 0).findViewById(R.id.expandable_text);
        assertEquals(ExpandableTextView.MAX_COLLAPSED_LINES, text.getMaxLines());
        text.performClick();
        // A tap lifts the line limit altogether.
        assertEquals(Integer.MAX_VALUE, text.getMaxLines());
    }

    @Test
    public void longPressEditsKeepingTheDateOrDeletes() {
        // A note with a fixed past date is written directly, so the test can check that editing
        // does not change the date.
        db().execSQL("insert into fastnotes (text, date) values ('old', '2020-01-31')");
        FastNoteActivity screen = open();
        add(screen, "other");
        ListView list = screen.findViewById(R.id.fast_lw);
        // Being the oldest note, the inserted one sits at row 1 below "other".
        longPress(row(list, 1).findViewById(R.id.expandable_text));
        tap(window(Ui.<DialogFragment>dialog(screen, "chooseFrag")), R.id.update);
        View edit = window(dialog(screen, "editFast"));
        assertEquals("old", text(edit, R.id.et_edit_fast));
        type(edit, R.id.et_edit_fast, "new");
        tap(edit, R.id.save_fast);
        assertEquals("new", text(row(list, 1), R.id.expandable_text));
        assertEquals("new,other", column("fastnotes", "text", null));
        // The edited note keeps its original date instead of taking today's.
        assertEquals("2020-01-31", column("fastnotes", "date", "text = 'new'"));

        longPress(row(list, 0).findViewById(R.id.expandable_text));
        tap(window(Ui.<DialogFragment>dialog(screen, "chooseFrag")), R.id.delete);
        // Deleting closes the choose dialog and leaves only the edited note, both in the list and
        // in the table.
        assertNull(dialog(screen, "chooseFrag"));
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("new", column("fastnotes", "text", null));
    }
}
