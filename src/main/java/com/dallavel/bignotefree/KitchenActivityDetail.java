/*
 * Edits one kitchen sub item, made of a title, an ingredient text and a cooking text. If it is
 * started with an "item" extra, it fills the fields from that item, and saving rewrites that row.
 * Without the extra, saving inserts a new row under the "parentId" extra. In both cases it returns
 * the saved item under "item" with RESULT_OK and finishes. An empty title blocks saving and shows
 * a hint instead.
 */
package com.dallavel.bignotefree;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.dallavel.bignotefree.adapters.KitchenItemAdapter;
import com.dallavel.bignotefree.adapters.KitchenSubItemListAdapter;
import com.dallavel.bignotefree.models.KitchenSubItem;
import com.dallavel.bignotefree.sqlite.DBhelper;

public class KitchenActivityDetail extends AppCompatActivity{
    Toolbar toolbar;
    KitchenItemAdapter kitchenItemAdapter;
    ListView kitchen_lw;
    KitchenSubItemListAdapter kitchenSubItemListAdapter;
    private View save;
    /**
     * Filled by loadFromDB from a matching row; they start as empty strings.
     */
    private String ingridients = "", cook = "", title = "";
    DBhelper dBhelper;
    SQLiteDatabase sqLiteDatabase;
    private EditText title_tw, twIngridients, twCook;
    private int id;
    int edited_position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kitchen_detail);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        title_tw = (EditText) findViewById(R.id.title);
        twIngridients = (EditText) findViewById(R.id.ingridients);
        twCook = (EditText) findViewById(R.id.cook);
        save = findViewById(R.id.save);

        toolbar.setTitle("");
        toolbar.setBackgroundColor(Color.parseColor("#cdb7b5"));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        dBhelper = new DBhelper(this);
        // The writable connection is held for the screen's lifetime and closed in onDestroy.
        sqLiteDatabase = dBhelper.getWritableDatabase();

        // Whether the "item" extra is present decides the mode. It is checked here and again in
        // the save handler.
        if (getIntent().getSerializableExtra("item") != null) {
            title_tw.setText(((KitchenSubItem) getIntent().getSerializableExtra("item")).getTitle());
            twIngridients.setText(((KitchenSubItem) getIntent().getSerializableExtra("item")).ingridients);
            twCook.setText(((KitchenSubItem) getIntent().getSerializableExtra("item")).cook);

        }

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The check is against the exact empty string, so a title made only of spaces
                // still saves.
                if (!title_tw.getText().toString().equals("")) {
                    if (getIntent().getSerializableExtra("item") == null) {
                        saveToDB(title_tw.getText().toString(), twIngridients.getText().toString(), twCook.getText().toString());
                    } else {

                        changeToDB(
                                (KitchenSubItem) getIntent().getSerializableExtra("item"),
                                title_tw.getText().toString(),
                                twIngridients.getText().toString(),
                                twCook.getText().toString()
                        );
                    }

                } else {
                    Toast.makeText(getBaseContext(), getString(R.string.type_dish_name), Toast.LENGTH_LONG).show();
                }
            }
        });


    }

    private void saveToDB(String title, String ingridient, String cook) {
        ContentValues cv = new ContentValues();
        cv.put("title", title);
        // When the caller passed no "parentId", -1 is stored as the parent id.
        cv.put("parentid", getIntent().getLongExtra("parentId",-1));
        cv.put("ingridient",ingridient);
        cv.put("cook", cook);
        // insert returns the new row id, or -1 if the insert failed. That id goes into the
        // returned item so the list can later find the row by id.
        long id = sqLiteDatabase.insert("kitchensubitems",null, cv);
        Log.d("TAG1", "was saved id..." + id);

        // The returned item mirrors the values just written, so the list screen does not need to
        // reread the database.
        KitchenSubItem kitchenSubItem = new KitchenSubItem(id,getIntent().getLongExtra("parentId",-1),title,ingridient,cook);
        Toast.makeText(this, "Иформация сохранена", Toast.LENGTH_SHORT).show();
        Intent intent = new Intent();
        intent.putExtra("item",kitchenSubItem);
        setResult(Activity.RESULT_OK,intent);
        finish();
    }

    private void changeToDB(KitchenSubItem kitchenSubItem, String title, String ingridient, String cook) {
        ContentValues cv = new ContentValues();
        // Keeping the original id and parentid makes replace overwrite the same row under the same
        // note, instead of adding a second one.
        cv.put("id", kitchenSubItem.getId());
        cv.put("title", title);
        cv.put("parentid", kitchenSubItem.getParentid());
        cv.put("ingridient",ingridient);
        cv.put("cook", cook);

        // The edited copy keeps the original ids and carries the new texts back to the list
        // screen.
        KitchenSubItem editedSubItem = new KitchenSubItem(kitchenSubItem.getId(),kitchenSubItem.getParentid(),title,ingridient,cook);

        sqLiteDatabase.replace("kitchensubitems", null, cv);
        Toast.makeText(this, "Иформация сохранена", Toast.LENGTH_SHORT).show();

        Intent intent = new Intent();
        intent.putExtra("item",editedSubItem);
        setResult(Activity.RESULT_OK,intent);
        finish();

    }

    /**
     * Button's menu of subitem's note
     * */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Uses the same menu resource as the list screen.
        getMenuInflater().inflate(R.menu.menu_kitchen,menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handle = false;
        // Leaving by the up arrow sets no result, so the caller receives RESULT_CANCELED and
        // changes nothing.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            handle = true;
        } else {
            handle = super.onOptionsItemSelected(item);
        }
        return handle;
    }

    public void loadFromDB() {
        // Scans kitchensubitemsinfo for the row whose parentid and id match the "parentId" and
        // "id" extras, and the last match wins. If both extras are absent, both default to -1, so
        // only a row with parentid -1 and id -1 would match.
        Cursor c = sqLiteDatabase.query("kitchensubitemsinfo",null,null,null,null,null,null);
        if (c.moveToFirst()) {
            int idColIndex = c.getColumnIndex("id");
            int titleColIndex = c.getColumnIndex("title");
            int parentIdColIndex = c.getColumnIndex("parentid");
            int ingridientColIndex = c.getColumnIndex("ingridient");
            int cookColIndex = c.getColumnIndex("cook");
            do {
                if (c.getInt(parentIdColIndex) == getIntent().getLongExtra("parentId",-1)
                        && c.getInt(idColIndex) == getIntent().getLongExtra("id",-1)) {
                    id = c.getInt(idColIndex);
                    title = c.getString(titleColIndex);
                    ingridients = c.getString(ingridientColIndex);
                    cook = c.getString(cookColIndex);
                }
            } while (c.moveToNext());
        } else {
            // An empty table shows a short toast and leaves the fields at their empty defaults.
            Toast.makeText(this, "Заметок нет", Toast.LENGTH_SHORT).show();
        }
        c.close();
    }

    @Override
    protected void onDestroy() {
        // The database opened at creation is closed with the screen.
        dBhelper.close();
        super.onDestroy();
    }
}
