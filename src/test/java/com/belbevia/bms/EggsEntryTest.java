/*
 * Tests the eggs entry screen, which needs today's feed entry for the batch before eggs are
 * entered. Each test seeds rows with farm.update, opens the screen through openEggsEntry and waits
 * in waitForFeedCheck until currentDateFlag is "1". It then fills the total, weight and per-type
 * counts, submits, and checks shownMessage and the eggs_entry and eggs_entry_type rows.
 * openEggsEntry pauses the Choreographer, so every helper here advances the looper clock with
 * idleFor to get frames and replies.
 */
package com.belbevia.bms;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;

import java.time.Duration;

import org.junit.Test;

/** Eggs entry, per section and egg type, after today's feed entry. */
public class EggsEntryTest extends FarmTest {

    @Test
    public void totalWeightAndTypeCountsAreStored() throws Exception {
        // This is the feed row the screen's check for today's feed finds for batch 101, females.
        farm.update("INSERT INTO feed_entry(placement_id, entry_date, sex, line, feed_id, qty, emp_id)"
                + " VALUES (101, CURRENT_DATE, 'Female', NULL, 7, 25.5, 'e0002')");
        EggsEntry screen = openEggsEntry("a0008e0002", "staff2").get();
        waitForFeedCheck(screen);
        // The first shed-batch and its section A are chosen by default; the bird count, age and
        // standard weight come from the seeded data.
        assertEquals("Shed1/B01", ((Spinner) screen.findViewById(R.id.sp_egg_shedBatch)).getSelectedItem());
        assertEquals("A", ((Spinner) screen.findViewById(R.id.sp_egg_section)).getSelectedItem());
        assertEquals("250", text(screen, R.id.txt_egg_sectionBird));
        assertEquals("40", text(screen, R.id.txt_egg_birdAge));
        assertEquals("60.5", text(screen, R.id.txt_egg_eggStdWt));

        // Row 1 is the first egg type, so the counts go to types 1 and 3; type 2 is left empty.
        typeCount(screen, 1, "150");
        typeCount(screen, 3, "10");
        type(screen, R.id.edt_dynamicegg_eggsweight, "14.2");

        // Checked mistake: the type counts add up to more than the total.
        type(screen, R.id.edt_dynamicegg_toteggs, "100");
        // The counts add to 150 + 10 = 160, which is above 100, so nothing is saved.
        click(screen, R.id.btn_dynaegg_submit);
        assertEquals("Sum Of Eggs Type Should Not Be Greater Than Total Collected Eggs.", shownMessage());

        // 230 is at least 160, so the same counts and weight now pass.
        type(screen, R.id.edt_dynamicegg_toteggs, "230");
        click(screen, R.id.btn_dynaegg_submit);
        assertEquals("Eggs Collection Entry Success.", shownMessage());
        // get(0) takes the first row; the test expects a single entry today for batch 101.
        Object[] entry = farm.rows("SELECT id, section, total_eggs, egg_weight FROM eggs_entry WHERE placement_id = 101"
                + " AND entry_date = CURRENT_DATE").get(0);
        assertEquals("A 230 14.2", entry[1] + " " + entry[2] + " " + entry[3]);
        // Only types that were given a count are stored, so type 2 is absent; GROUP_CONCAT with
        // ORDER BY makes the text independent of insert order.
        assertEquals("1:150 3:10", farm.rows("SELECT GROUP_CONCAT(egg_type_id || ':' || qty ORDER BY egg_type_id"
                + " SEPARATOR ' ') FROM eggs_entry_type WHERE eggs_entry_id = ?", entry[0]).get(0)[0]);
    }

    @Test
    public void aBatchWithoutSectionsAsksForAnotherSection() throws Exception {
        // Removing both female sections leaves batch 101 with no section to enter eggs for.
        farm.update("DELETE FROM section WHERE placement_id = 101 AND sex = 'Female'");
        farm.update("INSERT INTO feed_entry(placement_id, entry_date, sex, line, feed_id, qty, emp_id)"
                + " VALUES (101, CURRENT_DATE, 'Female', NULL, 7, 25.5, 'e0002')");
        EggsEntry screen = openEggsEntry("a0008e0002", "staff2").get();
        waitForFeedCheck(screen);
        click(screen, R.id.btn_dynaegg_submit);
        // With no section selected, the submit gives the screen's one-hour message.
        assertEquals("You Cant Do Eggs Entry Within One Hour.Please Select Another Section or Shed-Batch.", shownMessage());
    }

    @Test
    public void aBatchWithoutSectionsKeepsNoSectionOfTheBatchBefore() throws Exception {
        // Batch 103 needs yesterday's mortality row and today's feed row before the screen accepts
        // it.
        layingBatch103WithFeedToday();
        farm.update("DELETE FROM section WHERE placement_id = 103 AND sex = 'Female'");
        EggsEntry screen = openEggsEntry("a0008e0002", "staff2").get();
        // Picking Shed1/B01 first fills the section list with its two sections, so the later
        // switch shows whether any of them are kept.
        pickBatch(screen, "Shed1/B01");
        assertEquals(2, ((Spinner) screen.findViewById(R.id.sp_egg_section)).getCount());
        pickBatch(screen, "Shed3/B03");
        waitForFeedCheck(screen);
        // After the switch to B03, whose sections are deleted, the list is empty rather than still
        // holding B01's two.
        assertEquals(0, ((Spinner) screen.findViewById(R.id.sp_egg_section)).getCount());
        click(screen, R.id.btn_dynaegg_submit);
        assertEquals("You Cant Do Eggs Entry Within One Hour.Please Select Another Section or Shed-Batch.", shownMessage());
    }

    /** Batch 103 (Shed3/B03): yesterday's mortality entry and today's feed entry done. */
    private void layingBatch103WithFeedToday() throws Exception {
        // Yesterday's entry is section A with 300 birds and no losses.
        farm.update("INSERT INTO mort_entry(placement_id, entry_date, sex, section, net_birds, mortality, culls, sexing_err,"
                + " runts, emp_id) VALUES (103, DATEADD('DAY', -1, CURRENT_DATE), 'Female', 'A', 300, 0, 0, 0, 0, 'e0002')");
        farm.update("INSERT INTO feed_entry(placement_id, entry_date, sex, line, feed_id, qty, emp_id)"
                + " VALUES (103, CURRENT_DATE, 'Female', NULL, 9, 30, 'e0002')");
    }

    /** Picks a shed-batch as a user does, then runs the clock until the screen has taken it and its first section. */
    private static void pickBatch(EggsEntry screen, String label) throws InterruptedException {
        Spinner batches = screen.findViewById(R.id.sp_egg_shedBatch);
        // Every matching position is selected without animation. If the label is missing, nothing
        // changes and the wait below runs out after 20 rounds.
        for (int i = 0; i < batches.getCount(); i++) {
            if (batches.getItemAtPosition(i).equals(label)) batches.setSelection(i, false);
        }
        // Waits up to 2 s of looper clock for the screen's selected_shed_batch field to take the
        // new label.
        for (int i = 0; i < 20 && !label.equals(screen.selected_shed_batch); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // Another 300 ms lets the screen load the new batch's first section.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /** Lets the feed check (CheckCurrentDateEntry) answer, running the clock as frames need. */
    static void waitForFeedCheck(EggsEntry screen) throws InterruptedException {
        // Up to 100 rounds of 50 ms real sleep and 100 ms looper clock, about 5 s of wall time. If
        // the flag never turns "1" this returns quietly and the assertions that follow fail.
        for (int i = 0; i < 100 && !"1".equals(screen.currentDateFlag); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** Types a quantity into the egg-type table's row (1 = first type). */
    private static void typeCount(EggsEntry screen, int row, String qty) {
        // Child row of the type table; column 1 of the row is the quantity field.
        TableRow tableRow = (TableRow) ((TableLayout) screen.findViewById(R.id.tl_dynaEggQtyColl)).getChildAt(row);
        ((EditText) tableRow.getChildAt(1)).setText(qty);
    }
}
