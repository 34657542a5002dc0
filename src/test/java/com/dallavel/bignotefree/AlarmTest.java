/*
 * Drives the date-reminder screen under Robolectric through its month list, add, choose and edit
 * dialogs, then checks the stored rows and the alarms set in the shadow alarm manager. An alarm is
 * found by matching its PendingIntent request code to the reminder id, and ids count from 1
 * because each test starts with an empty table. A fired alarm is played back by hand: the saved
 * intent goes to AlarmReceiver, then the service it started is built and run, and the notification
 * it posts is read.
 */
package com.dallavel.bignotefree;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.dallavel.bignotefree.service.AlarmReceiver;
import com.dallavel.bignotefree.service.AlarmService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;
import java.util.List;

import static com.dallavel.bignotefree.Ui.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Date reminders (AlarmActivity), their alarms (AlarmReceiver) and notifications (AlarmService).
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmTest {

    /**
     * The application context is used where a test works outside the screen, such as with the boot
     * broadcast or the notification manager.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Tomorrow's month and day, where a reminder is still ahead (but on the year's last day). */
    private final Calendar tomorrow = Calendar.getInstance();
    {
        // Instance initializers and field initializers run in text order, so tomorrow has already
        // moved on by a day when month and day read it below.
        tomorrow.add(Calendar.DATE, 1);
    }
    private final int month = tomorrow.get(Calendar.MONTH);
    private final int day = tomorrow.get(Calendar.DATE);

    private static AlarmActivity open() {
        // setup() takes the activity through create, start, resume and visible, so its lists can
        // be measured and tapped.
        return Robolectric.buildActivity(AlarmActivity_.class).setup().get();
    }

    private static RecyclerView months(AlarmActivity screen) {
        return (RecyclerView) settle(screen.getWindow().getDecorView()).findViewById(R.id.alarm_rv);
    }

    private static RecyclerView reminders(AlarmActivity screen, int month) {
        return row(months(screen), month).findViewById(R.id.rv_alarm_child);
    }

    /** Fills the add dialog of this month and confirms it; the dialog is returned. */
    private static View add(AlarmActivity screen, int month, String day, String remindDay, String event) {
        tap(row(months(screen), month), R.id.add);
        // The add dialog is looked up by the fragment tag "alarm".
        View dialog = window(dialog(screen, "alarm"));
        type(dialog, R.id.date, day);
        type(dialog, R.id.day_remember, remindDay);
        type(dialog, R.id.event, event);
        tap(dialog, R.id.ok_alarm);
        // The dialog is returned so a test can type into it again after a refusal leaves it open.
        return dialog;
    }

    /** Opens the edit dialog of a listed reminder, fills it and confirms it. */
    private static void edit(AlarmActivity screen, int month, int position, String day, String remindDay, String event) {
        tap(row(reminders(screen, month), position), R.id.edit);
        // Each listed reminder first opens a choose dialog, and its update button leads to the
        // edit dialog.
        tap(window(Ui.<DialogFragment>dialog(screen, "choose")), R.id.update);
        View dialog = window(dialog(screen, "editAlarm"));
        type(dialog, R.id.date, day);
        type(dialog, R.id.day_remember, remindDay);
        type(dialog, R.id.event, event);
        tap(dialog, R.id.ok_alarm);
    }

    /** Hands a fired alarm to the receiver as the system does; the notification it posts is returned. */
    private Notification fire(PendingIntent operation, int id) {
        // Robolectric only records the intent of the PendingIntent, so the receiver is called with
        // it directly.
        new AlarmReceiver().onReceive(app, shadowOf(operation).getSavedIntent());
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(AlarmService.class.getName(), start.getComponent().getClassName());
        // A started service is only recorded, not run, so it is built and given one start command
        // here.
        Robolectric.buildService(AlarmService.class, start).create().startCommand(0, 1);
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
    }

    /** The alarms set through this context (Robolectric keeps them per context). */
    private static ShadowAlarmManager alarms(Context context) {
        return shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
    }

    /** The time of the alarm set for this reminder, or null when none is set. */
    private static Long alarmOf(Context context, long id) {
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms(context).getScheduledAlarms()) {
            // The match relies on the app using the reminder id as the request code, and the first
            // alarm that matches is the one returned.
            if (shadowOf(alarm.operation).getRequestCode() == id) {
                return alarm.triggerAtTime;
            }
        }
        return null;
    }

    private static long noon(int month, int day) {
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        // clear() zeroes seconds and milliseconds, so the result can be compared exactly with the
        // alarm time.
        c.clear();
        // month is zero-based as in Calendar; for example, (0, 5) gives noon on the fifth of
        // January of the current year.
        c.set(year, month, day, 12, 0);
        return c.getTimeInMillis();
    }

    /** An alarm is set when noon of the reminder day is still ahead, and none otherwise. */
    private static void assertAlarm(Context context, long id, long noon) {
        // For example, with noon tomorrow the expected value is that time; with noon on a day
        // already past it is null, and then no alarm may exist.
        assertEquals(noon > System.currentTimeMillis() ? Long.valueOf(noon) : null, alarmOf(context, id));
    }

    @Test
    public void remindersAreAddedSortedEditedAndDeletedWithTheirAlarms() {
        AlarmActivity screen = open();
        // One row per month, with December at index 11.
        assertEquals(12, months(screen).getAdapter().getItemCount());
        assertEquals(string(R.string.dec), text(row(months(screen), 11), R.id.title));

        tap(row(months(screen), month), R.id.add);
        // The add dialog shows the tapped row's month title in lower case.
        assertEquals(text(row(months(screen), month), R.id.title).toLowerCase(), text(window(dialog(screen, "alarm")), R.id.month));
        tap(window(dialog(screen, "alarm")), R.id.cancel);
        assertNull(dialog(screen, "alarm"));

        // Day 20 is the event day and tomorrow's day is the day to be reminded on; day 3 and
        // remind day 1 follow.
        add(screen, month, "20", String.valueOf(day), "anniversary");
        add(screen, month, "3", "1", "birthday");
        // The table keeps the order of insertion.
        assertEquals("anniversary,birthday", column("alarmtable", "title", null));
        // The screen sorts by event day, so day 3 comes before day 20 even though it was added
        // second.
        assertEquals("birthday", text(row(reminders(screen, month), 0), R.id.title));
        assertEquals("20", text(row(reminders(screen, month), 1), R.id.dateDay));
        // The alarm falls at noon of the remind day, not of the event day: id 1 rings tomorrow,
        // and id 2 rings on the 1st, which is usually past, so it normally gets no alarm.
        assertAlarm(screen, 1, noon(month, day));
        assertAlarm(screen, 2, noon(month, 1));

        tap(row(reminders(screen, month), 1), R.id.edit);
        tap(window(Ui.<DialogFragment>dialog(screen, "choose")), R.id.update);
        View edit = window(dialog(screen, "editAlarm"));
        assertEquals("anniversary", text(edit, R.id.event));
        assertEquals(String.valueOf(day), text(edit, R.id.day_remember));
        type(edit, R.id.event, "wedding");
        // This uses the larger of day and 28; for example, day 10 gives 28 and day 30 gives 30.
        // The result is never before tomorrow and fits in the month.
        int newDay = day < 28 ? 28 : day;
        type(edit, R.id.day_remember, String.valueOf(newDay));
        tap(edit, R.id.ok_alarm);
        assertEquals("wedding", text(row(reminders(screen, month), 1), R.id.title));
        // The date column holds the remind day, not the event day.
        assertEquals(String.valueOf(newDay), column("alarmtable", "date", "id = 1"));
        assertAlarm(screen, 1, noon(month, newDay));

        tap(row(reminders(screen, month), 1), R.id.edit);
        tap(window(Ui.<DialogFragment>dialog(screen, "choose")), R.id.delete);
        // Deleting removes the row from the screen, the table and the alarm manager.
        assertEquals(1, reminders(screen, month).getAdapter().getItemCount());
        assertEquals("birthday", column("alarmtable", "title", null));
        assertNull(alarmOf(screen, 1));
    }

    @Test
    public void emptyFieldsAndDaysOver31AreRefused() {
        AlarmActivity screen = open();
        // The remind day is left empty, which is refused with a toast.
        add(screen, 0, "5", "", "exam");
        assertEquals("Заполните все поля", lastToast());
        // An event day of 32 is refused, and the dialog stays open.
        View dialog = add(screen, 0, "32", "1", "exam");
        assertEquals("Введите правильную дату", lastToast());
        type(dialog, R.id.date, "5");
        // A remind day over 31 is refused in the same way.
        type(dialog, R.id.day_remember, "32");
        tap(dialog, R.id.ok_alarm);
        assertEquals("Введите правильную дату", lastToast());
        assertNotNull(dialog(screen, "alarm"));
        // Nothing was stored after the three refusals.
        assertEquals("", column("alarmtable", "title", null));
    }

    @Test
    public void aReminderWhoseNoonHasPassedIsKeptWithoutAnAlarm() {
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        int pastMonth = yesterday.get(Calendar.MONTH);
        int pastDay = yesterday.get(Calendar.DATE);
        AlarmActivity screen = open();
        // The reminder is still stored, but since yesterday's noon has passed, assertAlarm expects
        // no alarm.
        add(screen, pastMonth, String.valueOf(pastDay), String.valueOf(pastDay), "past");
        assertEquals("past", column("alarmtable", "title", null));
        assertAlarm(screen, 1, noon(pastMonth, pastDay));
    }

    @Test
    public void aFiredAlarmPostsTheNotificationThatOpensTheApp() {
        long time = System.currentTimeMillis() + 3600_000;
        // The row is written directly: date_day 14 is the day shown, and date_millis is one hour
        // from now.
        db().execSQL("insert into alarmtable (title, parentid, date_day, date, date_millis) values ('exam', 5, 14, 12, ?)",
                new Object[]{String.valueOf(time)});
        // The boot broadcast makes the receiver set alarms again from the table.
        new AlarmReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms(app).getNextScheduledAlarm();
        assertEquals(time, alarm.triggerAtTime);

        Notification notification = fire(alarm.operation, 1);
        View content = notification.contentView.apply(app, new FrameLayout(app));
        // The notification shows date_day, not the date column.
        assertEquals("14", text(content, R.id.date));
        assertEquals("exam", text(content, R.id.event));
        // The time is only checked against the HH:MM pattern, so the test does not depend on the
        // time zone.
        assertTrue(text(content, R.id.time).matches("\\d\\d:\\d\\d"));
        // Tapping the notification opens the launcher screen.
        assertEquals(MainActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void afterABootOnlyRemindersStillAheadGetTheirAlarmsBack() {
        long now = System.currentTimeMillis();
        // 86400_000 ms is one day, so this row is a day in the past and the next two are one and
        // two days ahead.
        db().execSQL("insert into alarmtable (title, date_millis) values ('gone', ?)", new Object[]{String.valueOf(now - 86400_000)});
        db().execSQL("insert into alarmtable (title, date_millis) values ('soon', ?)", new Object[]{String.valueOf(now + 86400_000)});
        db().execSQL("insert into alarmtable (title, date_millis) values ('later', ?)", new Object[]{String.valueOf(now + 2 * 86400_000)});
        new AlarmReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms(app).getScheduledAlarms();
        // Only the two rows still ahead get an alarm, each at its date_millis.
        assertEquals(2, scheduled.size());
        assertEquals(now + 86400_000, scheduled.get(0).triggerAtTime);
        assertEquals(now + 2 * 86400_000, scheduled.get(1).triggerAtTime);
    }

    @Test
    public void anEditedReminderRingsOnceAtItsNewTimeWithItsNewEventAndDay() {
        AlarmActivity screen = open();
        add(screen, month, "25", String.valueOf(day), "New year shopping");
        edit(screen, month, 0, "24", String.valueOf(day), "New year shopping: fireworks");
        // Editing replaces the reminder's alarm instead of adding a second one.
        assertEquals(1, alarms(screen).getScheduledAlarms().size());

        View content = fire(alarms(screen).getNextScheduledAlarm().operation, 1).contentView.apply(app, new FrameLayout(app));
        // The fired notification shows the edited event day 24 and the new text.
        assertEquals("24", text(content, R.id.date));
        assertEquals("New year shopping: fireworks", text(content, R.id.event));
    }

    @Test
    public void afterABootDeletingAndEditingRemindersReachTheirAlarms() {
        AlarmActivity screen = open();
        add(screen, month, "30", "31", "exam");
        add(screen, month, "31", "31", "party");

        // A reboot clears every alarm; the boot broadcast is handed the screen's context so that
        // its alarms are read off the same alarm manager as the screen's.
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms(screen).getScheduledAlarms()) {
            ((AlarmManager) screen.getSystemService(Context.ALARM_SERVICE)).cancel(alarm.operation);
        }
        new AlarmReceiver().onReceive(screen, new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Both rows still ahead get their alarms back.
        assertEquals(2, alarms(screen).getScheduledAlarms().size());
        // After sorting by event day, row 0 is the exam on day 30, with id 1.
        tap(row(reminders(screen, month), 0), R.id.edit);
        tap(window(Ui.<DialogFragment>dialog(screen, "choose")), R.id.delete);
        assertEquals(1, alarms(screen).getScheduledAlarms().size());
        // Now row 0 is the party with id 2, and its remind day is moved to tomorrow.
        edit(screen, month, 0, "31", String.valueOf(day), "party");
        List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms(screen).getScheduledAlarms();
        assertEquals(1, scheduled.size());
        // The one alarm left belongs to id 2 and falls at noon tomorrow.
        assertEquals(2, shadowOf(scheduled.get(0).operation).getRequestCode());
        assertEquals(noon(month, day), scheduled.get(0).triggerAtTime);
    }

    @Test
    public void aReminderEditedIntoThePastLeavesNoAlarm() {
        AlarmActivity screen = open();
        add(screen, month, "20", String.valueOf(day), "exam");
        assertAlarm(screen, 1, noon(month, day));
        // Two days before tomorrow is yesterday; early in a month the lenient calendar reaches it
        // through day 0 or -1.
        edit(screen, month, 0, "20", String.valueOf(day - 2), "exam");
        assertNull(alarmOf(screen, 1));
    }
}
