/*
 * Shows cooking notes from the cooknotes table as a list, newest id first, under an ad banner.
 * onCreate opens one writable database kept until onDestroy, loads every row through loadFromDB
 * into CookingAdapter, and wires three actions: the add button opens AddCookingDialog, a long
 * click stores the row in edited_position and opens ChooseFastDialog with that title, and a plain
 * click opens BuyItemActivity for the note. deleteCookingNote and changeCookingNote then act on
 * the row at edited_position and write the table and the adapter together so the two stay in step.
 * addNote changes only the list, not the table.
 */
package com.dallavel.bignotefree;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.dallavel.bignotefree.adapters.CookingAdapter;
import com.dallavel.bignotefree.fragment.AddCookingDialog;
import com.dallavel.bignotefree.fragment.ChooseFastDialog;
import com.dallavel.bignotefree.models.CookingNote;
import com.dallavel.bignotefree.sqlite.DBhelper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CookingNotesActivity extends AppCompatActivity {

    Toolbar toolbar;
    DBhelper dBhelper;
    SQLiteDatabase sqLiteDatabase;
    View add_note;
    CookingAdapter cookingAdapter;
    ListView cooking_notes;
    AddCookingDialog addCookingDialog;
    /**
     * Adapter position of the last long-clicked note. It is zero until the first long click, and
     * deleteCookingNote and changeCookingNote both read it, so they are meant to follow that
     * click.
     */
    int edited_position;
    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cooking_notes);

        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        dBhelper = new DBhelper(this);
        // This single handle serves every query and write below. onDestroy releases it by closing
        // the helper.
        sqLiteDatabase = dBhelper.getWritableDatabase();
        // loadFromDB queries sqLiteDatabase, so the adapter can only be built after the line above
        // has opened it.
        cookingAdapter = new CookingAdapter(this, loadFromDB());
        toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(getResources().getColor(R.color.colorBuyDark));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        add_note = findViewById(R.id.add_cooking_note);
        cooking_notes = findViewById(R.id.cooking_lw);
        cooking_notes.setAdapter(cookingAdapter);
        add_note.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addCookingDialog = new AddCookingDialog();
                Bundle bundle = new Bundle();
                bundle.putString("tag", "cookActivity");
                addCookingDialog.setArguments(bundle);
                addCookingDialog.show(getSupportFragmentManager(), "cook");
            }
        });
        cooking_notes.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                edited_position = position;
                ChooseFastDialog chooseFastDialog = new ChooseFastDialog();
                Bundle bundle = new Bundle();
                // Tag 2 and the editfast_dialog layout are passed to the dialog as arguments.
                // FastNoteActivity passes tag 1 with its own layout.
                bundle.putInt("tag", 2);
                bundle.putInt("id_layout", R.layout.editfast_dialog);
                bundle.putString("text", cookingAdapter.getItem(position).getTitle());
                chooseFastDialog.setArguments(bundle);
                chooseFastDialog.show(getSupportFragmentManager(), "chooseFrag");
                // Returning true consumes the long click, so the plain click listener below does
                // not also fire for the same touch.
                return true;
            }
        });
        cooking_notes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(CookingNotesActivity.this, BuyItemActivity.class);
                intent.putExtra("title", cookingAdapter.getItem(position).getTitle());
                // The id is held as a long but sent as an int extra named parentId. The receiver
                // has to read it as an int.
                intent.putExtra("parentId", (int) cookingAdapter.getItem(position).getId());
                startActivity(intent);
            }
        });
    }

    public void deleteCookingNote() {
        // The row is deleted by id while the item is still in the adapter and can be read. Only
        // after that is it removed from the list.
        sqLiteDatabase.delete("cooknotes", "id = " + cookingAdapter.getItem(edited_position).getId(), null);
        cookingAdapter.remove(cookingAdapter.getItem(edited_position));
        cookingAdapter.notifyDataSetChanged();
    }

    public void addNote(CookingNote cookingNote) {
        // Index 0 matches the id DESC order of loadFromDB, so a new note appears at the top, as if
        // it had been reloaded.
        cookingAdapter.add(0, cookingNote);
        cookingAdapter.notifyDataSetChanged();
    }

    public void changeCookingNote(String new_text) {
        ContentValues cv = new ContentValues();
        // replace writes the whole row again from these values instead of updating it in place.
        // That is why id and date are put alongside the new title.
        cv.put("id", cookingAdapter.getItem(edited_position).getId());
        // A rename always resets the date to today, as zero-padded yyyy-MM-dd text, in the table
        // and in the list.
        String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()));
        cv.put("date", date);
        cv.put("title", new_text);
        sqLiteDatabase.replace("cooknotes", null, cv);
        // The same adapter object is edited in place, so the list shows the new title and date
        // without reloading from the table.
        cookingAdapter.getItem(edited_position).setTitle(new_text);
        cookingAdapter.getItem(edited_position).setDate(date);
        cookingAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_cooking_notes, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar's up arrow behaves like the back button, and the item is still passed on
            // to super.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    public List<CookingNote> loadFromDB() {
        // Every column is read, highest id first. An empty table yields an empty list plus a short
        // toast.
        Cursor c = sqLiteDatabase.query("cooknotes", null, null, null, null, null, "id DESC");
        CookingNote cookingNote;
        ArrayList<CookingNote> cookingNotes = new ArrayList<>();
        if (c.moveToFirst()) {
            // Column indexes are looked up once, before the loop, rather than for each row.
            int idColIndex = c.getColumnIndex("id");
            int titleColIndex = c.getColumnIndex("title");
            int dateColIndex = c.getColumnIndex("date");
            do {
                cookingNote = new CookingNote(c.getLong(idColIndex),
                        c.getString(titleColIndex),
                        c.getString(dateColIndex));
                cookingNotes.add(cookingNote);
            } while (c.moveToNext());
        } else Toast.makeText(this, "Заметок нет", Toast.LENGTH_SHORT).show();
        // The cursor is closed on both the filled and the empty path before the list is returned.
        c.close();
        return cookingNotes;
    }

    @Override
    protected void onDestroy() {
        // The database opened at creation is closed with the screen.
        dBhelper.close();
        super.onDestroy();
    }
}
