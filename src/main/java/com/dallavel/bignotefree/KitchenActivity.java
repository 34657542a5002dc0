/*
 * Shows kitchen notes, each holding a list of sub items, and keeps the list adapter in step with a
 * SQLite database. On creation it reads every note and its sub items from the database, then wires
 * the adapter's callbacks: taps open the detail screen for a result, and long presses open a
 * choice dialog with a tag and the current title. Each callback first stores the touched note
 * position, and for sub items the child position, in shared fields. The result handler and the
 * public change and delete methods read those fields, so they act on whichever item was touched
 * last.
 */
package com.dallavel.bignotefree;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.dallavel.bignotefree.adapters.KitchenItemAdapter;
import com.dallavel.bignotefree.adapters.KitchenSubItemListAdapter;
import com.dallavel.bignotefree.fragment.AddKitchenDialog;
import com.dallavel.bignotefree.fragment.ChooseFastDialog;
import com.dallavel.bignotefree.models.KitchenNote;
import com.dallavel.bignotefree.models.KitchenSubItem;
import com.dallavel.bignotefree.sqlite.DBhelper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.List;

public class KitchenActivity extends AppCompatActivity {

    Toolbar toolbar;
    KitchenItemAdapter kitchenItemAdapter;
    ListView kitchen_lw;
    View add;
    KitchenSubItemListAdapter kitchenSubItemListAdapter;
    private AdView mAdView;

    DBhelper dBhelper;

    SQLiteDatabase sqLiteDatabase;

    /**
     * Positions of the note and of its sub item touched last. They are written before a dialog or
     * the detail screen opens and read when it returns, so the adapter's order must not change in
     * between.
     */
    int edited_position, edited_child_pos;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kitchen);

        // Initializes the ad library, then loads a default ad request into the banner view.
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        toolbar.setBackgroundColor(getResources().getColor(R.color.colorCookDark));
        setSupportActionBar(toolbar);
        // The up arrow shown here is handled in onOptionsItemSelected as a back press.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        dBhelper = new DBhelper(this);
        // One writable connection serves every read and write on this screen and stays open until
        // onDestroy.
        sqLiteDatabase = dBhelper.getWritableDatabase();

        add = findViewById(R.id.add_kitchen_note);


        kitchen_lw = (ListView) findViewById(R.id.kitchen_lw);
        // The adapter is filled once from the database. After that, each change updates the table
        // and the in-memory list separately, then calls notifyDataSetChanged.
        kitchenItemAdapter = new KitchenItemAdapter(this, loadFromDB());
        kitchen_lw.setAdapter(kitchenItemAdapter);

        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddKitchenDialog addKitchenDialog = new AddKitchenDialog();
                addKitchenDialog.show(getSupportFragmentManager(), "addKitchen");
            }
        });

        kitchenItemAdapter.setOnAddKitchenListener(new KitchenItemAdapter.OnAddKitchenSubItem() {
            @Override
            public void add(KitchenNote kitchenNote, int position) {
                // Remembers the parent note so that the result for request 1 appends the new sub
                // item to it. The note's database id goes to the detail screen as "parentId",
                // which becomes the new row's parent id.
                edited_position = position;

                Intent intent = new Intent(KitchenActivity.this, KitchenActivityDetail.class);
                intent.putExtra("parentId",kitchenNote.getId());
                startActivityForResult(intent, 1);
            }
        });

        kitchenItemAdapter.setOnLongKitchenClick(new KitchenItemAdapter.OnLongKitchenClick() {
            @Override
            public void click(KitchenNote kitchenNote, int position) {
               // Tag 5 with the edit layout and the current title configures the dialog for this
               // note. The stored position is what deleteKitchenNote and changeKitchenNote later
               // use.
               edited_position = position;
                ChooseFastDialog chooseFastDialog = new ChooseFastDialog();
                Bundle bundle = new Bundle();
                bundle.putInt("tag", 5);
                bundle.putInt("id_layout",R.layout.edit_kitchen_note_dialog);
                bundle.putString("text",kitchenNote.getTitle());
                chooseFastDialog.setArguments(bundle);
                chooseFastDialog.show(getSupportFragmentManager(), "choose");
            }
        });

        kitchenItemAdapter.setOnKitchenSubClick(new KitchenItemAdapter.OnKitchenSubClick() {
            @Override
            public void click(KitchenSubItem kitchenSubItem, int parentPos, int position) {
                Intent intent = new Intent(KitchenActivity.this,KitchenActivityDetail.class);
                // Passing the sub item itself under "item" puts the detail screen in edit mode.
                // Request code 2 sends its result to the update branch of onActivityResult.
                edited_position = parentPos;
                edited_child_pos = position;
                intent.putExtra("item",kitchenSubItem);

                startActivityForResult(intent,2);
            }
        });

        kitchenItemAdapter.setOnLongKitchenSubClick(new KitchenItemAdapter.OnLongKitchenSubClick() {
            @Override
            public void click(KitchenSubItemListAdapter kitchenSubItemListAdapter, KitchenSubItem kitchenSubItem, int parentPos, int position) {
                ChooseFastDialog chooseFastDialog = new ChooseFastDialog();
                Bundle bundle = new Bundle();
                // Tag 6 marks a sub item action. The positions travel both in the bundle and in
                // the shared fields.
                bundle.putInt("tag", 6);
                bundle.putInt("position", position);
                bundle.putInt("parentPos", parentPos);
                edited_position = parentPos;
                edited_child_pos = position;
                bundle.putString("text",kitchenSubItem.getTitle());
                chooseFastDialog.setArguments(bundle);
                chooseFastDialog.show(getSupportFragmentManager(), "choose");

            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_kitchen,menu);
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // request 1 creates a new sub item, any other request edits an existing one
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
               // The detail screen has already inserted the row and returns the item with its new
               // id, so only the list needs the append.
               addKitchenSubItem((KitchenSubItem) data.getSerializableExtra("item"),edited_position);
            }
        } else {
            if (resultCode == Activity.RESULT_OK) {
                // The detail screen has already rewritten the row, so only the in-memory entry at
                // the stored positions is updated.
                changeKitchenSubItem((KitchenSubItem) data.getSerializableExtra("item"),edited_position,edited_child_pos);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow acts as back, and every other item falls through to the default handling.
        boolean handle = false;
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            handle = true;
        } else {
            handle = super.onOptionsItemSelected(item);
        }
        return handle;
    }




    /**
     * Adds the note to the adapter only; nothing here writes the database.
     */
    public void addKitchenNote(KitchenNote kitchenNote) {
        kitchenItemAdapter.add(kitchenNote);
        kitchenItemAdapter.notifyDataSetChanged();
    }

    /**
     * Appends to the sub item list of the note at position. The sub item list is read through the
     * adapter, so the same list that is displayed is the one changed.
     */
    public void addKitchenSubItem(KitchenSubItem kitchenSubItem, int position) {
        kitchenItemAdapter.getItem(position).getSubItemList().add(kitchenSubItem);
        kitchenItemAdapter.notifyDataSetChanged();
    }

    public void deleteKitchenSubItem(int parentPos, int pos) {
        // The row is deleted by the sub item's database id before the entry is removed, because
        // that id is read from the list entry itself.
        sqLiteDatabase.delete("kitchensubitems",
                "id = "+kitchenItemAdapter.getItem(parentPos).getSubItemList().get(pos).getId(),
                null);
        kitchenItemAdapter.getItem(parentPos).getSubItemList().remove(pos);
        kitchenItemAdapter.notifyDataSetChanged();
    }

    public void deleteKitchenNote() {
        // As with sub items, the note's id is read from the adapter entry first, so the delete
        // must come before the remove.
        sqLiteDatabase.delete("kitchennotes",
                "id = "+kitchenItemAdapter.getItem(edited_position).getId(),
                null);
        kitchenItemAdapter.remove(kitchenItemAdapter.getItem(edited_position));
        kitchenItemAdapter.notifyDataSetChanged();
    }

    public void changeKitchenNote(String new_text) {

        ContentValues cv = new ContentValues();
        cv.put("id",kitchenItemAdapter.getItem(edited_position).getId());
        cv.put("title",new_text);
        // replace inserts the values, replacing a row whose key conflicts. Passing the existing id
        // therefore rewrites that note, and any column left out of cv gets its default.
        sqLiteDatabase.replace("kitchennotes", null, cv);

        kitchenItemAdapter.getItem(edited_position).setTitle(new_text);
        kitchenItemAdapter.notifyDataSetChanged();
    }

    public void changeKitchenSubItem(KitchenSubItem kitchenSubItem,int parentPos, int pos) {
        Log.i("POSITION",parentPos+" "+pos);
        // Copies the returned fields into the existing object instead of swapping it in. The list
        // keeps the same instance, and its id and parent id stay unchanged.
        kitchenItemAdapter.getItem(parentPos).getSubItemList().get(pos).setTitle(kitchenSubItem.getTitle());
        kitchenItemAdapter.getItem(parentPos).getSubItemList().get(pos).ingridients = kitchenSubItem.ingridients;
        kitchenItemAdapter.getItem(parentPos).getSubItemList().get(pos).cook = kitchenSubItem.cook;

        kitchenItemAdapter.notifyDataSetChanged();
    }

    public List<KitchenNote> loadFromDB() {
        Cursor c = sqLiteDatabase.query("kitchennotes",null,null,null,null,null,null);
        ArrayList<KitchenNote> kitchenNotes = new ArrayList<>();
        if (c.moveToFirst()) {
            // Column indexes are looked up once per cursor and reused for every row.
            int idColIndex = c.getColumnIndex("id");
            int titleColIndex = c.getColumnIndex("title");

            // The whole sub item table is queried again for each note. For example, 3 notes and 10
            // sub items means 30 sub item rows are read.
            do {
                // all sub items are scanned and matched to the current note by parent id
                Cursor c2 = sqLiteDatabase.query("kitchensubitems",null,null,null,null,null,null);
                ArrayList<KitchenSubItem> kitchenSubItems = new ArrayList<>();
                if (c2.moveToFirst()) {
                    int idColIndexSub = c2.getColumnIndex("id");
                    int parentIdColIndexSub = c2.getColumnIndex("parentid");
                    int titleColIndexSub = c2.getColumnIndex("title");
                    int ingridColIndexSub = c2.getColumnIndex("ingridient");
                    int cookColIndexSub = c2.getColumnIndex("cook");
                    do {
                        // A sub item joins the current note only when its parentid equals the
                        // note's id. Rows whose parent is missing are simply never attached.
                        if (c.getLong(idColIndex) == c2.getLong(parentIdColIndexSub)) {
                            KitchenSubItem kitchenSubItem =
                                    new KitchenSubItem(
                                            c2.getLong(idColIndexSub),
                                            c2.getLong(parentIdColIndexSub),
                                            c2.getString(titleColIndexSub),
                                            c2.getString(ingridColIndexSub),
                                            c2.getString(cookColIndexSub)
                                    );
                            kitchenSubItems.add(kitchenSubItem);
                        }
                        } while (c2.moveToNext());
                    }
                    // Each inner cursor is closed before the next note opens a new one.
                    c2.close();
                    KitchenNote kitchenNote =
                            new KitchenNote(
                                    c.getLong(idColIndex),
                                    c.getString(titleColIndex),
                                    kitchenSubItems
                            );
                kitchenNotes.add(kitchenNote);
            } while (c.moveToNext());
        } else {
            // An empty note table gives a short toast, and an empty list is returned, so the
            // adapter starts empty.
            Toast.makeText(this, "Заметок нет", Toast.LENGTH_SHORT).show();
        }
        c.close();
     return kitchenNotes;
    }

    @Override
    protected void onDestroy() {
        // The database opened at creation is closed with the screen.
        dBhelper.close();
        // Closing the helper also closes sqLiteDatabase, so no database method on this screen may
        // run after this point.
        super.onDestroy();
    }
}
