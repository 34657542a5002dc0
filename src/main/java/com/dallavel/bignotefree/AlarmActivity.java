/*
 * Shows alarms grouped under twelve month entries and keeps them in the "alarmtable" SQLite table
 * and in the alarm schedule handled by AlarmReceiver. AndroidAnnotations binds the views and then
 * runs afterViews, which opens the database, fills the adapter from loadFromDB and installs two
 * listeners. The add listener opens AddAlarmDialog; on its callback it inserts a row, appends the
 * new alarm to that month's list, re-sorts the list and schedules the alarm if its time is in the
 * future. The select listener opens ChooseFastDialog and records the month and alarm positions
 * that deleteChild and changeChildItem later read, so those two methods rely on a selection having
 * been made first.
 */
package com.dallavel.bignotefree;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.dallavel.bignotefree.adapters.RecycleAlarmAdapter;
import com.dallavel.bignotefree.fragment.AddAlarmDialog;
import com.dallavel.bignotefree.fragment.AddAlarmDialog_;
import com.dallavel.bignotefree.fragment.ChooseFastDialog;
import com.dallavel.bignotefree.models.AlarmItem;
import com.dallavel.bignotefree.models.AlarmItemChild;
import com.dallavel.bignotefree.service.AlarmReceiver;
import com.dallavel.bignotefree.sqlite.DBhelper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_alarm)
public class AlarmActivity extends AppCompatActivity {

    @ViewById(R.id.alarm_rv)
    RecyclerView mRecycleView;

    @ViewById(R.id.toolbar)
    Toolbar toolbar;

    private RecycleAlarmAdapter mRecycleAlarmAdapter;


    private DBhelper dBhelper;
    private SQLiteDatabase sqLiteDatabase;

    private List<AlarmItem> listMonths;

    private AdView mAdView;

    /**
     * Reused by the add callback, which creates a fresh instance for each insert.
     */
    private ContentValues contentValues;

    /**
     * Positions of the last alarm chosen in the select listener and of its month; deleteChild and
     * changeChildItem index the adapter with them.
     */
    private int selectedPosChild, selectedPosParent;

    @AfterViews
    void afterViews() {
        // An empty title leaves the toolbar without text; the up arrow enabled below arrives as
        // home in onOptionsItemSelected.
        toolbar.setTitle("");
        toolbar.setBackgroundColor(getResources().getColor(R.color.colorDateDark));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        dBhelper = new DBhelper(this);
        // One writable database is kept for the activity's lifetime and closed in onDestroy.
        sqLiteDatabase = dBhelper.getWritableDatabase();

        mRecycleView.setLayoutManager(new LinearLayoutManager(this));
        mRecycleAlarmAdapter = new RecycleAlarmAdapter(this);
        mRecycleView.setAdapter(mRecycleAlarmAdapter);
        // The adapter is filled once here; later changes are applied to the in-memory lists and to
        // the table side by side.
        mRecycleAlarmAdapter.addAll(loadFromDB());

        mRecycleAlarmAdapter.setOnAddListener(new RecycleAlarmAdapter.OnAddListener() {
            @Override
            public void add(final AlarmItem alarmItem, final int pos) {
                AddAlarmDialog addAlarmDialog = new AddAlarmDialog_();
                Bundle bundle = new Bundle();
                // Month ids run from 0 to 11 (see generateMonths), so the cast to int keeps the
                // value.
                bundle.putInt("month", (int) alarmItem.id);
                bundle.putString("title", alarmItem.title);
                addAlarmDialog.setArguments(bundle);
                addAlarmDialog.show(getSupportFragmentManager(), "alarm");
                addAlarmDialog.setOnAddChild(new AddAlarmDialog.OnAddChild() {
                    @Override
                    public void add(int date, int dayAlarm, String event, long millis) {
                        contentValues = new ContentValues();
                        contentValues.put("title", event);
                        contentValues.put("parentid", alarmItem.id);
                        contentValues.put("date_day", date);
                        contentValues.put("date", dayAlarm);
                        contentValues.put("date_millis", millis);
                        // The row id returned by insert becomes the alarm's id and its request id,
                        // which later lets deleteChild and changeChildItem find both the row and
                        // the scheduled alarm.
                        long id = sqLiteDatabase.insert("alarmtable", null, contentValues);
                        alarmItem.alarmItemChildList.add(new AlarmItemChild(id, alarmItem.id, event, date, millis, dayAlarm));
                        // Re-sorting by day keeps the list in the same order that loadFromDB
                        // gives, so the new alarm lands among its month's other days.
                        sort(alarmItem.alarmItemChildList);

                        Intent intent = new Intent(AlarmActivity.this, AlarmReceiver.class);
                        intent.putExtra("event", event);
                        intent.putExtra("date_day", date);
                        intent.putExtra("id", (int) id);
                        // A time that has already passed is still stored and shown, but it is
                        // never scheduled.
                        if (millis > System.currentTimeMillis())
                            AlarmReceiver.setAlarm(id, intent, millis, AlarmActivity.this);

                        mRecycleAlarmAdapter.notifyDataSetChanged();
                    }
                });
            }
        });

        mRecycleAlarmAdapter.setOnSelectedChildListener(new RecycleAlarmAdapter.OnSelectedChildListener() {
            @Override
            public void select(AlarmItemChild alarmItemChild, int position, int posParent) {
                ChooseFastDialog chooseFastDialog = new ChooseFastDialog();
                Bundle bundle = new Bundle();
                bundle.putInt("tag", 7);
                // putSerializable needs AlarmItemChild to be Serializable; the dialog receives the
                // alarm itself along with its month's title.
                bundle.putSerializable("child_alarm", alarmItemChild);
                bundle.putString("title", mRecycleAlarmAdapter.getItem(posParent).title);
                chooseFastDialog.setArguments(bundle);
                chooseFastDialog.show(getSupportFragmentManager(), "choose");
                // Recorded for deleteChild and changeChildItem, which act on the alarm at these
                // positions.
                selectedPosChild = position;
                selectedPosParent = posParent;
            }
        });
    }

    /**
     * Sorts in place by dateDay, ascending; Collections.sort is stable, so alarms on the same day
     * keep the order in which they were added.
     */
    private void sort(List<AlarmItemChild> alarmItemChildList) {
        Collections.sort(alarmItemChildList, new Comparator<AlarmItemChild>() {
            @Override
            public int compare(AlarmItemChild a1, AlarmItemChild a2) {
                return Integer.valueOf(a1.dateDay).compareTo(a2.dateDay);
            }
        });
    }

    public void deleteChild() {
        //delete alarm
        Intent intentPen = new Intent(AlarmActivity.this, AlarmReceiver.class);
        // Cancels the alarm by its id cast to int, the value put into the "id" extra when
        // scheduling. The alarm and the row are removed before the list entry, because both read
        // the id from that entry.
        AlarmReceiver.delAlarm((int) mRecycleAlarmAdapter.getItem(selectedPosParent)
                .alarmItemChildList.get(selectedPosChild).id, intentPen, this);
        sqLiteDatabase.delete("alarmtable", "id = " + mRecycleAlarmAdapter.getItem(selectedPosParent)
                .alarmItemChildList.get(selectedPosChild).id, null);
        mRecycleAlarmAdapter.getItem(selectedPosParent)
                .alarmItemChildList.remove(selectedPosChild);
        mRecycleAlarmAdapter.notifyDataSetChanged();
    }

    /**
     * Writes the edited alarm back to the table, reschedules or cancels it, and swaps it into the
     * list at the selected positions.
     */
    public void changeChildItem(AlarmItemChild alarmItemChild) {
        ContentValues cv = new ContentValues();
        cv.put("id", alarmItemChild.id);
        cv.put("parentid", alarmItemChild.parentId);
        cv.put("title", alarmItemChild.title);
        cv.put("date_day", alarmItemChild.dateDay);
        cv.put("date_millis", alarmItemChild.dateMillis);
        cv.put("date", alarmItemChild.dateAlarm);

        // replace writes every column, including id, so the stored row matches the edited alarm as
        // a whole.
        sqLiteDatabase.replace("alarmtable", null, cv);

        Intent intent = new Intent(this, AlarmReceiver.class);
        intent.putExtra("event", alarmItemChild.title);
        intent.putExtra("date_day", alarmItemChild.dateDay);
        intent.putExtra("id", (int) alarmItemChild.id);
        // As when adding, only a future time is scheduled; same request id, so it replaces the old one.
        // A time that has passed cancels the old alarm instead.
        if (alarmItemChild.dateMillis > System.currentTimeMillis())
            AlarmReceiver.setAlarm(alarmItemChild.id, intent, alarmItemChild.dateMillis, this);
        else
            AlarmReceiver.delAlarm((int) alarmItemChild.id, intent, this);

        // The edited alarm takes the old one's place; sort() is not called, so it stays at the
        // selected position even if its day changed.
        mRecycleAlarmAdapter.getItem(selectedPosParent).alarmItemChildList.remove(selectedPosChild);
        mRecycleAlarmAdapter.getItem(selectedPosParent).alarmItemChildList.add(selectedPosChild, alarmItemChild);
        mRecycleAlarmAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home is consumed here as a back press; every other item goes to the superclass.
        boolean result = true;
        switch (item.getItemId()) {

            case android.R.id.home:
                onBackPressed();
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    /**
     * The whole table is queried once per month (12 queries), and only rows whose parentid equals
     * the month id are kept. Rows come out ordered by date_day, the day sort() orders by.
     */
    private List<AlarmItem> loadFromDB() {
        listMonths = generateMonths();
        for (AlarmItem alarmItem : listMonths) {
            Cursor c = sqLiteDatabase.query("alarmtable", null,
                    null, null, null, null, "date_day ASC");
            // An empty table leaves every month with an empty list of alarms.
            if (c.moveToFirst()) {
                int idColIndex = c.getColumnIndex("id");
                int parentIdColIndex = c.getColumnIndex("parentid");
                int titleColIndex = c.getColumnIndex("title");
                int dateDayColIndex = c.getColumnIndex("date_day");
                int millisColIndex = c.getColumnIndex("date_millis");
                int alarmDayColIndex = c.getColumnIndex("date");
                do {
                    AlarmItemChild alarmItemChild = new AlarmItemChild(c.getLong(idColIndex),
                            c.getLong(parentIdColIndex), c.getString(titleColIndex), c.getInt(dateDayColIndex),
                            c.getLong(millisColIndex), c.getInt(alarmDayColIndex));
                    // Rows of other months are skipped, and a row whose parentid lies outside 0 to
                    // 11 belongs to no month and is not shown.
                    if (alarmItem.id == alarmItemChild.parentId)
                        alarmItem.alarmItemChildList.add(alarmItemChild);
                } while (c.moveToNext());
            }
            c.close();
        }
        return listMonths;
    }

    /**
     * Builds the twelve month entries with ids 0 to 11 in calendar order; these ids are the values
     * stored in parentid and passed as "month" to AddAlarmDialog. Each entry gets its own mutable
     * list, which loadFromDB and the add callback append to.
     */
    private List<AlarmItem> generateMonths() {
        List<AlarmItem> alarmItems = new ArrayList<>();
        alarmItems.add(new AlarmItem(0, getString(R.string.jan), new ArrayList<AlarmItemChild>()));
        alarmItems.add(new AlarmItem(1, getString(R.string.fab), new ArrayList<AlarmItemChild>()));
        alarmItems.add(new AlarmItem(2, getString(R.string.mar), new ArrayList<AlarmItemChild>()));
        alarmItems.add(new AlarmItem(3, getString(R.string.apr), new ArrayList<AlarmItemChild>()));
        alarmItems.add(new AlarmItem(4, getString(R.string.may), new ArrayList<AlarmItemChild>()));
        alarmItems.add(new AlarmItem(5, getString(R.string.june), new ArrayList<AlarmItemChild>()));
        alarmItems.add(new AlarmItem(6, getString(R.string.jule), new ArrayList<AlarmItemChild>()));
        alarmItems.add(new AlarmItem(7, getString(R.string.august), new ArrayList<AlarmItemChild>()));
        alarmItems.add(new AlarmItem(8, getString(R.string.sep), new ArrayList<AlarmItemChild>()));
        alarmItems.add(new AlarmItem(9, getString(R.string.oct), new ArrayList<AlarmItemChild>()));
        alarmItems.add(new AlarmItem(10, getString(R.string.nov), new ArrayList<AlarmItemChild>()));
        alarmItems.add(new AlarmItem(11, getString(R.string.dec), new ArrayList<AlarmItemChild>()));

        return alarmItems;
    }

    @Override
    protected void onDestroy() {
        // The database opened at creation is closed with the screen.
        dBhelper.close();
        super.onDestroy();
    }
}
