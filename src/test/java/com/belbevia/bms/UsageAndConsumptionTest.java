/*
 * Tests the usage and consumption screen as staff. A row is queued in a table by picking a godown,
 * item, quantity and employee, then pressing Add More. Queued rows can be deleted after a
 * confirmation. Submitting, once confirmed, stores one usage_consumption row per queued row and
 * lowers godown stock. Further tests cover no godown picked, a device using a decimal comma, a
 * lone point as quantity, a remark kept per row, and a refused submission that keeps its row.
 * addRow and answer wrap the repeated picker and dialog steps.
 */
package com.belbevia.bms;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Usage and consumption, as staff e0002 opens it from the menu. */
public class UsageAndConsumptionTest extends FarmTest {

    @Test
    public void queuesTwoRowsDeletesOneAndSubmitsTheOther() throws Exception {
        UsageAndConsumption screen = open();
        addRow(screen, "Lay", "Layer Mash", "10", "Sur", "Suresh Patil");
        addRow(screen, "Lim", "Lime Powder", "5", "Mah", "Mahesh Rao");
        TableLayout table = screen.findViewById(R.id.tl_sales_person_Scrollable);
        // Header plus two queued rows.
        assertEquals(3, table.getChildCount());
        // 10 of the first item at 32.50 each gives an amount of 325.00.
        assertEquals("325.00", text(cell(table, 1, 2)));

        ((TableRow) table.getChildAt(1)).getChildAt(5).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(2, table.getChildCount());
        assertEquals("Lime Powder", text(cell(table, 1, 0)));

        type(screen, R.id.id_edt_narration, "Shed wash");
        click(screen, R.id.btn_usageCons_submit);
        // Confirms the submission.
        answer(DialogInterface.BUTTON_POSITIVE);
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Data submit successfully.", shadowOf(done).getMessage().toString());
        assertEquals(1L, farm.one("SELECT COUNT(*) FROM usage_consumption"));
        // Only the second row is stored: item 9 from godown 11, qty 5, amount 40 (8.00 each), used
        // by the picked employee e0003, not the signed-in e0002.
        assertEquals("e0003", farm.one("SELECT used_by FROM usage_consumption WHERE item_id = 9 AND godown_id = 11"
                + " AND qty = 5 AND amount = 40 AND narration = 'Shed wash'"));
        // Item 9 falls by 5 to 95; item 5, whose row was deleted, stays at 500.
        assertEquals(95, ((Number) farm.one("SELECT qty FROM stock WHERE godown_id = 11 AND item_id = 9")).intValue());
        assertEquals(500, ((Number) farm.one("SELECT qty FROM stock WHERE godown_id = 11 AND item_id = 5")).intValue());
    }

    @Test
    public void noGodownPickedIsRefused() throws Exception {
        UsageAndConsumption screen = open();
        type(screen, R.id.id_edt_Qtyusage_cons, "4");
        click(screen, R.id.id_btn_addmore);
        assertEquals("Please select godown", ShadowToast.getTextOfLatestToast());
        // Refused by a toast, and the table has no children at all, not even a header.
        assertEquals(0, ((TableLayout) screen.findViewById(R.id.tl_sales_person_Scrollable)).getChildCount());
    }

    @Test
    @Config(qualifiers = "de")
    public void queuesARowOnADeviceWithADecimalComma() throws Exception {
        UsageAndConsumption screen = open();
        addRow(screen, "Lay", "Layer Mash", "10", "Sur", "Suresh Patil");
        TableLayout table = screen.findViewById(R.id.tl_sales_person_Scrollable);
        assertEquals(2, table.getChildCount());
        assertEquals("325.00", text(cell(table, 1, 2)));
    }

    @Test
    public void aLonePointIsNoQuantity() throws Exception {
        UsageAndConsumption screen = open();
        select((Spinner) screen.findViewById(R.id.sp_godown_usage_cons), "Main Store");
        type(screen, R.id.id_auto_itemName_UsaCon, "Lay");
        pick(screen.findViewById(R.id.id_auto_itemName_UsaCon), "Layer Mash");
        type(screen, R.id.id_edt_Qtyusage_cons, ".");
        // A lone "." yields an amount of 0.00.
        assertEquals("0.00", text(screen, R.id.id_edt_amount_usaCons));
        click(screen, R.id.id_btn_addmore);
        // Add More refuses and sets an error on the quantity field.
        assertEquals("Enter quantity!", String.valueOf(((EditText) screen.findViewById(R.id.id_edt_Qtyusage_cons)).getError()));
    }

    @Test
    public void eachRemarkStaysWithItsRow() throws Exception {
        UsageAndConsumption screen = open();
        type(screen, R.id.edt_remark_usa_con, "wet, torn bag");
        addRow(screen, "Lay", "Layer Mash", "10", "Sur", "Suresh Patil");
        type(screen, R.id.edt_remark_usa_con, "shed 2");
        addRow(screen, "Lim", "Lime Powder", "5", "Mah", "Mahesh Rao");
        click(screen, R.id.btn_usageCons_submit);
        answer(DialogInterface.BUTTON_POSITIVE);
        // Each remark stays with the row it was typed for; the comma in the first one is stored as
        // a semicolon.
        assertEquals("[5, wet; torn bag][9, shed 2]", rows("SELECT item_id, remark FROM usage_consumption ORDER BY item_id"));
    }

    @Test
    public void aRowSubmittedAtOnceAndRefusedStaysInTheTable() throws Exception {
        UsageAndConsumption screen = open();
        select((Spinner) screen.findViewById(R.id.sp_godown_usage_cons), "Main Store");
        type(screen, R.id.id_auto_itemName_UsaCon, "Vit");
        pick(screen.findViewById(R.id.id_auto_itemName_UsaCon), "Vitamin AD3");
        type(screen, R.id.id_edt_Qtyusage_cons, "25");
        type(screen, R.id.id_auto_empname_usaCon, "Sur");
        pick(screen.findViewById(R.id.id_auto_empname_usaCon), "Suresh Patil");
        // Submit with a filled form and no Add More first; 25 of this item is more than the stock
        // allows.
        click(screen, R.id.btn_usageCons_submit);
        assertEquals("Negative Stock Data Submission Failed...!",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        answer(DialogInterface.BUTTON_POSITIVE);
        TableLayout table = screen.findViewById(R.id.tl_sales_person_Scrollable);
        // The refused row stays queued: header plus that row.
        assertEquals(2, table.getChildCount());
        assertEquals("Vitamin AD3", text(cell(table, 1, 0)));
    }

    private UsageAndConsumption open() {
        UsageAndConsumption screen = openScreen("a0008e0002", "staff2", 11, UsageAndConsumption.class);
        idle();
        return screen;
    }

    /** Picks the Main Store godown, looks up and picks the item and employee, types the quantity, Add More. */
    private void addRow(UsageAndConsumption screen, String itemText, String item, String qty, String empText,
            String emp) {
        select((Spinner) screen.findViewById(R.id.sp_godown_usage_cons), "Main Store");
        type(screen, R.id.id_auto_itemName_UsaCon, itemText);
        pick(screen.findViewById(R.id.id_auto_itemName_UsaCon), item);
        type(screen, R.id.id_edt_Qtyusage_cons, qty);
        type(screen, R.id.id_auto_empname_usaCon, empText);
        pick(screen.findViewById(R.id.id_auto_empname_usaCon), emp);
        click(screen, R.id.id_btn_addmore);
        // Lets the queued row appear in the table before the next step.
        idle();
    }

    private static void answer(int button) {
        // Clicks the given button of the latest AlertDialog, then idles so the work it starts
        // runs.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle();
    }
}
