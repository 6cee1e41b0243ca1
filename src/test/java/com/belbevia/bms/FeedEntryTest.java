/*
 * Tests the feed entry screen opened from tile 1, which refuses feed until today's mortality entry
 * exists; mortalityDoneToday seeds those rows. Quantities are typed key by key through
 * typeFocused, so every key reaches the field's text handling separately. tick checks a feed
 * item's box and returns its label. Regular batch 101 takes feed per bird times birds; grower
 * batch 102 takes it per line, and the feed stock drops by what is stored.
 */
package com.belbevia.bms;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** Feed entry for a regular batch and, per line, for a grower batch, after today's mortality entry. */
public class FeedEntryTest extends FarmTest {

    @Test
    public void regularFeedLowersTheStockAndGrowerFeedIsStoredPerLine() throws Exception {
        // Both batches get today's mortality rows, since the test feeds each of them.
        mortalityDoneToday(101, 102);
        FeedEntry feed = openScreen("a0008e0002", "staff2", 1, FeedEntry.class);
        // settle lets the screen's date check reply before the form is used.
        settle();
        assertEquals("Shed1/B01", ((Spinner) feed.findViewById(R.id.sp_sb_shedBatch)).getSelectedItem());
        assertEquals("450", text(feed.findViewById(R.id.txt_feed_maleOrFemBirds)));
        assertEquals("Layer Mash (500 Kg)L", tick(feed, 0));
        // The fifth key is refused and the field keeps 0.135, so at most three digits stand after
        // the point.
        typeFocused(feed.findViewById(R.id.edt_feed_inputFeed), "0.1355");
        assertEquals("0.135", text(feed.findViewById(R.id.edt_feed_inputFeed)));
        typeFocused(feed.findViewById(R.id.edt_feed_inputFeed), "0.13");
        // 0.13 × 450 = 58.5, shown as 58.499996 because the product is computed in float.
        assertEquals("58.499996", text(feed.findViewById(R.id.edt_feed_totalFeed1)));
        click(feed, R.id.btn_sb_submit);
        assertEquals("Feed Entry For Female Success.", shownMessage());
        // The stored quantity is 58.500, with three decimals.
        assertEquals("58.500", farm.one("SELECT qty FROM feed_entry WHERE placement_id = 101 AND sex = 'Female'"
                + " AND entry_date = CURRENT_DATE AND feed_id = 7").toString());
        // 500 - 58.5 = 441.5 is left in feed 7.
        assertEquals("441.500", farm.one("SELECT stock FROM feed WHERE feed_id = 7").toString());

        ((Spinner) feed.findViewById(R.id.sp_sb_shedBatch)).setSelection(1);
        // Switching to the second shed-batch reloads the line table, and settle lets that reply
        // arrive.
        settle();
        TableLayout lines = feed.findViewById(R.id.tl_feed_inputQty);
        assertEquals("L1 (400)", text(cell(lines, 1, 0)));
        // Per-bird 0.05 × 400 birds in L1 = 20.000 in the total column.
        typeFocused(cell(lines, 1, 1), "0.05");
        assertEquals("20.000", text(cell(lines, 1, 2)));
        // Typing a total works the other way and fills in the per-bird value.
        typeFocused(cell(lines, 2, 2), "24");
        assertEquals("0.060", text(cell(lines, 2, 1)));
        // The second feed row is stored under feed_id 8.
        tick(feed, 1);
        click(feed, R.id.btn_sb_submit);
        assertEquals("Feed Entry For Female Success.", shownMessage());
        assertEquals("[L1, 20.000][L2, 24.000]", rows("SELECT line, qty FROM feed_entry WHERE placement_id = 102"
                + " AND sex = 'Female' AND feed_id = 8 AND entry_date = CURRENT_DATE ORDER BY line"));
        // The two lines take 20 + 24 = 44 from feed 8, leaving 256.000.
        assertEquals("256.000", farm.one("SELECT stock FROM feed WHERE feed_id = 8").toString());
    }

    @Test
    public void feedWaitsForTodaysMortalityEntry() throws Exception {
        // No mortality rows are seeded, so the submit is stopped.
        FeedEntry feed = openScreen("a0008e0002", "staff2", 1, FeedEntry.class);
        settle();
        tick(feed, 0);
        typeFocused(feed.findViewById(R.id.edt_feed_inputFeed), "0.125");
        click(feed, R.id.btn_sb_submit);
        assertEquals("Please Do First Mortality and Culls Entry.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // intValue accepts whatever Number type COUNT(*) comes back as.
        assertEquals(0, ((Number) farm.one("SELECT COUNT(*) FROM feed_entry WHERE entry_date = CURRENT_DATE")).intValue());
    }

    @Test
    @Config(qualifiers = "de")
    public void growerLineFeedIsStoredWhereTheDecimalSeparatorIsAComma() throws Exception {
        mortalityDoneToday(102);
        FeedEntry feed = openScreen("a0008e0002", "staff2", 1, FeedEntry.class);
        // Index 1 is the grower batch 102 with its line table.
        select(feed, R.id.sp_sb_shedBatch, 1);
        settle();
        TableLayout lines = feed.findViewById(R.id.tl_feed_inputQty);
        typeFocused(cell(lines, 1, 1), "0.05");
        assertEquals("20.000", text(cell(lines, 1, 2)));
        tick(feed, 1);
        click(feed, R.id.btn_sb_submit);
        assertEquals("Feed Entry For Female Success.", shownMessage());
        assertEquals("[L1, 20.000]", rows("SELECT line, qty FROM feed_entry WHERE placement_id = 102"
                + " AND entry_date = CURRENT_DATE"));
    }

    private static String tick(FeedEntry feed, int position) {
        TableLayout feeds = feed.findViewById(R.id.tl_feedItems);
        CheckBox box = (CheckBox) ((TableRow) feeds.getChildAt(position)).getChildAt(0);
        box.performClick();
        return box.getText().toString();
    }

    /** Types key by key into the focused field, each key after all that stands there, as the keyboard does. */
    private static void typeFocused(TextView field, String text) {
        // Focus first, as the keyboard needs, then clear the field so each appended key lands
        // after the text already there.
        field.requestFocus();
        ((EditText) field).getText().clear();
        for (char key : text.toCharArray()) ((EditText) field).getText().append(key);
    }
}
