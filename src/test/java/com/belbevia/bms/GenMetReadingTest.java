/*
 * Drives the generator meter reading screen as a signed-in staff user against the test farm
 * database. It checks that a reading above the last one is stored and then shown as the new last
 * reading. It also checks that a reading below the last one is refused and adds no row.
 */
package com.belbevia.bms;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.Spinner;

import java.math.BigDecimal;

import org.junit.Test;

/** Generator / meter reading. */
public class GenMetReadingTest extends FarmTest {

    @Test
    public void readingAboveTheLastIsStoredAndBecomesTheLast() throws Exception {
        GenMetReading screen = openScreen("a0008e0002", "staff2", 6, GenMetReading.class);
        idle();
        Spinner items = screen.findViewById(R.id.sp_generatorMeterREAD);
        EditText reading = screen.findViewById(R.id.edt_generatorMeterREAD);
        // The screen opens on the first item, with that item's last stored reading already filled
        // in.
        assertEquals("Gen-1", items.getSelectedItem());
        assertEquals("1520.5", reading.getText().toString());

        type(screen, R.id.edt_generatorMeterREAD, "1530.25");
        click(screen, R.id.btn_generatorMeterSUBMIT);
        assertEquals("Success...", shownMessage());
        // compareTo is used instead of equals because BigDecimal.equals also compares scale, so
        // 1530.25 read back as 1530.250 would fail equals.
        assertEquals(0, new BigDecimal("1530.25").compareTo((BigDecimal) farm.one(
                "SELECT reading FROM gen_meter_reading WHERE gm_id = 1 ORDER BY id DESC LIMIT 1")));
        // idle lets the screen reload the last reading after the success, so the field then holds
        // 1530.25.
        idle();
        assertEquals("1530.25", reading.getText().toString());

        // Checked mistake: a reading below the last one.
        type(screen, R.id.edt_generatorMeterREAD, "1525");
        click(screen, R.id.btn_generatorMeterSUBMIT);
        assertEquals("Minimum Reading Should Be:1530.25", shownMessage());
        // One accepted insert plus the one row already there makes two, so the refused 1525 wrote
        // nothing.
        assertEquals(2L, ((Number) farm.one("SELECT COUNT(*) FROM gen_meter_reading WHERE gm_id = 1")).longValue());
    }
}
