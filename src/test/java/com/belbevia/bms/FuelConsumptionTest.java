/*
 * Tests the fuel consumption screen opened from tile 7. The test checks the default generator,
 * diesel stock and 250 available. It then checks that an empty submit is refused, and that 12.5 is
 * stored and lowers the available diesel to 237.5 both in the table and on the screen.
 */
package com.belbevia.bms;

import static org.junit.Assert.assertEquals;

import android.widget.Spinner;
import android.widget.TextView;

import java.math.BigDecimal;

import org.junit.Test;

/** Fuel consumption. */
public class FuelConsumptionTest extends FarmTest {

    @Test
    public void consumptionIsStoredAndTheDieselAvailableDrops() throws Exception {
        FuelConsumption screen = openScreen("a0008e0002", "staff2", 7, FuelConsumption.class);
        idle();
        TextView available = screen.findViewById(R.id.txt_fuel_DieselAvail);
        assertEquals("Gen-1", ((Spinner) screen.findViewById(R.id.sp_fuel_generator)).getSelectedItem());
        assertEquals("Diesel Main Farm", ((Spinner) screen.findViewById(R.id.sp_fuel_diesel)).getSelectedItem());
        assertEquals("250", available.getText().toString());

        // Checked mistake: nothing typed.
        click(screen, R.id.btn_fuel_submit);
        assertEquals("Enter Diesel Consumption.", shownMessage());

        type(screen, R.id.edt_fuel_Consume, "12.5");
        click(screen, R.id.btn_fuel_submit);
        assertEquals("Success...", shownMessage());
        // compareTo ignores scale, so 237.5 matches a stored 237.50.
        assertEquals(0, new BigDecimal("237.5").compareTo((BigDecimal) farm.one(
                "SELECT available FROM diesel_stock WHERE stock_id = 1")));
        assertEquals(0, new BigDecimal("12.5").compareTo((BigDecimal) farm.one(
                "SELECT qty FROM fuel_consumption WHERE stock_id = 1 AND gm_id = 1")));
        // idle lets the screen's refreshed figure reach the TextView.
        idle();
        assertEquals("237.5", available.getText().toString());
    }
}
