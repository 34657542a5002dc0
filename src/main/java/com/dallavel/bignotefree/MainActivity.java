/*
 * Builds the launcher list of five categories and routes taps and menu choices to other screens.
 * onCreate fills a MainListAdapter with CategoryNote rows numbered 1 to 5, and the click listener
 * maps a row's id to a screen class through CATEGORY_SCREENS. The settings dialog is shown under
 * DIALOG_PREF_TAG, and the same tag is used later to find it again when a password page asks to
 * hide its header.
 */
package com.dallavel.bignotefree;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dallavel.bignotefree.adapters.MainListAdapter;
import com.dallavel.bignotefree.fragment.AbstractFragment;
import com.dallavel.bignotefree.fragment.DialogPreferences;
import com.dallavel.bignotefree.models.CategoryNote;

import java.util.ArrayList;

/**
 * The launcher: lists the five categories, each opening its own screen, and offers the settings
 * dialog and the catalog settings in its menu. The saved language is applied by the parent class
 * before anything shows.
 */
public class MainActivity extends ChangeLangAfterRebootAct implements AbstractFragment.OnFragmentListener {

    /**
     * Used both to show the settings dialog and to look it up again, so the two uses must keep the
     * same string.
     */
    private static final String DIALOG_PREF_TAG = "dialogPref";
    /**
     * The order matters: a row with id n opens the class at index n - 1, so id 1 opens
     * FastNoteActivity and id 5 opens AlarmActivity_.
     */
    private static final Class<?>[] CATEGORY_SCREENS = {FastNoteActivity.class, CookingNotesActivity.class,
            PassStoreActivity.class, KitchenActivity.class, AlarmActivity_.class};

    MainListAdapter mainListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs first so the parent class can apply the saved language before the titles below are
        // read with getString.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        ListView mainList = findViewById(R.id.main_lw);
        // Starts from an empty list so the rows can be added one by one with their fixed ids.
        mainListAdapter = new MainListAdapter(this, new ArrayList<CategoryNote>());
        mainListAdapter.add(new CategoryNote(1, getString(R.string.fast_note)));
        mainListAdapter.add(new CategoryNote(2, getString(R.string.sale_note)));
        mainListAdapter.add(new CategoryNote(3, getString(R.string.pass_note)));
        mainListAdapter.add(new CategoryNote(4, getString(R.string.cook_note)));
        mainListAdapter.add(new CategoryNote(5, getString(R.string.date_note)));
        mainList.setAdapter(mainListAdapter);
        // Looks up the tapped row's id rather than using the position, so the row order could
        // change without changing where each row leads.
        mainList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Category ids run from 1 to 5.
                startActivity(new Intent(MainActivity.this, CATEGORY_SCREENS[mainListAdapter.getItem(position).getId() - 1]));
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_pref:
                new DialogPreferences().show(getSupportFragmentManager(), DIALOG_PREF_TAG);
                return true;
            case R.id.action_catalog_pref:
                startActivity(new Intent(this, PrefActivity.class));
                return true;
        }
        // Items not handled here go to the parent class.
        return super.onOptionsItemSelected(item);
    }

    /**
     * The password pages of the settings dialog hide its header while they show.
     */
    @Override
    public void addOrremoveDialogHeader(int visibility) {
        // This is null when the settings dialog is not showing, and then the request is dropped.
        DialogPreferences dialogPreferences = (DialogPreferences) getSupportFragmentManager().findFragmentByTag(DIALOG_PREF_TAG);
        if (dialogPreferences != null) {
            dialogPreferences.removeHeader(visibility);
        }
    }
}
