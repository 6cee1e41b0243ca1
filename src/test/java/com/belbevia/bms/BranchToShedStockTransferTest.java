/*
 * Exercises the branch-to-shed transfer screen against the seeded farm data. Each test signs in as
 * staff2, opens menu tile 10 and fills the form through openAndFill. It then submits and checks
 * the alert text and the stock and shed_stock tables through farm queries. Godown stock row 1
 * starts at 500, so 25 leaves 475, and 501, one above what is held, is refused with nothing
 * written.
 */
package com.belbevia.bms;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** Branch-to-shed stock transfer, as staff e0002 opens it from the menu. */
public class BranchToShedStockTransferTest extends FarmTest {

    @Test
    public void transfersAQuantityFromTheGodownToTheShed() throws Exception {
        // The batch number is not typed by the test; it is the value the screen shows once Layer
        // Mash has been picked.
        BranchToShedStockTransfer screen = openAndFill("25");
        assertEquals("LM2401", text(screen, R.id.id_edt_batchno));
        click(screen, R.id.id_btn_submit);
        assertEquals("Entry Submit Successfully.", alertMessage());
        // 500 - 25 = 475 is left in the godown row after the transfer.
        assertEquals(475, ((Number) farm.one("SELECT qty FROM stock WHERE stock_id = 1")).intValue());
        // SUM covers every shed_stock row for Shed2 and item 5, so the check holds however many
        // rows the save writes.
        Object inShed = farm.one("SELECT SUM(qty) FROM shed_stock WHERE shed_name = 'Shed2' AND item_id = 5");
        assertEquals(25, ((Number) inShed).intValue());
    }

    @Test
    public void moreThanTheStockIsRefused() throws Exception {
        // 501 is the smallest quantity above the 500 in stock.
        BranchToShedStockTransfer screen = openAndFill("501");
        click(screen, R.id.id_btn_submit);
        assertEquals("Negative Stock Data Submission Failed...!", alertMessage());
        assertEquals(500, ((Number) farm.one("SELECT qty FROM stock WHERE stock_id = 1")).intValue());
        // COUNT(*) comes back as a Long, and assertEquals(Object, Object) then needs 0L; an int 0
        // would box to Integer and never be equal.
        assertEquals(0L, farm.one("SELECT COUNT(*) FROM shed_stock"));
    }

    @Test
    public void aLonePointIsNoQuantity() throws Exception {
        // A lone point is text that holds no number at all.
        BranchToShedStockTransfer screen = openAndFill(".");
        click(screen, R.id.id_btn_submit);
        // String.valueOf turns a missing error (null) into "null", so the comparison fails with a
        // readable value instead of throwing.
        assertEquals("Enter issue quantity!", String.valueOf(((EditText) screen.findViewById(R.id.id_edt_issueQty)).getError()));
        assertEquals(0L, farm.one("SELECT COUNT(*) FROM shed_stock"));
    }

    /** Looks up "Layer Mash", picks the Main Store godown and Shed2, and types the quantity. */
    private BranchToShedStockTransfer openAndFill(String qty) {
        // Tile 10 of this staff login is the transfer screen.
        BranchToShedStockTransfer screen = openScreen("a0008e0002", "staff2", 10, BranchToShedStockTransfer.class);
        AutoCompleteTextView item = screen.findViewById(R.id.id_auto_itemName);
        // Typing a prefix first gives the field's adapter text to filter on before pick opens the
        // drop-down.
        item.setText("Lay");
        pick(item, "Layer Mash");
        select((Spinner) screen.findViewById(R.id.id_sp_godownName), "Main Store");
        select((Spinner) screen.findViewById(R.id.id_sp_shed_no), "Shed2");
        type(screen, R.id.id_edt_issueQty, qty);
        return screen;
    }

    /**
     * Reads the newest platform AlertDialog through its shadow; shownMessage in FarmTest reads the
     * app's own toast dialog instead.
     */
    private static String alertMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return shadowOf(dialog).getMessage().toString();
    }
}
