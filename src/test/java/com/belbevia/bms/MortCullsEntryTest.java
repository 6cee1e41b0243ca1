/*
 * Covers daily mortality and culls for one section. An empty entry and counts above the section's
 * birds are refused. A valid entry is stored in mort_entry, and the section's net birds drop. "No
 * Mortality" stores a zero entry for each section of a batch. The count helper reads one numeric
 * result through Number.
 */
package com.belbevia.bms;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;

/** Mortality and culls for a section, and "No Mortality" for a batch. */
public class MortCullsEntryTest extends FarmTest {

    private int count(String sql, Object... args) throws Exception {
        // COUNT, SUM and plain columns may come back as different numeric types, so the value goes
        // through Number.
        return ((Number) farm.one(sql, args)).intValue();
    }

    @Test
    public void entersMortalityAndCullsForASectionAndLowersItsNetBirds() throws Exception {
        MortCullsEntry screen = openScreen("a0008e0002", "staff2", 0, MortCullsEntry.class);
        idle();
        // Shed1/B01 (yesterday done) is item 0; its Female section B-2 has 200 birds.
        select(screen, R.id.sp_dailyBird_maleFem, 1);
        select(screen, R.id.sp_dailyBird_Section, 1);
        assertEquals("B-2", ((Spinner) screen.findViewById(R.id.sp_dailyBird_Section)).getSelectedItem());
        assertEquals("200", ((TextView) screen.findViewById(R.id.txt_dailyBird_sectionBird)).getText().toString());

        click(screen, R.id.btn_dailyBird_submit);
        // Submit with nothing entered.
        assertEquals("Enter Mortality & Culls.", shownMessage());
        type(screen, R.id.edt_dailyBird_Mort, "150");
        type(screen, R.id.edt_dailyBird_Culls, "60");
        click(screen, R.id.btn_dailyBird_submit);
        // 150 + 60 = 210, which is more than the section's 200 birds.
        assertEquals("Check Mortality & Culls.", shownMessage());

        type(screen, R.id.edt_dailyBird_Mort, "3");
        type(screen, R.id.edt_dailyBird_Culls, "1");
        type(screen, R.id.edt_dailyBird_sexingErr, "2");
        type(screen, R.id.edt_dailyBird_runts, "1");
        click(screen, R.id.btn_dailyBird_submit);
        assertEquals("Daily Entry Success.", shownMessage());
        assertEquals(GridActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // The stored net_birds is the count before this entry, 200.
        assertEquals(1, count("SELECT COUNT(*) FROM mort_entry WHERE placement_id = 101 AND entry_date = CURRENT_DATE"
                + " AND sex = 'Female' AND section = 'B' AND net_birds = 200 AND mortality = 3 AND culls = 1"
                + " AND sexing_err = 2 AND runts = 1 AND emp_id = 'e0002'"));
        // 200 − 3 mortality − 1 cull = 196; sexing errors and runts do not lower the count.
        assertEquals(196, count("SELECT net_birds FROM section WHERE placement_id = 101 AND sex = 'Female' AND name = 'B'"));
    }

    @Test
    public void noMortalityRecordsAZeroEntryForTheBatch() throws Exception {
        MortCullsEntry screen = openScreen("a0008e0001", "admin1", 0, MortCullsEntry.class);
        idle();
        select(screen, R.id.sp_dailyBird_shedBatch, 1);
        assertEquals("Shed2/G01", ((Spinner) screen.findViewById(R.id.sp_dailyBird_shedBatch)).getSelectedItem());

        click(screen, R.id.btn_dailyBird_quit);
        assertEquals("Daily Entry Success.", shownMessage());
        // Three zero rows, one per section of batch 102.
        assertEquals(3, count("SELECT COUNT(*) FROM mort_entry WHERE placement_id = 102 AND entry_date = CURRENT_DATE"
                + " AND mortality = 0 AND culls = 0"));
        // Batch 102's sections total 900 birds after the zero entries.
        assertEquals(900, count("SELECT SUM(net_birds) FROM section WHERE placement_id = 102"));
    }
}
