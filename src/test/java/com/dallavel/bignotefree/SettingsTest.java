/*
 * Tests the settings dialog opened from the main screen's menu and the catalog settings screens.
 * The dialog shows one page at a time in the same view. Its list picks a page, the header's
 * preview button steps back one page, and at the top level it closes the dialog, so the helpers
 * read the dialog's views again after each step. Tests cover navigation, recreation, store links,
 * the about text, language choice and restart, saving and restoring a database copy on external
 * storage with the permission answers given by hand, and removing a category from the catalog list
 * by a swipe.
 */
package com.dallavel.bignotefree;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.CheckBox;
import android.widget.ListView;

import com.dallavel.bignotefree.fragment.DialogPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import static com.dallavel.bignotefree.Ui.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The settings dialog and its pages, and the catalog settings screens, opened from the main menu.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * The Robolectric application, used to read and write MyPrefsFile and to grant permissions.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static View openSettings(MainActivity main) {
        shadowOf(main).clickMenuItem(R.id.action_pref);
        return settle(window(dialog(main, "dialogPref")));
    }

    /** Taps a row of the list page shown in the settings dialog. */
    private static View pick(View settings, int row) {
        // The main page and its sub-pages keep their rows in a ListView under
        // dialog_pref_list_item, so the same helper walks any list page.
        shadowOf((ListView) settle(settings).findViewById(R.id.dialog_pref_list_item)).performItemClick(row);
        return settle(settings);
    }

    private static String title(View settings) {
        return text(settings, R.id.dialog_title);
    }

    private static int rows(View settings) {
        return ((ListView) settings.findViewById(R.id.dialog_pref_list_item)).getAdapter().getCount();
    }

    @Test
    public void settingsListSixPagesAndTheHeaderButtonStepsBack() {
        MainActivity main = start();
        View settings = openSettings(main);
        assertEquals(string(R.string.pref), title(settings));
        // The main page has six rows; row 2 opens save/restore and row 1 there opens restore. Each
        // preview tap steps back one page, and the third tap closes the dialog.
        assertEquals(6, rows(settings));

        pick(settings, 2);
        assertEquals(string(R.string.save_restore_data), title(settings));
        pick(settings, 1);
        assertEquals(string(R.string.restore_data), title(settings));
        tap(settings, R.id.preview);
        assertEquals(string(R.string.save_restore_data), title(settings));
        tap(settings, R.id.preview);
        assertEquals(string(R.string.pref), title(settings));
        tap(settings, R.id.preview);
        assertNull(dialog(main, "dialogPref"));
    }

    @Test
    public void aRecreatedDialogKeepsItsOnePageAndStepsBackFromIt() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        pick(openSettings(controller.get()), 2);
        // After recreate the dialog comes back on its page with exactly one child fragment, so the
        // page is not added a second time on top of the restored one.
        controller.recreate();
        DialogPreferences dialog = dialog(controller.get(), "dialogPref");
        assertEquals(1, dialog.getChildFragmentManager().getFragments().size());
        View settings = settle(window(dialog));
        assertEquals(string(R.string.save_restore_data), title(settings));
        tap(settings, R.id.preview);
        assertEquals(string(R.string.pref), title(settings));
    }

    @Test
    public void storeRowsOpenThePaidAppAndThisAppAndAboutShowsItsText() {
        MainActivity main = start();
        View settings = openSettings(main);
        // Rows 3 and 4 each start an activity with a store link, first for the paid app and then
        // for this app, while the page title changes to match; row 5 shows the about text.
        pick(settings, 3);
        assertEquals(string(R.string.buy_app), title(settings));
        assertEquals("market://details?id=com.dallavel.bignote", shadowOf(main).getNextStartedActivity().getDataString());
        tap(settings, R.id.preview);
        pick(settings, 4);
        assertEquals(string(R.string.pref_rate_app), title(settings));
        assertEquals("market://details?id=com.dallavel.bignotefree", shadowOf(main).getNextStartedActivity().getDataString());
        tap(settings, R.id.preview);
        pick(settings, 5);
        assertEquals(string(R.string.about_pref), title(settings));
        assertEquals(string(R.string.about_app), text(settings, R.id.about_app));
    }

    @Test
    public void aChosenLanguageIsSavedAndTheAppRestartsInIt() {
        MainActivity main = start();
        View settings = openSettings(main);
        pick(settings, 0);
        RecyclerView languages = settings.findViewById(R.id.dialog_pref_list_item);
        // Three languages are listed, and with no language saved row 0 is checked.
        assertEquals(3, languages.getAdapter().getItemCount());
        assertTrue(((CheckBox) row(languages, 0).findViewById(R.id.checkBoxLang)).isChecked());
        assertEquals("Русский", text(row(languages, 1), R.id.text1));

        // Choosing row 1 saves the code rus under selectedLangCodeSet and starts MainActivity
        // again, which then shows the first category title in that language.
        row(languages, 1).performClick();
        assertEquals("rus", app.getSharedPreferences("MyPrefsFile", 0).getString("selectedLangCodeSet", ""));
        Intent restart = shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        MainActivity restarted = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
        assertEquals("Быстрые заметки", text(row((ListView) restarted.findViewById(R.id.main_lw), 0), R.id.category_tw));
    }

    @Test
    public void theSavedLanguageIsAppliedAtTheNextStart() {
        // A code already saved, here ukr, is applied when MainActivity starts, without the
        // settings being opened.
        app.getSharedPreferences("MyPrefsFile", 0).edit().putString("selectedLangCodeSet", "ukr").commit();
        MainActivity main = start();
        assertEquals("Швидкі нотатки", text(row((ListView) main.findViewById(R.id.main_lw), 0), R.id.category_tw));
    }

    @Test
    @Config(qualifiers = "ru")
    public void withNothingSavedTheDeviceLanguageIsUsedWhenListed() {
        MainActivity main = start();
        assertEquals("Быстрые заметки", text(row((ListView) main.findViewById(R.id.main_lw), 0), R.id.category_tw));
        View languages = pick(openSettings(main), 0);
        assertTrue(((CheckBox) row((RecyclerView) languages.findViewById(R.id.dialog_pref_list_item), 1).findViewById(R.id.checkBoxLang)).isChecked());
    }

    /** Makes the device's path to the app's data folder lead to Robolectric's, as on a device. */
    private void linkDataFolder() throws Exception {
        // The parent folder is created first because the link cannot be made in a missing folder,
        // and an old link from an earlier test is removed, since createSymbolicLink fails when the
        // path already exists.
        File link = new File(Environment.getDataDirectory(), "data/" + app.getPackageName());
        link.getParentFile().mkdirs();
        Files.deleteIfExists(link.toPath());
        Files.createSymbolicLink(link.toPath(), new File(app.getApplicationInfo().dataDir).toPath());
    }

    /** Answers the last permission request of the screen as the system does. */
    private static void answerPermission(MainActivity main, boolean grant) {
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        if (grant) {
            // Permissions are granted before the result is delivered, so a check made while
            // handling the result sees them.
            shadowOf(main.getApplication()).grantPermissions(request.requestedPermissions);
        }
        // The system ends the request before it answers, so the next one is not refused at once.
        ReflectionHelpers.setField(Activity.class, main, "mHasCurrentPermissionsRequest", false);
        // The answer reaches the screen through onRequestPermissionsResult with the request's own
        // code and permissions and a single result value, so it fits requests for one permission.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        idle();
    }

    private static void addFastNote(String text) {
        // Adds a quick note through a FastNoteActivity of its own, so the note is stored before
        // the main screen opens.
        FastNoteActivity notes = Robolectric.buildActivity(FastNoteActivity.class).setup().get();
        type(notes.getWindow().getDecorView(), R.id.fast_et, text);
        tap(notes, R.id.add_note_b);
    }

    /**
     * The folder on external storage where the copies are expected to be written.
     */
    private File backups() {
        return new File(Environment.getExternalStorageDirectory(), "DallaVel/BackUp");
    }

    /**
     * Rows of the restore list are plain TextViews, each holding the file name of a copy.
     */
    private static String firstRow(View settings) {
        return ((TextView) row((ListView) settings.findViewById(R.id.dialog_pref_list_item), 0)).getText().toString();
    }

    @Test
    public void aSavedCopyBringsBackItsNotesAndAlarmsWhenRestored() throws Exception {
        // Saving needs the data folder reachable through the device path and mounted storage.
        linkDataFolder();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        addFastNote("kept");
        // The alarm is set one day ahead, 86,400,000 ms, so it is still in the future when it is
        // scheduled again after the restore.
        long alarmTime = System.currentTimeMillis() + 86400_000;
        db().execSQL("insert into alarmtable (title, date_millis) values ('exam', ?)", new Object[]{String.valueOf(alarmTime)});
        MainActivity main = start();
        View settings = openSettings(main);
        pick(settings, 2);
        pick(settings, 0);
        // Save on the save/restore page asks for WRITE_EXTERNAL_STORAGE and does nothing more
        // until the request is answered.
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, shadowOf(main).getLastRequestedPermission().requestedPermissions);
        TimeZone zone = TimeZone.getDefault();
        Calendar now = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // A zone where it is now 3 PM, so the 24-hour hour differs from the 12-hour one.
        TimeZone.setDefault(new SimpleTimeZone(((15 - now.get(Calendar.HOUR_OF_DAY) + 36) % 24 - 12) * 3600_000, "afternoon"));
        try {
            // Read under the changed default so the expected name uses the same local time as the
            // copy's name; the old zone is put back in finally so other tests keep it.
            now = Calendar.getInstance();
            answerPermission(main, true);
        } finally {
            TimeZone.setDefault(zone);
        }
        assertEquals(1, backups().list().length);
        // Exactly one copy is expected, named DB_ then year-month-day_hour- in local time;
        // Calendar.MONTH counts from 0, hence the +1, and hour 15 tells the 24-hour clock from the
        // 12-hour one.
        assertTrue(backups().list()[0], backups().list()[0].startsWith("DB_" + now.get(Calendar.YEAR) + "-" + (now.get(Calendar.MONTH) + 1)
                + "-" + now.get(Calendar.DAY_OF_MONTH) + "_" + now.get(Calendar.HOUR_OF_DAY) + "-"));
        assertTrue(lastToast().startsWith(string(R.string.saved_success)));

        // A second note is added after the copy, and restoring must remove it again.
        addFastNote("lost");
        // Restore also asks for permission before it lists the copies.
        pick(settings, 1);
        answerPermission(main, true);
        // The restore list shows the copy's file name in its first row.
        assertEquals(backups().list()[0], firstRow(settings));
        pick(settings, 0);
        assertEquals(string(R.string.copy_db_restore), lastToast());
        // Only the note in the copy is left, and its alarm is scheduled again at its stored time.
        assertEquals("kept", column("fastnotes", "text", null));
        assertEquals(alarmTime, shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm().triggerAtTime);

        // A copy that can no longer be read restores nothing and does not say it did.
        new File(backups(), backups().list()[0]).delete();
        // The list still shows the deleted file's row, so tapping it tries a copy that is gone.
        pick(settings, 0);
        assertNotEquals(string(R.string.copy_db_restore), lastToast());
    }

    @Test
    public void nothingIsSavedWithoutPermissionOrMountedStorage() throws Exception {
        linkDataFolder();
        MainActivity main = start();
        View settings = openSettings(main);
        pick(settings, 2);
        pick(settings, 0);
        // A denied permission gives the add_a_permission_to_write toast.
        answerPermission(main, false);
        assertEquals(string(R.string.add_a_permission_to_write), lastToast());

        // With the permission granted but storage unmounted, save is refused with
        // cant_write_to_this_sd, and no copy may exist.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        pick(settings, 0);
        assertEquals(string(R.string.cant_write_to_this_sd), lastToast());
        assertTrue(!backups().exists() || backups().list().length == 0);
    }

    @Test
    public void restoreWithoutCopiesSaysSo() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Read permission is granted ahead, so restore goes straight to looking for copies and
        // finds none.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        View settings = openSettings(start());
        pick(settings, 2);
        pick(settings, 1);
        assertEquals(string(R.string.no_database_copy), lastToast());
    }

    private static void swipe(ListView list, int row, float distance) {
        View rowView = row(list, row);
        // The touches run along the row's middle height from x 10, in two moves 50 ms apart, so
        // the list sees a horizontal drag over the given distance.
        float y = rowView.getTop() + rowView.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 10, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_MOVE, 10 + distance / 2, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_MOVE, 10 + distance, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 150, MotionEvent.ACTION_UP, 10 + distance, y, 0));
        settle(list);
    }

    @Test
    public void catalogSettingsListTheCategoriesAndASwipeRemovesOne() {
        MainActivity main = start();
        shadowOf(main).clickMenuItem(R.id.action_catalog_pref);
        PrefActivity pref = Robolectric.buildActivity(PrefActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ListView settingsList = pref.findViewById(R.id.lw_pref);
        // The catalog settings screen lists six entries, and the first is the catalog entry that
        // leads to PrefCatalogsActivity.
        assertEquals(6, settingsList.getAdapter().getCount());
        assertEquals(string(R.string.catalog_pref), text(row(settingsList, 0), R.id.category_tw));
        shadowOf(settingsList).performItemClick(0);

        PrefCatalogsActivity catalogs = Robolectric.buildActivity(PrefCatalogsActivity.class, shadowOf(pref).getNextStartedActivity()).setup().get();
        ListView list = catalogs.findViewById(R.id.lw_pref);
        // Five categories are listed; a 50 px swipe on row 1 keeps it, a 400 px swipe removes it,
        // and the next category, the password one, moves up to row 1.
        assertEquals(5, list.getAdapter().getCount());
        swipe(list, 1, 50);
        assertEquals(5, list.getAdapter().getCount());
        swipe(list, 1, 400);
        assertEquals(4, list.getAdapter().getCount());
        assertEquals(string(R.string.pass_note), text(row(list, 1), R.id.category_tw));
    }
}
