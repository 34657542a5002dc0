/*
 * Lists five note categories, any of which can be swiped away. A SwipeDismissListViewTouchListener
 * receives the list's touches; it may dismiss every row, and when it reports dismissed positions
 * the matching items are removed from the adapter. Removals change only the adapter's in-memory
 * list, and onCreate fills a new adapter each time, so a recreated screen shows all five
 * categories again.
 */
package com.dallavel.bignotefree;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import com.dallavel.bignotefree.adapters.ItemAdapter;
import com.dallavel.bignotefree.adapters.MainListAdapter;
import com.dallavel.bignotefree.models.CategoryNote;
import com.dallavel.bignotefree.swipetodismiss.SwipeDismissListViewTouchListener;

import java.util.ArrayList;

public class PrefCatalogsActivity extends AppCompatActivity {

    ListView dragListView;
    MainListAdapter mainListAdapter;
    ItemAdapter itemAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pref_catalogs);

        dragListView = (ListView) findViewById(R.id.lw_pref);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        mainListAdapter = new MainListAdapter(this, new ArrayList<CategoryNote>());
        setDataOnAdapter(mainListAdapter);
        dragListView.setAdapter(mainListAdapter);

        // The same listener object is set below for touches and, through makeScrollListener, for
        // scrolling, so both kinds of event reach it.
        SwipeDismissListViewTouchListener touchListener =
                new SwipeDismissListViewTouchListener(
                        dragListView,
                        new SwipeDismissListViewTouchListener.DismissCallbacks() {
                            @Override
                            public boolean canDismiss(int position) {
                                // Every row may be dismissed.
                                return true;
                            }

                            @Override
                            public void onDismiss(ListView listView, int[] reverseSortedPositions) {
                                // Positions arrive sorted from highest to lowest, so each removal
                                // leaves the lower positions unchanged; for {3, 1}, item 3 goes
                                // first, whereas removing 1 first would shift the old item 3 to
                                // position 2.
                                for (int position : reverseSortedPositions) {
                                    mainListAdapter.remove(mainListAdapter.getItem(position));
                                }
                                // One redraw after all removals, not one per item.
                                mainListAdapter.notifyDataSetChanged();
                            }
                        });
        dragListView.setOnTouchListener(touchListener);
        dragListView.setOnScrollListener(touchListener.makeScrollListener());
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_pref_catalogs, menu);
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds a new list of the six settings entries, ids 1 to 6, with the same titles PrefActivity
     * shows.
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

    public void setDataOnAdapter(MainListAdapter mlist) {

        // The five categories shown here, with ids 1 to 5 in display order.
        mlist.add(new CategoryNote(1, getString(R.string.fast_note)));
        mlist.add(new CategoryNote(2, getString(R.string.sale_note)));
        mlist.add(new CategoryNote(3, getString(R.string.pass_note)));
        mlist.add(new CategoryNote(4, getString(R.string.cook_note)));
        mlist.add(new CategoryNote(5, getString(R.string.date_note)));
    }



}
