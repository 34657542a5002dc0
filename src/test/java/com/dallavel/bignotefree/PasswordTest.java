/*
 * Tests the password store screen and its password gate. Entries are added, unfolded, copied,
 * edited and deleted through the store's dialogs. The gate is turned on and off on the password
 * storage page of the settings dialog, which is opened from the main screen. Settings are written
 * to the MyPrefsFile preferences, which a store screen reads when it starts, so a store opened
 * after a change shows or skips the dlg2 gate. Checks cover the dialogs, the stored loginnotes
 * rows, the clipboard and the log output.
 */
package com.dallavel.bignotefree;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.dallavel.bignotefree.fragment.DialogPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import static com.dallavel.bignotefree.Ui.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The password store (PassStoreActivity) and its protection, set in the settings dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest {

    private static PassStoreActivity openStore() {
        return Robolectric.buildActivity(PassStoreActivity.class).setup().get();
    }

    /**
     * Confirms the addLogin dialog without checking that it closed, so a refused entry leaves the
     * dialog open for the caller.
     */
    private static void addEntry(PassStoreActivity screen, String title, String login, String pass) {
        tap(screen, R.id.add_login);
        View dialog = window(dialog(screen, "addLogin"));
        type(dialog, R.id.et_title_loginnote, title);
        type(dialog, R.id.et_login_loginnote, login);
        type(dialog, R.id.et_pass_loginnote, pass);
        tap(dialog, R.id.save);
    }

    /**
     * Reads the text of the first item of the primary clip, which is where the copy buttons are
     * expected to put a login or a password.
     */
    private static String clipboard() {
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** Opens the password storage page of the settings dialog from the main screen's menu. */
    private static View openPasswordSettings(MainActivity main) {
        shadowOf(main).clickMenuItem(R.id.action_pref);
        View dialog = window(dialog(main, "dialogPref"));
        // Row 1 of the settings list leads to the password storage page.
        shadowOf((ListView) settle(dialog).findViewById(R.id.dialog_pref_list_item)).performItemClick(1);
        return settle(dialog);
    }

    /**
     * On the password page the list id holds a RecyclerView instead of a ListView; row 0 is the
     * set-password choice and row 1 the choice that turns protection off.
     */
    private static View choice(View settings, int position) {
        return row((RecyclerView) settings.findViewById(R.id.dialog_pref_list_item), position);
    }

    @Test
    public void entriesAreAddedUnfoldedCopiedEditedAndDeleted() {
        PassStoreActivity screen = openStore();
        addEntry(screen, "mail", "me@example.org", "secret");
        ListView list = screen.findViewById(R.id.login_lw);
        View entry = row(list, 0);
        assertEquals("mail", text(entry, R.id.title));
        // A new entry starts folded, with its login and password part hidden.
        assertEquals(View.GONE, entry.findViewById(R.id.login_ll).getVisibility());

        // Clicking the row unfolds it; the row is looked up again after each click so the checks
        // see the view now shown.
        entry.performClick();
        entry = row(list, 0);
        assertEquals(View.VISIBLE, entry.findViewById(R.id.login_ll).getVisibility());
        // An unfolded row has a plain white background; folded again, it goes back to colorPass.
        assertEquals(0xFFFFFFFF, ((ColorDrawable) entry.findViewById(R.id.ll).getBackground()).getColor());
        tap(entry, R.id.b_copy_login);
        assertEquals("me@example.org", clipboard());
        tap(entry, R.id.b_copy_pass);
        assertEquals("secret", clipboard());
        // No log line may contain the login, so copying must not write it to the log.
        for (ShadowLog.LogItem log : ShadowLog.getLogs()) {
            assertFalse(log.msg, log.msg.contains("me@example.org"));
        }
        entry.performClick();
        entry = row(list, 0);
        assertEquals(View.GONE, entry.findViewById(R.id.login_ll).getVisibility());
        assertEquals(screen.getResources().getColor(R.color.colorPass), ((ColorDrawable) entry.findViewById(R.id.ll).getBackground()).getColor());

        // The edit dialog is filled with the stored password, and the change must reach loginnotes
        // and a store opened afresh.
        longPress(entry);
        tap(window(Ui.<DialogFragment>dialog(screen, "chooseFrag")), R.id.update);
        View edit = window(dialog(screen, "editLoginNote"));
        assertEquals("secret", text(edit, R.id.et_pass_loginnote));
        type(edit, R.id.et_pass_loginnote, "better");
        tap(edit, R.id.save);
        assertEquals("better", column("loginnotes", "pass", null));

        ListView reopened = openStore().findViewById(R.id.login_lw);
        assertEquals("better", text(row(reopened, 0), R.id.pass));

        // The delete goes through the first store screen, whose list must then be empty, with the
        // stored entry gone as well.
        longPress(row(list, 0));
        tap(window(Ui.<DialogFragment>dialog(screen, "chooseFrag")), R.id.delete);
        assertEquals(0, list.getAdapter().getCount());
        assertEquals("", column("loginnotes", "text", null));
    }

    @Test
    public void allEmptyEntriesAreRefusedWhenAddedAndWhenEdited() {
        PassStoreActivity screen = openStore();
        // With all three fields empty the entry is refused with a toast, nothing is stored, and
        // the dialog stays open until cancel closes it.
        addEntry(screen, "", "", "");
        assertNotNull(lastToast());
        assertEquals("", column("loginnotes", "text", null));
        tap(window(dialog(screen, "addLogin")), R.id.cancel);
        assertNull(dialog(screen, "addLogin"));

        // One filled field is enough for an entry to be added.
        addEntry(screen, "", "", "pin");
        longPress(row((ListView) screen.findViewById(R.id.login_lw), 0));
        tap(window(Ui.<DialogFragment>dialog(screen, "chooseFrag")), R.id.update);
        View edit = window(dialog(screen, "editLoginNote"));
        // Clearing the only filled field makes the edit all empty, so the edit dialog stays open
        // and the stored password is still pin.
        type(edit, R.id.et_pass_loginnote, "");
        tap(edit, R.id.save);
        assertNotNull(dialog(screen, "editLoginNote"));
        assertEquals("pin", column("loginnotes", "pass", null));
    }

    @Test
    public void aPasswordSetInTheSettingsGuardsTheStoreUntilProtectionIsTurnedOff() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View settings = openPasswordSettings(main);
        // At first no password is set and protection is off, so only choice 1 is checked.
        assertFalse(((CheckBox) choice(settings, 0).findViewById(R.id.checkBoxLang)).isChecked());
        assertTrue(((CheckBox) choice(settings, 1).findViewById(R.id.checkBoxLang)).isChecked());

        // Clicking choice 0 replaces the page with the new-password form, which hides the dialog
        // header until the form is saved.
        choice(settings, 0).findViewById(R.id.coverLL).performClick();
        settle(settings);
        assertEquals(View.GONE, settings.findViewById(R.id.dialog_header).getVisibility());
        type(settings, R.id.addNewPass, "1234");
        type(settings, R.id.repeatNewPass, "1234");
        tap(settings, R.id.save);
        settle(settings);
        assertEquals(View.VISIBLE, settings.findViewById(R.id.dialog_header).getVisibility());
        assertTrue(((CheckBox) choice(settings, 0).findViewById(R.id.checkBoxLang)).isChecked());

        // A store opened now shows the dlg2 gate; a wrong password gives wrong_pass and keeps the
        // gate open, while the right one closes it and leaves the store running.
        PassStoreActivity store = openStore();
        View gate = window(dialog(store, "dlg2"));
        type(gate, R.id.curPass, "4321");
        tap(gate, R.id.save);
        assertEquals(string(R.string.wrong_pass), text(gate, R.id.addNewPass_err));
        type(gate, R.id.curPass, "1234");
        tap(gate, R.id.save);
        assertNull(dialog(store, "dlg2"));
        assertFalse(store.isFinishing());

        // Turning protection off first asks for the current password, with the same wrong_pass
        // check; after that, choice 1 is checked and a new store opens with no gate.
        choice(settings, 1).findViewById(R.id.coverLL).performClick();
        settle(settings);
        type(settings, R.id.curPass, "0000");
        tap(settings, R.id.save);
        assertEquals(string(R.string.wrong_pass), text(settings, R.id.addNewPass_err));
        type(settings, R.id.curPass, "1234");
        tap(settings, R.id.save);
        settle(settings);
        assertTrue(((CheckBox) choice(settings, 1).findViewById(R.id.checkBoxLang)).isChecked());
        assertNull(dialog(openStore(), "dlg2"));
    }

    @Test
    public void newPasswordNeedsBothFieldsAlike() {
        View settings = openPasswordSettings(Robolectric.buildActivity(MainActivity.class).setup().get());
        choice(settings, 0).findViewById(R.id.coverLL).performClick();
        settle(settings);
        // With only the first field filled, the error appears under the repeat field; a repeat
        // that differs, 12345 against 1234, gives pass_do_not_match, and in neither case is a
        // password saved under pass.
        type(settings, R.id.addNewPass, "1234");
        tap(settings, R.id.save);
        assertEquals(string(R.string.fill_in_all_fields), text(settings, R.id.repeatNewPassErr));
        type(settings, R.id.repeatNewPass, "12345");
        tap(settings, R.id.save);
        assertEquals(string(R.string.pass_do_not_match), text(settings, R.id.repeatNewPassErr));
        assertEquals("", RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefsFile", 0).getString("pass", ""));
    }

    @Test
    public void theGateRefusesAnEmptyPasswordAndCancelClosesTheStore() {
        // The preferences are written before the store opens, so it starts with its gate for the
        // password 1234 without going through the settings.
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefsFile", 0).edit()
                .putInt("isSecureEnterPref", 0).putString("pass", "1234").commit();
        PassStoreActivity store = openStore();
        View gate = window(dialog(store, "dlg2"));
        // Saving with the field left empty gives fill_in_field; prev then closes the gate and
        // finishes the store, so the store cannot be used without the password.
        tap(gate, R.id.save);
        assertEquals(string(R.string.fill_in_field), text(gate, R.id.addNewPass_err));
        tap(gate, R.id.prev);
        assertTrue(store.isFinishing());
    }
}
