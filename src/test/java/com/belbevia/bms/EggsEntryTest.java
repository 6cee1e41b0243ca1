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

/** Job 10: eggs entry, per section and egg type, after today's feed entry. */
public class EggsEntryTest extends FarmTest {

    @Test
    public void totalWeightAndTypeCountsAreStored() throws Exception {
        farm.update("INSERT INTO feed_entry(placement_id, entry_date, sex, line, feed_id, qty, emp_id)"
                + " VALUES (101, CURRENT_DATE, 'Female', NULL, 7, 25.5, 'e0002')");
        EggsEntry screen = openEggsEntry("a0008e0002", "staff2").get();
        waitForFeedCheck(screen);
        assertEquals("Shed1/B01", ((Spinner) screen.findViewById(R.id.sp_egg_shedBatch)).getSelectedItem());
        assertEquals("A", ((Spinner) screen.findViewById(R.id.sp_egg_section)).getSelectedItem());
        assertEquals("250", text(screen, R.id.txt_egg_sectionBird));
        assertEquals("40", text(screen, R.id.txt_egg_birdAge));
        assertEquals("60.5", text(screen, R.id.txt_egg_eggStdWt));

        typeCount(screen, 1, "150");
        typeCount(screen, 3, "10");
        type(screen, R.id.edt_dynamicegg_eggsweight, "14.2");

        // Checked mistake: the type counts add up to more than the total.
        type(screen, R.id.edt_dynamicegg_toteggs, "100");
        click(screen, R.id.btn_dynaegg_submit);
        assertEquals("Sum Of Eggs Type Should Not Be Greater Than Total Collected Eggs.", shownMessage());

        type(screen, R.id.edt_dynamicegg_toteggs, "230");
        click(screen, R.id.btn_dynaegg_submit);
        assertEquals("Eggs Collection Entry Success.", shownMessage());
        Object[] entry = farm.rows("SELECT id, section, total_eggs, egg_weight FROM eggs_entry WHERE placement_id = 101"
                + " AND entry_date = CURRENT_DATE").get(0);
        assertEquals("A 230 14.2", entry[1] + " " + entry[2] + " " + entry[3]);
        assertEquals("1:150 3:10", farm.rows("SELECT GROUP_CONCAT(egg_type_id || ':' || qty ORDER BY egg_type_id"
                + " SEPARATOR ' ') FROM eggs_entry_type WHERE eggs_entry_id = ?", entry[0]).get(0)[0]);
    }

    /** Lets the feed check (CheckCurrentDateEntry) answer, running the clock as frames need. */
    static void waitForFeedCheck(EggsEntry screen) throws InterruptedException {
        for (int i = 0; i < 100 && !"1".equals(screen.currentDateFlag); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** Types a quantity into the egg-type table's row (1 = first type). */
    private static void typeCount(EggsEntry screen, int row, String qty) {
        TableRow tableRow = (TableRow) ((TableLayout) screen.findViewById(R.id.tl_dynaEggQtyColl)).getChildAt(row);
        ((EditText) tableRow.getChildAt(1)).setText(qty);
    }
}
