/*
 * Lists the saved login entries from the loginnotes table, lets the user expand a row, copy a
 * login or password to the clipboard, and add, edit or delete entries through dialogs. At creation
 * it may first ask for the app password, and that dialog reports back through onTypePass, which
 * closes the screen on failure. One writable database handle, opened in onCreate and closed in
 * onDestroy, serves loading, deleting and replacing rows. deleteLoginItem and changeLoginItem act
 * on the adapter item at edited_position, which the long-press handler sets, so a long press must
 * come before them.
 */
package com.dallavel.bignotefree;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.dallavel.bignotefree.adapters.LoginItemAdapter;
import com.dallavel.bignotefree.fragment.AddLoginNoteDialog;
import com.dallavel.bignotefree.fragment.ChooseFastDialog;
import com.dallavel.bignotefree.fragment.EnterCurPassFragment;
import com.dallavel.bignotefree.fragment.PassFragment;
import com.dallavel.bignotefree.models.LoginItem;
import com.dallavel.bignotefree.sqlite.DBhelper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.List;

public class PassStoreActivity extends AppCompatActivity implements EnterCurPassFragment.OnTypedPassListener {

    Toolbar toolbar;
    View add_login;
    DBhelper dBhelper;
    SQLiteDatabase sqLiteDatabase;
    ListView login_lw;
    LoginItemAdapter loginItemAdapter;
    private SharedPreferences sPref;
    /**
     * Secure-entry mode read from preferences; only the value PassFragment.ADD_PASS leads to the
     * password check.
     */
    private int isSecureEnter;
    private String pass;
    private Button prev;
    private Button save;
    /**
     * Adapter position from the most recent long press; deleteLoginItem and changeLoginItem look
     * up their item with it.
     */
    int edited_position;
    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pass_store);
        initSecureEnter();

        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
       toolbar.setBackgroundColor(getResources().getColor(R.color.colorPassDark));
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        dBhelper = new DBhelper(this);
        // This single handle is used by loadFromDB, deleteLoginItem and changeLoginItem, so it
        // must be assigned before the adapter is built below.
        sqLiteDatabase = dBhelper.getWritableDatabase();

        add_login = findViewById(R.id.add_login);
        login_lw  = (ListView) findViewById(R.id.login_lw);

        // The adapter starts with every row read from the table now; loadFromDB needs
        // sqLiteDatabase, which is why this comes after the database is opened.
        loginItemAdapter = new LoginItemAdapter(this,
                loadFromDB());
        loginItemAdapter.setOnCopyLogin(new LoginItemAdapter.OnCopyLogin() {
            @Override
            public void copyLogin(String login) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // The clip label is left empty; only the copied text is used.
                ClipData clip = ClipData.newPlainText("", login);
                clipboard.setPrimaryClip(clip);
            }
        });

        loginItemAdapter.setOnCopyPass(new LoginItemAdapter.OnCopyPass() {
            @Override
            public void copyPass(String pass) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("", pass);
                clipboard.setPrimaryClip(clip);
            }
        });

        login_lw.setAdapter(loginItemAdapter);
        login_lw.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Toggles the row between collapsed (0) and expanded (1), so a second click on the
                // same row collapses it again; notifyDataSetChanged redraws the list so the new
                // state shows.
                if (loginItemAdapter.getItem(position).getIsExpand() == 0) {
                    loginItemAdapter.getItem(position).setIsExpand(1);
                }

                else loginItemAdapter.getItem(position).setIsExpand(0);


                loginItemAdapter.notifyDataSetChanged();
            }
        });
        loginItemAdapter.setOnSelectedListener(new LoginItemAdapter.OnSelectedListener() {
            @Override
            public void select(LoginItem loginItem) {
                // Same 0/1 toggle, applied to the LoginItem that the adapter itself hands over
                // rather than one looked up by position.
                if (loginItem.getIsExpand() == 0) {
                    loginItem.setIsExpand(1);
                }
                else loginItem.setIsExpand(0);

                loginItemAdapter.notifyDataSetChanged();
            }
        });
        loginItemAdapter.setOnLongSelectedListener(new LoginItemAdapter.OnLongSelectedListener() {
            @Override
            public void select(final LoginItem loginItem, final int position) {
                // Saved so that a later delete or change finds the same item in the adapter.
                edited_position = position;

                ChooseFastDialog chooseFastDialog = new ChooseFastDialog();
                Bundle bundle = new Bundle();

                // The dialog receives tag 4 together with the entry's current title, login and
                // password under these keys.
                bundle.putInt("tag", 4) ;
                bundle.putString("text", loginItem.getTitle()) ;
                bundle.putString("login", loginItem.getLogin()) ;
                bundle.putString("pass", loginItem.getPass()) ;
                chooseFastDialog.setArguments(bundle);
                chooseFastDialog.show(getSupportFragmentManager(), "chooseFrag") ;
            }
        });

        add_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddLoginNoteDialog addLoginNoteDialog = new AddLoginNoteDialog();
                addLoginNoteDialog.show(getSupportFragmentManager(), "addLogin");
            }
        });

    }

    /**
     * The password dialog appears only when isSecureEnterPref is ADD_PASS (also the default when unset)
     * and a non-empty "pass" is stored.
     */
    private void initSecureEnter() {
        sPref = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
        isSecureEnter = sPref.getInt("isSecureEnterPref" , PassFragment.ADD_PASS);
        if (isSecureEnter == PassFragment.ADD_PASS) {

            pass = sPref.getString("pass" , "");

            // When the dialog is not shown, onTypePass is never called and the screen stays open.
            if (! pass.equals("")) {
                EnterCurPassFragment enterCurPassFragment = new EnterCurPassFragment();
                enterCurPassFragment.show(getSupportFragmentManager(), "dlg2") ;
            }
        }
    }

    public void addNote(LoginItem loginItem) {
        // Only the adapter's list is changed; nothing in this method writes the entry to
        // loginnotes.
        loginItemAdapter.add(loginItem);
        loginItemAdapter.notifyDataSetChanged();
    }

    public void deleteLoginItem() {
        // The row is deleted by the item's id before the item leaves the adapter; in the reverse
        // order, getItem(edited_position) would return the next item and the wrong row would be
        // deleted.
        sqLiteDatabase.delete("loginnotes", "id = " + loginItemAdapter.getItem(edited_position).getId(), null);
        loginItemAdapter.remove(loginItemAdapter.getItem(edited_position));
        loginItemAdapter.notifyDataSetChanged();
    }

    public void changeLoginItem(String new_text, String new_login, String new_pass) {

        ContentValues cv = new ContentValues();
        cv.put("id", loginItemAdapter.getItem(edited_position).getId());
        cv.put("text", new_text);
        cv.put("login", new_login);
        cv.put("pass", new_pass);
        // replace writes a row carrying the existing id; where id is the table key, the old row is
        // replaced rather than a second one added.
        sqLiteDatabase.replace("loginnotes", null, cv);

        // The in-memory item is updated to the same values, so the list shows the edit without
        // reloading from the database.
        loginItemAdapter.getItem(edited_position).setTitle(new_text);
        loginItemAdapter.getItem(edited_position).setLogin(new_login);
        loginItemAdapter.getItem(edited_position).setPass(new_pass);
        loginItemAdapter.notifyDataSetChanged();

    }

    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_pass_store, menu);
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home button is consumed here; every other item goes to the superclass, whose
        // result is returned.
        boolean handled =true;
        switch (item.getItemId()) {

            case android.R.id.home:
                onBackPressed();
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    public List<LoginItem> loadFromDB() {


        // All columns and all rows with no ordering, so the list follows the order SQLite returns.
        Cursor c = sqLiteDatabase.query("loginnotes", null, null, null, null, null, null);
        List<LoginItem> loginItems = new ArrayList<>();

        // On an empty table moveToFirst is false and an empty list is returned; column indexes are
        // looked up once, not per row.
        if (c.moveToFirst()) {
            int idColIndex = c.getColumnIndex("id");
            int titleColIndex = c.getColumnIndex("text");

            int loginColIndex = c.getColumnIndex("login");
            int passColIndex = c.getColumnIndex("pass");

            do {
                // The final 0 makes every loaded entry start collapsed.
                LoginItem loginItem = new LoginItem(c.getLong(idColIndex), c.getString(titleColIndex), c.getString(loginColIndex), c.getString(passColIndex), 0);

                loginItems.add(loginItem);
            }
            while (c.moveToNext());
        }
        // The cursor is closed whether or not any row was read.
        c.close();
        return loginItems;

    }

    public void onTypePass(boolean isSuccess) {
        // A failed password closes the screen; success leaves it open.
        if (! isSuccess) finish();
    }

    @Override
    protected void onDestroy() {
        // The database opened at creation is closed with the screen.
        dBhelper.close();
        super.onDestroy();
    }
}
