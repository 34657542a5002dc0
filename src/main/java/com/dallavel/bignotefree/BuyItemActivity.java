/*
 * Shows and edits the items of one shopping list, chosen by the "parentId" extra, together with a
 * running total of their prices. onCreate opens the "buyitems" table, loads that list's rows into
 * BuyItemAdapter and wires three actions. A click toggles an item's bought flag and writes the row
 * back, the add view opens AddBuyItemDialog, and a long click records edited_position and opens
 * ChooseFastDialog. addNote, deleteBuyItem and changeBuyItem update the adapter and the total; the
 * last two also change the table and act on edited_position, so they rely on a long click having
 * set it.
 */
package com.dallavel.bignotefree;

import android.content.ContentValues;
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
import android.widget.TextView;
import android.widget.Toast;

import com.dallavel.bignotefree.adapters.BuyItemAdapter;
import com.dallavel.bignotefree.fragment.AddBuyItemDialog;
import com.dallavel.bignotefree.fragment.ChooseFastDialog;
import com.dallavel.bignotefree.models.BuyItem;
import com.dallavel.bignotefree.sqlite.DBhelper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class BuyItemActivity extends AppCompatActivity {

    TextView title;
    ListView lw_buyitem;
    View add;
    Toolbar toolbar;
    TextView summ;

    BuyItemAdapter buyItemAdapter;

    DecimalFormat decimalFormat;


    DBhelper dBhelper;
    SQLiteDatabase sqLiteDatabase;

    ContentValues cv;

    /**
     * Position of the item last long-clicked; deleteBuyItem and changeBuyItem act on it.
     */
    int edited_position;

    int parentId;

    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_item);
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(getResources().getColor(R.color.colorBuyDark));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");

        // With no "parentId" extra the list id falls back to 0, and only rows with parentId 0 are
        // loaded.
        parentId = getIntent().getIntExtra("parentId", 0);

        dBhelper = new DBhelper(this);
        // Kept open for the activity's lifetime and closed in onDestroy.
        sqLiteDatabase = dBhelper.getWritableDatabase();

        title = findViewById(R.id.title);
        title.setText(getIntent().getStringExtra("title"));

        add = findViewById(R.id.add);

        lw_buyitem = findViewById(R.id.lw_buyitem);
        summ = findViewById(R.id.summ);

        buyItemAdapter = new BuyItemAdapter(this, loadFromDB());
        lw_buyitem.setAdapter(buyItemAdapter);

        decimalFormat = new DecimalFormat("##.##");

        buyItemAdapter.calculateSumm();
        // The total is shown with two decimals in the default locale: a sum of 12.5 shows as
        // "12.50", or as "12,50" where the comma is the decimal separator.
        summ.setText(String.format("%.2f", buyItemAdapter.calculateSumm()));



        lw_buyitem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The flag toggles: 0 becomes 1 and any other value becomes 0, both in memory and
                // in the table.
                if (buyItemAdapter.getItem(position).getIsBuy() == 0) {
                    buyItemAdapter.getItem(position).setIsBuy(1);
                    cv = new ContentValues();
                    // Every column is put, so the row written by replace carries the item's full
                    // current state.
                    cv.put("id", buyItemAdapter.getItem(position).getId());
                    cv.put("text", buyItemAdapter.getItem(position).getText());
                    cv.put("parentId", buyItemAdapter.getItem(position).getParentId());
                    cv.put("price", buyItemAdapter.getItem(position).getPrice());
                    cv.put("isbuy", 1);
                    sqLiteDatabase.replace("buyitems", null, cv);
                } else {
                    buyItemAdapter.getItem(position).setIsBuy(0);
                    cv = new ContentValues();
                    cv.put("id", buyItemAdapter.getItem(position).getId());
                    cv.put("text", buyItemAdapter.getItem(position).getText());
                    cv.put("parentId", buyItemAdapter.getItem(position).getParentId());
                    cv.put("price", buyItemAdapter.getItem(position).getPrice());
                    cv.put("isbuy", 0);
                    sqLiteDatabase.replace("buyitems", null, cv);
                }

                // The total is not recomputed here; only the list is redrawn.
                buyItemAdapter.notifyDataSetChanged();
            }
        });



        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AddBuyItemDialog addBuyItemDialog = new AddBuyItemDialog();
                Bundle bundle = new Bundle();
                bundle.putInt("parentId", parentId);
                addBuyItemDialog.setArguments(bundle);
                addBuyItemDialog.show(getSupportFragmentManager(), "buyitem");
            }
        });

        lw_buyitem.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                edited_position = position;
                ChooseFastDialog chooseFastDialog = new ChooseFastDialog();
                Bundle bundle = new Bundle();
                bundle.putInt("tag", 3);
                bundle.putString("text", buyItemAdapter.getItem(position).getText());
                bundle.putFloat("price", buyItemAdapter.getItem(position).getPrice());
                chooseFastDialog.setArguments(bundle);
                chooseFastDialog.show(getSupportFragmentManager(), "chooseFrag");
                // Returning true consumes the long click, so the click listener does not also
                // toggle the item.
                return true;
            }
        });
    }

    /**
     * Inflates menu_buy_item; any of its items other than home fall through to the superclass in
     * onOptionsItemSelected.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_buy_item, menu);
        return true;
    }

    /**
     * Only the adapter and the total change; nothing is written to the table here.
     */
    public void addNote(BuyItem buyItem) {
        buyItemAdapter.add(buyItem);

        buyItemAdapter.notifyDataSetChanged();

        summ.setText(String.format("%.2f", buyItemAdapter.calculateSumm()));
    }

    public void deleteBuyItem(){
        // The row is deleted before the adapter entry is removed, because its id is read from that
        // entry.
        sqLiteDatabase.delete("buyitems", "id = " + buyItemAdapter.getItem(edited_position).getId(), null);

        buyItemAdapter.remove(buyItemAdapter.getItem(edited_position));
        buyItemAdapter.notifyDataSetChanged();
        summ.setText(String.format("%.2f", buyItemAdapter.calculateSumm()));
    }

    public void changeBuyItem(String new_text, float new_price){
        ContentValues cv = new ContentValues();
        cv.put("id", buyItemAdapter.getItem(edited_position).getId());
        cv.put("parentId", buyItemAdapter.getItem(edited_position).getParentId());
        cv.put("text", new_text);
        cv.put("price", new_price);
        // The bought flag is carried over unchanged, so editing the text or price keeps it.
        cv.put("isbuy", buyItemAdapter.getItem(edited_position).getIsBuy());

        sqLiteDatabase.replace("buyitems", null, cv);

        buyItemAdapter.getItem(edited_position).setText(new_text);
        buyItemAdapter.getItem(edited_position).setPrice(new_price);
        buyItemAdapter.notifyDataSetChanged();
        summ.setText(String.format("%.2f", buyItemAdapter.calculateSumm()));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home acts as back; the superclass result is returned for every item.
        switch (item.getItemId()){
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Reads every row of the table and keeps those whose parentId matches this list, in whatever
     * order the query returns them, since no ordering is given.
     */
    public List<BuyItem> loadFromDB(){
        Cursor c = sqLiteDatabase.query("buyitems", null,
                null, null, null, null, null);
        ArrayList<BuyItem> buyItems = new ArrayList<>();
        // A toast appears only when the table has no rows at all; when rows exist but none belong
        // to this list, the list is simply empty.
        if (c.moveToFirst()) {
            int idColIndex = c.getColumnIndex("id");
            int parentIdColIndex = c.getColumnIndex("parentId");
            int textColIndex = c.getColumnIndex("text");
            int priceColIndex = c.getColumnIndex("price");
            int isBuyColIndex = c.getColumnIndex("isbuy");
            do {
                if (parentId == c.getInt(parentIdColIndex)) {
                    BuyItem buyItem = new BuyItem(c.getLong(idColIndex), c.getInt(parentIdColIndex), c.getString(textColIndex),
                            c.getFloat(priceColIndex), c.getInt(isBuyColIndex));
                    buyItems.add(buyItem);
                }
            } while (c.moveToNext());
        } else
            Toast.makeText(this, "Заметок нет", Toast.LENGTH_SHORT).show();
        c.close();

        return buyItems;
    }

    @Override
    protected void onDestroy() {
        // The database opened at creation is closed with the screen.
        dBhelper.close();
        super.onDestroy();
    }
}
