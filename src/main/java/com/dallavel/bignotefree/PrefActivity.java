/*
 * Shows a fixed list of six settings entries with ids 1 to 6. Clicking the entry with id 1 opens
 * PrefCatalogsActivity; clicks on the other entries fall through the switch and do nothing. The up
 * button acts as back.
 */
package com.dallavel.bignotefree;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dallavel.bignotefree.adapters.ItemAdapter;
import com.dallavel.bignotefree.adapters.MainListAdapter;
import com.dallavel.bignotefree.models.CategoryNote;

import java.util.ArrayList;

public class PrefActivity extends AppCompatActivity {

    ListView lw_pref;
    MainListAdapter mainListAdapter;
    ItemAdapter itemAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pref);

        lw_pref = (ListView) findViewById(R.id.lw_pref);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        mainListAdapter = new MainListAdapter(PrefActivity.this, new ArrayList<CategoryNote>());
        itemAdapter = new ItemAdapter(setArray(), R.layout.categorynote_item, R.id.category_tw, true, this);
        // The adapter is filled before it is set on the list view, so the first layout already has
        // all six rows.
        setDataOnAdapter(mainListAdapter);
        lw_pref.setAdapter(mainListAdapter);

        lw_pref.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The switch tests the entry's id, not its position, so moving entries in
                // setDataOnAdapter does not change which one opens the catalogs screen.
                switch (mainListAdapter.getItem(position).getId()) {
                    case 1:
                        Intent intent = new Intent(PrefActivity.this, PrefCatalogsActivity.class);
                        startActivity(intent);
                        break;
                }
            }
        });

    }


    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_pref, menu);
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case android.R.id.home:
                onBackPressed();
                break;
        }
        // Home runs back navigation and is then still passed on; the return value always comes
        // from the superclass.
        return super.onOptionsItemSelected(item);
    }

    public void setDataOnAdapter(MainListAdapter mlist) {

        // Entries are added in display order, ids 1 to 6; only id 1 reacts to a click.
        mlist.add(new CategoryNote(1, getString(R.string.catalog_pref)));
        mlist.add(new CategoryNote(2, getString(R.string.lang_pref)));
        mlist.add(new CategoryNote(3, getString(R.string.save_pref)));
        mlist.add(new CategoryNote(4, getString(R.string.release_pref)));
        mlist.add(new CategoryNote(5, getString(R.string.buy_pref)));
        mlist.add(new CategoryNote(6, getString(R.string.about_pref)));
    }

    /**
     * Returns a new list holding the same six ids and titles that setDataOnAdapter puts into the
     * adapter.
     */
    public ArrayList<CategoryNote> setArray() {
        ArrayList<CategoryNote> list = new ArrayList<>();

        list.add(new CategoryNote(1, getString(R.string.catalog_pref)));
        list.add(new CategoryNote(2, getString(R.string.lang_pref)));
        list.add(new CategoryNote(3, getString(R.string.save_pref)));
        list.add(new CategoryNote(4, getString(R.string.release_pref)));
        list.add(new CategoryNote(5, getString(R.string.buy_pref)));
        list.add(new CategoryNote(6, getString(R.string.about_pref)));

        return list;
    }

}
