/*
 * Drives the nutrition detail screen that the Today tile opens. It adds a suggested entry, tries
 * an empty and a typed entry, removes one, and deletes a prototype through the context menu. It
 * then returns home and checks the tile's subtitle. The helpers flatten a container's rows of
 * buttons into one list in reading order.
 */
package com.obsavia.happyme.activities;

import static com.obsavia.happyme.TestUtil.chooseContextItem;
import static com.obsavia.happyme.TestUtil.query;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obsavia.happyme.R;
import com.obsavia.happyme.TestUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DetailsTest {

    /** The buttons a container holds, row by row. */
    static List<Button> buttons(int containerId, DetailsActivity activity) {
        // The container's children must be rows that are ViewGroups and hold only Buttons; any
        // other child fails the cast.
        List<Button> buttons = new ArrayList<Button>();
        LinearLayout container = (LinearLayout) activity.findViewById(containerId);
        for (int r = 0; r < container.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) container.getChildAt(r);
            for (int b = 0; b < row.getChildCount(); b++) {
                buttons.add((Button) row.getChildAt(b));
            }
        }
        return buttons;
    }

    static List<String> labels(int containerId, DetailsActivity activity) {
        List<String> labels = new ArrayList<String>();
        for (Button b : buttons(containerId, activity)) {
            labels.add(b.getText().toString());
        }
        return labels;
    }

    /**
     * Returns the first button whose label matches exactly and fails the test when none does.
     */
    static Button button(int containerId, DetailsActivity activity, String label) {
        for (Button b : buttons(containerId, activity)) {
            if (b.getText().toString().equals(label)) return b;
        }
        throw new AssertionError("no button " + label);
    }

    @Test
    public void tileOpensTheCategoryAndItsEntriesComeBackToTheTile() {
        ActivityController<HomeActivity> home = TestUtil.openHome();
        Intent intent = TestUtil.startedByTile(home.get(), R.id.detail_nutrition_overview_box, DetailsActivity.class);
        // Home is paused, as it would be behind the new screen, so its later resume refreshes the
        // tile.
        home.pause();

        // The details screen is built from the intent the tile started, so it gets the extras the
        // tile put there.
        ActivityController<DetailsActivity> controller = Robolectric.buildActivity(DetailsActivity.class, intent).setup();
        TestUtil.idle();
        DetailsActivity details = controller.get();
        assertEquals("Nutrition", details.getActionBar().getTitle().toString());
        assertEquals("What did you eat today?", ((TextView) details.findViewById(R.id.detail_entry_title)).getText().toString());
        assertEquals(Arrays.asList("Breakfast", "Coffee", "Fruit"), labels(R.id.detail_prototype_container, details));

        // Tapping a suggestion adds it as an entry and reports it in a toast.
        button(R.id.detail_prototype_container, details, "Coffee").performClick();
        assertEquals("Coffee added", ShadowToast.getTextOfLatestToast());

        EditText newDetail = (EditText) details.findViewById(R.id.detail_new);
        // Done on an empty field adds nothing: the table still holds only the Coffee row.
        newDetail.setText("");
        newDetail.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(1, query("SELECT name FROM detail_entry").size());
        newDetail.setText("Pancakes");
        newDetail.onEditorAction(EditorInfo.IME_ACTION_DONE);
        TestUtil.idle();
        // After a typed entry the field is cleared, each entry button shows its name followed by "
        // X", and the typed name also appears among the suggestions.
        assertEquals("", newDetail.getText().toString());
        assertEquals(Arrays.asList("Coffee X", "Pancakes X"), labels(R.id.detail_entry_container, details));
        assertEquals(Arrays.asList("Breakfast", "Coffee", "Fruit", "Pancakes"), labels(R.id.detail_prototype_container, details));

        // Adding Fruit and then tapping its entry button removes it again, so the entry list ends
        // as it was before.
        button(R.id.detail_prototype_container, details, "Fruit").performClick();
        button(R.id.detail_entry_container, details, "Fruit X").performClick();
        assertEquals(Arrays.asList("Coffee X", "Pancakes X"), labels(R.id.detail_entry_container, details));

        // Deleting the Pancakes suggestion takes it off the suggestions but leaves its entry row
        // in detail_entry.
        button(R.id.detail_prototype_container, details, "Pancakes").performLongClick();
        chooseContextItem("Delete");
        assertEquals(Arrays.asList("Breakfast", "Coffee", "Fruit"), labels(R.id.detail_prototype_container, details));
        assertEquals(Arrays.asList("Coffee", "Pancakes"), query("SELECT name FROM detail_entry ORDER BY name"));

        // The details screen is destroyed before home resumes, so anything it stores on pause or
        // stop is written before home reads it.
        controller.pause().stop().destroy();
        home.resume();
        TextView subtitle = (TextView) home.get().findViewById(R.id.detail_nutrition_overview_subtitle);
        // The subtitle joins the entry names with ", "; a category with no entries keeps its
        // subtitle GONE.
        assertEquals("Coffee, Pancakes", subtitle.getText().toString());
        assertTrue(subtitle.isShown());
        assertEquals(View.GONE, home.get().findViewById(R.id.detail_social_overview_subtitle).getVisibility());
        assertEquals("[]", TestUtil.leftOpen().toString());
    }
}
