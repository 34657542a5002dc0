/*
 * Drives the recipe screen (KitchenActivity) through its own views and dialogs. Recipes are added
 * through a dialog and sub-items are written in KitchenActivityDetail. The detail's result is
 * handed back to the recipe screen by hand, as the system would do on return. The helpers must run
 * in order: detail must follow a tap that started the detail screen, and save must get the detail
 * that detail returned, because it reads the request stored there. Each test then checks the rows
 * on screen and the stored tables, including on a screen opened afresh.
 */
package com.dallavel.bignotefree;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static com.dallavel.bignotefree.Ui.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Recipes (KitchenActivity) with their sub-items, written in KitchenActivityDetail.
 */
@RunWith(RobolectricTestRunner.class)
public class KitchenActivityTest {

    /**
     * Builds a new KitchenActivity taken through setup (create, start, resume, visible), so each
     * call gives a fresh screen that loads what earlier calls stored.
     */
    private static KitchenActivity open() {
        return Robolectric.buildActivity(KitchenActivity.class).setup().get();
    }

    private static ListView recipes(KitchenActivity screen) {
        return screen.findViewById(R.id.kitchen_lw);
    }

    /**
     * Sub-items sit in a ListView nested inside each recipe row, so the recipe index picks that
     * row first and the nested list is searched inside it.
     */
    private static ListView subItems(KitchenActivity screen, int recipe) {
        return row(recipes(screen), recipe).findViewById(R.id.kitchen_item_lw);
    }

    /**
     * Opens the addKitchen dialog, types the title and confirms without checking that the dialog
     * closed, so tests can also feed it an empty title.
     */
    private static void addRecipe(KitchenActivity screen, String title) {
        tap(screen, R.id.add_kitchen_note);
        View dialog = window(dialog(screen, "addKitchen"));
        type(dialog, R.id.et_add_cooking, title);
        tap(dialog, R.id.add_cooking);
    }

    /** Opens the detail screen that the screen asked for and hands back what it saved. */
    private static KitchenActivityDetail detail(KitchenActivity screen) {
        // Consumes the latest start-for-result request of the recipe screen, so each call needs a
        // new tap that started the detail screen; the detail is built from that same intent.
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        KitchenActivityDetail detail = Robolectric.buildActivity(KitchenActivityDetail.class, request).setup().get();
        // The request intent is kept on the detail's own intent so that save can later give
        // receiveResult the exact intent the recipe screen asked with.
        detail.getIntent().putExtra("request", request);
        return detail;
    }

    private static void save(KitchenActivity screen, KitchenActivityDetail detail, String title, String ingredients, String cook) {
        View form = detail.getWindow().getDecorView();
        type(form, R.id.title, title);
        type(form, R.id.ingridients, ingredients);
        type(form, R.id.cook, cook);
        tap(form, R.id.save);
        ShadowActivity shadow = shadowOf(detail);
        // receiveResult matches this request intent to the request code the recipe screen used and
        // delivers the detail's result code and data to it, as on return from the detail screen.
        shadowOf(screen).receiveResult((Intent) detail.getIntent().getParcelableExtra("request"), shadow.getResultCode(), shadow.getResultIntent());
    }

    /**
     * Adds a sub-item with only a title; the ingredients and cooking text are left empty.
     */
    private static void addSubItem(KitchenActivity screen, int recipe, String title) {
        tap(row(recipes(screen), recipe), R.id.add_item);
        save(screen, detail(screen), title, "", "");
    }

    @Test
    public void recipesGetSubItemsThatAreEditedRenamedAndDeleted() {
        KitchenActivity screen = open();
        addRecipe(screen, "soup");
        // The recipe title is shown in the add_kitchen_subitem view of its row.
        assertEquals("soup", text(row(recipes(screen), 0), R.id.add_kitchen_subitem));

        tap(row(recipes(screen), 0), R.id.add_item);
        save(screen, detail(screen), "borscht", "beet", "boil");
        assertEquals("borscht", text(row(subItems(screen, 0), 0), R.id.title_kitchen_subitem));
        // The ingredients are also checked in kitchensubitems, not just on screen, so the detail's
        // result must have been stored.
        assertEquals("beet", column("kitchensubitems", "ingridient", null));

        // Clicking a sub-item opens the detail screen again for editing, filled with the stored
        // values, as the cook field shows.
        shadowOf(subItems(screen, 0)).performItemClick(0);
        KitchenActivityDetail edit = detail(screen);
        assertEquals("boil", text(edit.getWindow().getDecorView(), R.id.cook));
        // Saving the edit replaces the sub-item instead of adding one, so row 0 and the stored
        // ingredients both change.
        save(screen, edit, "green borscht", "sorrel", "boil");
        assertEquals("green borscht", text(row(subItems(screen, 0), 0), R.id.title_kitchen_subitem));
        assertEquals("sorrel", column("kitchensubitems", "ingridient", null));

        // A long press on the recipe title opens the choose dialog, and update leads to the
        // editFast rename dialog.
        longPress(row(recipes(screen), 0).findViewById(R.id.add_kitchen_subitem));
        tap(window(Ui.<DialogFragment>dialog(screen, "choose")), R.id.update);
        View rename = window(dialog(screen, "editFast"));
        type(rename, R.id.et_edit_fast, "soups");
        tap(rename, R.id.save_fast);
        assertEquals("soups", column("kitchennotes", "title", null));
        assertEquals("soups", text(row(recipes(screen), 0), R.id.add_kitchen_subitem));

        // Delete in the same dialog removes the recipe from the list and from kitchennotes.
        longPress(row(recipes(screen), 0).findViewById(R.id.add_kitchen_subitem));
        tap(window(Ui.<DialogFragment>dialog(screen, "choose")), R.id.delete);
        assertEquals(0, recipes(screen).getAdapter().getCount());
        assertEquals("", column("kitchennotes", "title", null));
    }

    @Test
    public void emptyTitlesAreRefused() {
        KitchenActivity screen = open();
        // An empty recipe title gives a toast and stores nothing.
        addRecipe(screen, "");
        assertNotNull(lastToast());
        assertEquals("", column("kitchennotes", "title", null));

        addRecipe(screen, "cakes");
        tap(row(recipes(screen), 0), R.id.add_item);
        KitchenActivityDetail detail = detail(screen);
        // Saving a sub-item without a title is refused with the type_dish_name toast, and the
        // detail screen stays open.
        tap(detail.getWindow().getDecorView(), R.id.save);
        assertEquals(string(R.string.type_dish_name), lastToast());
        assertFalse(detail.isFinishing());
        assertEquals("", column("kitchensubitems", "title", null));
    }

    @Test
    public void deletingASubItemRemovesOnlyThatOne() {
        KitchenActivity screen = open();
        addRecipe(screen, "soup");
        addRecipe(screen, "cakes");
        addSubItem(screen, 0, "borscht");
        addSubItem(screen, 1, "napoleon");
        addSubItem(screen, 1, "honey cake");

        // With soup and cakes added in that order, row 1 is cakes, and its row 0 is napoleon, the
        // first sub-item added to it.
        row(subItems(screen, 1), 0).performLongClick();
        DialogFragment choose = dialog(screen, "choose");
        // For a sub-item the choose dialog hides update and offers only delete.
        assertEquals(View.GONE, window(choose).findViewById(R.id.update).getVisibility());
        tap(window(choose), R.id.delete);
        assertEquals(1, subItems(screen, 1).getAdapter().getCount());
        assertEquals("honey cake", text(row(subItems(screen, 1), 0), R.id.title_kitchen_subitem));
        // The other recipe's borscht and the second cake stay stored; only napoleon is gone from
        // kitchensubitems.
        assertEquals("borscht,honey cake", column("kitchensubitems", "title", null));
    }

    @Test
    public void eachRecipeShowsItsOwnSubItemsAfterReopeningAndAfterADelete() {
        KitchenActivity screen = open();
        addRecipe(screen, "soup");
        addRecipe(screen, "cakes");
        addSubItem(screen, 0, "borscht");
        addSubItem(screen, 1, "napoleon");

        // A second screen built from scratch must load each recipe's sub-items from storage.
        KitchenActivity reopened = open();
        assertEquals("borscht", text(row(subItems(reopened, 0), 0), R.id.title_kitchen_subitem));
        assertEquals("napoleon", text(row(subItems(reopened, 1), 0), R.id.title_kitchen_subitem));

        // Deleting soup moves cakes to row 0, and row 0 must then show napoleon, so sub-items
        // follow their recipe and not the row position.
        longPress(row(recipes(reopened), 0).findViewById(R.id.add_kitchen_subitem));
        tap(window(Ui.<DialogFragment>dialog(reopened, "choose")), R.id.delete);
        assertEquals("cakes", text(row(recipes(reopened), 0), R.id.add_kitchen_subitem));
        assertEquals("napoleon", text(row(subItems(reopened, 0), 0), R.id.title_kitchen_subitem));
    }
}
