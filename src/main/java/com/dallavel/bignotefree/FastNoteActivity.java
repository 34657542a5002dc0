/*
 * Lists quick text notes from the fastnotes table, newest id first, with an ad banner and an input
 * field whose soft keyboard is forced open at start. onCreate opens a writable database kept until
 * onDestroy and loads the rows into FastListAdapter for the list view. It also builds a
 * RecycleFastAdapter from a second loadFromDB call. The add button inserts the typed text with
 * today's date into the table and at the top of the list. Selecting a note stores its position in
 * edited_position and opens ChooseFastDialog. deleteFastNote and changeFastNote then act on that
 * position in both the table and the list.
 */
package com.dallavel.bignotefree;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.dallavel.bignotefree.adapters.FastListAdapter;
import com.dallavel.bignotefree.adapters.RecycleFastAdapter;
import com.dallavel.bignotefree.fragment.ChooseFastDialog;
import com.dallavel.bignotefree.models.FastNote;
import com.dallavel.bignotefree.sqlite.DBhelper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FastNoteActivity extends AppCompatActivity {

    DBhelper dBhelper;
    SQLiteDatabase sqLiteDatabase;
    /**
     * Shared by the add button and changeFastNote. Each of them assigns a fresh instance before
     * filling it, so no values carry over between writes.
     */
    ContentValues cv;
    EditText fast_et;
    /**
     * edited_position is set only by the list's selection callback and read by deleteFastNote and
     * changeFastNote.
     */
    int width, height, edited_position;
    View add_fast;
    Toolbar toolbar;
    ListView fast_lw;
    FastListAdapter fastListAdapter;
    InputMethodManager imm;
    RecycleFastAdapter fastAdapter;
    private AdView mAdView;
    /**
     * Opened for the note last chosen through fastListAdapter, whose position is edited_position.
     * deleteFastNote and changeFastNote act on that position.
     */
    DialogFragment chooseFastDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fast_note);

        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        dBhelper = new DBhelper(this);
        sqLiteDatabase = dBhelper.getWritableDatabase();
        fast_et = findViewById(R.id.fast_et);
        fast_lw = findViewById(R.id.fast_lw);
        fast_et.requestFocus();
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // The keyboard is forced open so the focused field is ready for typing. The home arrow
        // hides it again before leaving.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        fastAdapter = new RecycleFastAdapter(this, loadFromDB());
        add_fast = findViewById(R.id.add_note_b);
        fastListAdapter = new FastListAdapter(this, 1, loadFromDB());

        fast_lw.setAdapter(fastListAdapter);
        fastListAdapter.setOnFastNoteSelected(new FastListAdapter.OnFastNoteSelected() {
            @Override
            public void selected(FastNote fastNote, int position) {
                // The position is kept for the later delete or change, which look the note up
                // again through fastListAdapter at this index.
                edited_position = position;
                Bundle bundle = new Bundle();
                // Tag 1 with the edit_fast_note_dialog layout is what this screen passes.
                // CookingNotesActivity passes tag 2 with its own layout.
                bundle.putInt("tag", 1);
                bundle.putString("text", fastNote.getText());
                bundle.putInt("id_layout", R.layout.edit_fast_note_dialog);
                chooseFastDialog = new ChooseFastDialog();
                chooseFastDialog.setArguments(bundle);
                chooseFastDialog.show(getSupportFragmentManager(), "chooseFrag");
            }
        });
        fastAdapter.setOnFastNoteSelected(new RecycleFastAdapter.OnFastNoteSelected() {
            @Override
            public void selected(FastNote fastNote) {
                // Only the note object's flag is set here; no adapter is notified.
                fastNote.setIsExpand(true);
            }
        });
        add_fast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty text shows a toast instead of inserting. In both branches the field is
                // cleared afterwards.
                if (!fast_et.getText().toString().isEmpty()) {
                    cv = new ContentValues();
                    cv.put("text", fast_et.getText().toString());
                    cv.put("date", new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis())));
                    // insert returns the new row id, or -1 if the insert fails. The list note
                    // keeps this id so that later delete and replace calls address the same row.
                    long row_id = sqLiteDatabase.insert("fastnotes", null, cv);
                    // The date is formatted a second time rather than reused; both calls produce
                    // zero-padded yyyy-MM-dd text. Index 0 keeps the list in id DESC order.
                    fastListAdapter.add(0, new FastNote(fast_et.getText().toString(), new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis())), row_id));
                } else {
                    Toast.makeText(FastNoteActivity.this, getString(R.string.fill_in_field), Toast.LENGTH_SHORT).show();
                }
                fast_et.setText("");
                fastListAdapter.notifyDataSetChanged();
            }
        });
    }

    public void deleteFastNote() {
        // The row is deleted by id while the item is still in the adapter. Only then is it removed
        // from the list.
        sqLiteDatabase.delete("fastnotes", "id = " + fastListAdapter.getItem(edited_position).getId(), null);
        fastListAdapter.remove(fastListAdapter.getItem(edited_position));
        fastListAdapter.notifyDataSetChanged();
    }

    public void changeFastNote(String new_text) {
        cv = new ContentValues();
        // replace rewrites the whole row, so the existing id and date are put back with the new
        // text. Unlike the cooking screen, editing here keeps the original date.
        cv.put("id", fastListAdapter.getItem(edited_position).getId());
        cv.put("date", fastListAdapter.getItem(edited_position).getDate());
        cv.put("text", new_text);
        sqLiteDatabase.replace("fastnotes", null, cv);
        // The adapter's own note object is edited, so the list updates without another query.
        fastListAdapter.getItem(edited_position).setText(new_text);
        fastListAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_fast_note, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The keyboard was forced open in onCreate, so it is hidden here before the screen
            // closes.
            imm.hideSoftInputFromWindow(fast_et.getWindowToken(), 0);
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    public List<FastNote> loadFromDB() {
        // Every column is read, highest id first. An empty table yields an empty list plus a short
        // toast, and the cursor is closed on both paths.
        Cursor c = sqLiteDatabase.query("fastnotes", null, null, null, null, null, "id DESC");
        FastNote fastNote;
        ArrayList<FastNote> fastNotes = new ArrayList<>();
        if (c.moveToFirst()) {
            int idColIndex = c.getColumnIndex("id");
            int textColIndex = c.getColumnIndex("text");
            int dateConIndex = c.getColumnIndex("date");
            do {
                fastNote = new FastNote(c.getString(textColIndex),
                        c.getString(dateConIndex), c.getLong(idColIndex));
                fastNotes.add(fastNote);
            } while (c.moveToNext());
        } else Toast.makeText(this, "Заметок нет", Toast.LENGTH_SHORT).show();
        c.close();
        return fastNotes;
        }

    @Override
    protected void onDestroy() {
        // The database opened at creation is closed with the screen.
        dBhelper.close();
        super.onDestroy();
    }
}
