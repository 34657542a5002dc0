/*
 * Tests the shopping lists screen and the item screen of one list through their dialogs. Lists are
 * added in the cook dialog and are shown newest first with today's date. A tap on a list starts
 * BuyItemActivity, which the helpers build from the started intent, so item changes can be checked
 * on a fresh item screen for the same list. Item tests cover the total under summ, the bought tick
 * and its stored isbuy flag, refused names and prices, and the price field's input limits. Checks
 * read both the rows on screen and the stored cooknotes and buyitems tables.
 */
package com.dallavel.bignotefree;

import android.content.Intent;
import android.graphics.Paint;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import static com.dallavel.bignotefree.Ui.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shopping lists (CookingNotesActivity) and the items of one list (BuyItemActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class ShoppingTest {

    private static CookingNotesActivity openLists() {
        return Robolectric.buildActivity(CookingNotesActivity.class).setup().get();
    }

    /**
     * Confirms the cook dialog without checking that it closed, so an empty title can be fed in.
     */
    private static void addList(CookingNotesActivity screen, String title) {
        tap(screen, R.id.add_cooking_note);
        View dialog = window(dialog(screen, "cook"));
        type(dialog, R.id.et_add_cooking, title);
        tap(dialog, R.id.add_cooking);
    }

    /** Taps the list at this position and opens the BuyItemActivity it asked for. */
    private static BuyItemActivity openItems(CookingNotesActivity screen, int position) {
        // Each call builds a new BuyItemActivity from the intent of the tapped row, so each screen
        // it returns loads the list's items from storage afresh.
        shadowOf((ListView) screen.findViewById(R.id.cooking_lw)).performItemClick(position);
        Intent intent = shadowOf(screen).getNextStartedActivity();
        return Robolectric.buildActivity(BuyItemActivity.class, intent).setup().get();
    }

    /** A new list "market", added and opened from the shopping lists screen. */
    private static BuyItemActivity openNewList() {
        CookingNotesActivity lists = openLists();
        addList(lists, "market");
        return openItems(lists, 0);
    }

    /**
     * The buyitem dialog takes a name and a price; confirm is tapped without checking that the
     * dialog closed.
     */
    private static void addItem(BuyItemActivity screen, String name, String price) {
        tap(screen, R.id.add);
        View dialog = window(dialog(screen, "buyitem"));
        type(dialog, R.id.et_add_buyitem, name);
        type(dialog, R.id.et_add_buyitem_price, price);
        tap(dialog, R.id.add_buyitem);
    }

    private static String total(BuyItemActivity screen) {
        return text(screen.getWindow().getDecorView(), R.id.summ);
    }

    @Test
    public void listsAreAddedNewestFirstRenamedDeletedAndOpenTheirItems() {
        CookingNotesActivity screen = openLists();
        addList(screen, "market");
        addList(screen, "pharmacy");
        ListView lists = screen.findViewById(R.id.cooking_lw);
        // pharmacy, added last, is in row 0, so lists are newest first, and its date is today's in
        // yyyy-MM-dd form.
        assertEquals("pharmacy", text(row(lists, 0), R.id.title_cooking_note));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), text(row(lists, 0), R.id.date_cooking_note));

        // Row 1 is market; renaming it in editFast changes the title on screen and in cooknotes,
        // where market was stored first, so grocery comes before pharmacy.
        row(lists, 1).performLongClick();
        tap(window(Ui.<DialogFragment>dialog(screen, "chooseFrag")), R.id.update);
        View rename = window(dialog(screen, "editFast"));
        type(rename, R.id.et_edit_fast, "grocery");
        tap(rename, R.id.save_fast);
        assertEquals("grocery", text(row(lists, 1), R.id.title_cooking_note));
        assertEquals("grocery,pharmacy", column("cooknotes", "title", null));

        // The item screen opened from row 1 shows the renamed list's title.
        BuyItemActivity items = openItems(screen, 1);
        assertEquals("grocery", text(items.getWindow().getDecorView(), R.id.title));

        // Deleting pharmacy in row 0 leaves only grocery.
        row(lists, 0).performLongClick();
        tap(window(Ui.<DialogFragment>dialog(screen, "chooseFrag")), R.id.delete);
        assertEquals(1, lists.getAdapter().getCount());
        assertEquals("grocery", column("cooknotes", "title", null));
    }

    @Test
    public void renameSetsTodaysDate() {
        // A row with an old date is inserted directly; renaming it with the title left as it is
        // still sets today's date.
        db().execSQL("insert into cooknotes (title, date) values ('old', '2020-01-31')");
        CookingNotesActivity screen = openLists();
        row((ListView) screen.findViewById(R.id.cooking_lw), 0).performLongClick();
        tap(window(Ui.<DialogFragment>dialog(screen, "chooseFrag")), R.id.update);
        tap(window(dialog(screen, "editFast")), R.id.save_fast);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), column("cooknotes", "date", null));
    }

    @Test
    public void emptyListTitleIsRefusedWithAToast() {
        CookingNotesActivity screen = openLists();
        // An empty title gives a toast, keeps the cook dialog open and stores nothing.
        addList(screen, "");
        assertNotNull(lastToast());
        assertNotNull(dialog(screen, "cook"));
        assertEquals("", column("cooknotes", "title", null));
    }

    @Test
    public void itemsAreAddedTickedEditedAndDeletedWithTheTotalFollowing() {
        BuyItemActivity screen = openNewList();
        addItem(screen, "milk", "1.25");
        addItem(screen, "bread", "2");
        // 1.25 + 2 = 3.25.
        assertEquals("3.25", total(screen));
        ListView items = screen.findViewById(R.id.lw_buyitem);
        assertEquals("milk", text(row(items, 0), R.id.text));

        // Ticking milk shows the ok image and strikes its text through.
        shadowOf(items).performItemClick(0);
        View milk = row(items, 0);
        assertEquals(R.drawable.ok, shadowOf(((ImageView) milk.findViewById(R.id.iw_done)).getDrawable()).getCreatedFromResId());
        assertTrue((((TextView) milk.findViewById(R.id.text)).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);

        row(items, 1).performLongClick();
        tap(window(Ui.<DialogFragment>dialog(screen, "chooseFrag")), R.id.update);
        View edit = window(dialog(screen, "editBuyItem"));
        assertEquals("bread", text(edit, R.id.et_name_edit_buyitem));
        type(edit, R.id.et_name_edit_buyitem, "rye bread");
        // bread at 2 becomes rye bread at 3.5, so the total becomes 1.25 + 3.5 = 4.75.
        type(edit, R.id.et_price_edit_buyitem, "3.5");
        tap(edit, R.id.edit_buyitem);
        assertEquals("rye bread", text(row(items, 1), R.id.text));
        assertEquals("4.75", total(screen));

        row(items, 0).performLongClick();
        tap(window(Ui.<DialogFragment>dialog(screen, "chooseFrag")), R.id.delete);
        // Deleting milk leaves 3.5, shown with two decimals as 3.50, and only rye bread stays
        // stored.
        assertEquals("3.50", total(screen));
        assertEquals("rye bread", column("buyitems", "text", null));
    }

    @Test
    public void boughtFlagIsSavedAndUntickingClearsIt() {
        CookingNotesActivity lists = openLists();
        addList(lists, "market");
        BuyItemActivity screen = openItems(lists, 0);
        addItem(screen, "milk", "1");
        shadowOf((ListView) screen.findViewById(R.id.lw_buyitem)).performItemClick(0);
        // The tick is stored as isbuy 1, so a new item screen for the same list shows it ticked.
        assertEquals("1", column("buyitems", "isbuy", null));

        ListView reopened = openItems(lists, 0).findViewById(R.id.lw_buyitem);
        assertEquals(R.drawable.ok, shadowOf(((ImageView) row(reopened, 0).findViewById(R.id.iw_done)).getDrawable()).getCreatedFromResId());
        // Unticking brings back the delete image, removes the strike-through and stores 0.
        shadowOf(reopened).performItemClick(0);
        View milk = row(reopened, 0);
        assertEquals(R.drawable.delete, shadowOf(((ImageView) milk.findViewById(R.id.iw_done)).getDrawable()).getCreatedFromResId());
        assertEquals(0, ((TextView) milk.findViewById(R.id.text)).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG);
        assertEquals("0", column("buyitems", "isbuy", null));
    }

    @Test
    public void eachListShowsOnlyItsOwnItems() {
        CookingNotesActivity lists = openLists();
        // Lists are newest first, so position 0 is pharmacy and position 1 is market; aspirin goes
        // to pharmacy and milk to market, and pharmacy opened again holds only aspirin.
        addList(lists, "market");
        addList(lists, "pharmacy");
        addItem(openItems(lists, 0), "aspirin", "4");
        addItem(openItems(lists, 1), "milk", "1");
        ListView pharmacy = openItems(lists, 0).findViewById(R.id.lw_buyitem);
        assertEquals(1, pharmacy.getAdapter().getCount());
        assertEquals("aspirin", text(row(pharmacy, 0), R.id.text));
    }

    @Test
    public void itemWithoutNameOrPriceIsRefused() {
        BuyItemActivity screen = openNewList();
        // A missing price, a missing name and a price of only a point are each refused with
        // fill_in_field, and nothing is stored.
        addItem(screen, "milk", "");
        assertEquals(string(R.string.fill_in_field), lastToast());
        addItem(screen, "", "1");
        assertEquals(string(R.string.fill_in_field), lastToast());
        addItem(screen, "milk", ".");
        assertEquals(string(R.string.fill_in_field), lastToast());
        assertEquals("", column("buyitems", "text", null));

        addItem(screen, "milk", "1");
        row((ListView) screen.findViewById(R.id.lw_buyitem), 0).performLongClick();
        tap(window(Ui.<DialogFragment>dialog(screen, "chooseFrag")), R.id.update);
        View edit = window(dialog(screen, "editBuyItem"));
        for (String price : new String[]{"", "."}) {
            // The toast record is cleared each round, so the check sees only this attempt's toast
            // and not one left from before.
            ShadowToast.reset();
            type(edit, R.id.et_price_edit_buyitem, price);
            tap(edit, R.id.edit_buyitem);
            assertEquals(string(R.string.fill_in_field), lastToast());
        }
        // Both refused edits leave the stored price at 1.
        assertEquals("1", column("buyitems", "price", null));
    }

    @Test
    public void priceTakesAtMostTwoDecimalsAndNoMinus() {
        BuyItemActivity screen = openNewList();
        tap(screen, R.id.add);
        EditText price = window(dialog(screen, "buyitem")).findViewById(R.id.et_add_buyitem_price);
        // Digits after the point stop at two: 12.3 takes 4 to make 12.34 and then drops 5, and a
        // minus sign is dropped too.
        price.append("12.3");
        price.append("4");
        price.append("5");
        assertEquals("12.34", price.getText().toString());
        price.append("-");
        assertEquals("12.34", price.getText().toString());
        price.setText("1234");
        // A point after the first digit of 1234 would give three decimals, 1.234, so the insert is
        // dropped.
        price.getText().insert(1, ".");
        assertEquals("1234", price.getText().toString());
    }
}
