/*
 * Tests the medication screen. A staff user records a first item, answers yes to doing more, then
 * records a second item. Both items land on the same medication record as separate item rows, and
 * each stock falls by its used quantity. A second test checks that a quantity above stock writes
 * nothing and leaves stock as it was.
 */
package com.belbevia.bms;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Medication, with more items on the same record. */
public class MedicationEntryTest extends FarmTest {

    @Test
    public void recordsTwoItemsOnOneMedicationRecord() throws Exception {
        MedicationEntry screen = openScreen("a0008e0002", "staff2", 4, MedicationEntry.class);
        idle();
        assertEquals("510", text(screen, R.id.txt_medicine_netbirds));
        // Types "Rav" and takes suggestion 0, which fills in the full performer name.
        pick(screen, R.id.auto_performer_name, "Rav", 0);
        assertEquals("Ravi Kumar", text(screen, R.id.auto_performer_name));
        // Given-to index 2 is stored as F in the item row.
        select(screen, R.id.sp_medicine_givento, 2);
        assertEquals("Vitamin AD3 20 Litre", ((Spinner) screen.findViewById(R.id.sp_medicine_vaccineGiven)).getSelectedItem());
        type(screen, R.id.edt_medicine_usedQty, "2.5");
        click(screen, R.id.btn_medicine_calculate);

        Dialog more = ShadowDialog.getLatestDialog();
        // The success title carries the question; yes keeps the same record open for the next
        // item.
        assertEquals("Success...\nWant To Do More Medication?", ((TextView) more.findViewById(R.id.txt_custom_title)).getText().toString());
        more.findViewById(R.id.btn_alert_yes).performClick();
        idle();
        Spinner items = screen.findViewById(R.id.sp_medicine_vaccineGiven);
        assertEquals(2, items.getCount());
        // After yes the item list holds two entries, and index 1 is the second stock item.
        assertEquals("Amoxy Powder 5.5 Kg", items.getItemAtPosition(1));
        select(screen, R.id.sp_medicine_vaccineGiven, 1);
        select(screen, R.id.sp_medicine_factor, 1);
        type(screen, R.id.edt_medicine_usedQty, "1.25");
        click(screen, R.id.btn_medicine_calculate);

        java.util.List<Object[]> rows = farm.rows("SELECT m.med_id, m.placement_id, m.net_birds, m.performer_id, m.emp_id,"
                + " i.stock_id, i.factor_id, i.given_to, i.qty FROM medication m JOIN medication_item i ON i.med_id = m.med_id"
                + " ORDER BY i.stock_id");
        assertEquals(2, rows.size());
        // Both item rows share med_id 1 and the header values; performer e0001 differs from the
        // signed-in e0002.
        assertEquals("[1, 101, 510, e0001, e0002, 1, 1, F, 2.500]", java.util.Arrays.toString(rows.get(0)));
        assertEquals("[1, 101, 510, e0001, e0002, 3, 2, F, 1.250]", java.util.Arrays.toString(rows.get(1)));
        // Stock 1 goes from 20.000 to 17.500 (minus 2.500), and stock 3 from 5.500 to 4.250 (minus
        // 1.250).
        assertEquals("17.500 4.250", farm.one("SELECT LISTAGG(qty, ' ') WITHIN GROUP (ORDER BY stock_id) FROM med_stock"
                + " WHERE stock_id IN (1, 3)"));
    }

    @Test
    public void quantityAboveStockIsRefused() throws Exception {
        MedicationEntry screen = openScreen("a0008e0001", "admin1", 4, MedicationEntry.class);
        idle();
        // Only "Ra" is typed, with no pick, so the refusal here rests on the quantity of 25.
        type(screen, R.id.auto_performer_name, "Ra");
        type(screen, R.id.edt_medicine_usedQty, "25");
        click(screen, R.id.btn_medicine_calculate);
        assertEquals("Quantity Is Out Of Stock.", shownMessage());
        // The expected value is 0L because equals with a boxed Long only matches if COUNT(*) comes
        // back as a Long.
        assertEquals(0L, farm.one("SELECT COUNT(*) FROM medication"));
        // Stock 1 keeps its seeded 20.000.
        assertEquals("20.000", farm.one("SELECT qty FROM med_stock WHERE stock_id = 1").toString());
    }
}
