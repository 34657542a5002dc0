/*
 * Checks that the main screen lists the five categories in a fixed order and that a tap on each
 * starts the matching screen. Each started screen is then built from the intent it was started
 * with, so the test fails if that screen cannot be set up from it.
 */
package com.dallavel.bignotefree;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void listsTheFiveCategoriesAndEachTapOpensItsScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = main.findViewById(R.id.main_lw);
        String[] titles = {"Quick notes", "Shopping lists", "Passwords", "Recipes", "Dates"};
        List<Class<? extends Activity>> screens = Arrays.asList(FastNoteActivity.class, CookingNotesActivity.class,
                PassStoreActivity.class, KitchenActivity.class, AlarmActivity_.class);
        // getChildCount counts the rows that are laid out, so all five rows must be on screen at
        // once.
        assertEquals(5, list.getChildCount());
        for (int i = 0; i < 5; i++) {
            assertEquals(titles[i], ((TextView) list.getChildAt(i).findViewById(R.id.category_tw)).getText().toString());
            shadowOf(list).performItemClick(i);
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(screens.get(i).getName(), next.getComponent().getClassName());
            Robolectric.buildActivity(screens.get(i), next).setup();
        }
    }
}
