/*
 * Tests the expenses screen opened from tile 8. Lookups use FarmTest.pick, which types a prefix
 * and chooses a drop-down position, so the expected party and payment depend on the order of
 * suggestions. Each test submits, then checks the message, the newest expense through lastExpense,
 * and payment_mode balances. The first save takes 1250.50 from PM01, 25000 - 1250.50 = 23749.50.
 * The refused cases leave the expense table empty and PM02 at 150000.00.
 */
package com.belbevia.bms;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;

/** Expenses, with party, type and payment lookups and a new type through OTHER. */
public class ExpensesTest extends FarmTest {

    @Test
    public void savesAnExpenseAndOneUnderANewType() throws Exception {
        Expenses screen = openScreen("a0008e0002", "staff2", 8, Expenses.class);
        // Position 0 under "Agr" is Agri Vet Traders; position 1 under the same prefix is Agro
        // Feeds Ltd.
        pick(screen, R.id.auto_expenses_party, "Agr", 0);
        pick(screen, R.id.auto_expenses_expense, "E", 0);
        // Under "C", position 1 is Cash (PM01), while position 0 is the mode stored as PM03.
        pick(screen, R.id.auto_expenses_payment, "C", 1);
        assertEquals("Agri Vet Traders", text(screen, R.id.auto_expenses_party));
        assertEquals("Cash", text(screen, R.id.auto_expenses_payment));
        assertEquals("25000 DR", text(screen, R.id.txt_expenses_balance));
        type(screen, R.id.edt_expenses_amount, "1250.50");
        click(screen, R.id.btn_expenses_submit);
        assertEquals("Expense Saved....", shownMessage());
        // The amount comes back with two decimals, so 1250.50 keeps its trailing zero.
        assertEquals("[P002, Electricity, PM01, 1250.50, e0002]", java.util.Arrays.toString(lastExpense()));
        assertEquals("23749.50", farm.one("SELECT balance FROM payment_mode WHERE payment_id = 'PM01'").toString());

        // A fresh screen is opened so nothing from the first save carries over.
        screen = openScreen("a0008e0002", "staff2", 8, Expenses.class);
        pick(screen, R.id.auto_expenses_party, "Bal", 0);
        pick(screen, R.id.auto_expenses_expense, "O", 0);
        // Picking OTHER is what makes the new-type row visible.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tr_expense_NewExpense).getVisibility());
        pick(screen, R.id.auto_expenses_payment, "C", 0);
        assertEquals("1200.0 CR", text(screen, R.id.txt_expenses_balance));
        type(screen, R.id.edt_expenses_newExpenses, "Vaccination Fee");
        type(screen, R.id.edt_expenses_amount, "800");
        click(screen, R.id.btn_expenses_submit);
        assertEquals("Expense Saved....", shownMessage());
        // The saved expense carries the typed name, so a new expense_type row was written for it.
        assertEquals("[P003, Vaccination Fee, PM03, 800.00, e0002]", java.util.Arrays.toString(lastExpense()));
        // Before the save the screen showed 1200.0 CR for this mode; the stored balance after 800
        // is -2000.00.
        assertEquals("-2000.00", farm.one("SELECT balance FROM payment_mode WHERE payment_id = 'PM03'").toString());
    }

    @Test
    public void unpickedPartyAndZeroAmountAreRefused() throws Exception {
        Expenses screen = openScreen("a0008e0001", "admin1", 8, Expenses.class);
        // Typing without picking leaves the party unresolved, which the submit refuses.
        type(screen, R.id.auto_expenses_party, "Agr");
        pick(screen, R.id.auto_expenses_expense, "T", 0);
        pick(screen, R.id.auto_expenses_payment, "B", 0);
        type(screen, R.id.edt_expenses_amount, "500");
        click(screen, R.id.btn_expenses_submit);
        assertEquals("Enter Proper Data.", shownMessage());

        // Once a party is actually picked, a zero amount is the next check that fails.
        pick(screen, R.id.auto_expenses_party, 1);
        type(screen, R.id.edt_expenses_amount, "0");
        click(screen, R.id.btn_expenses_submit);
        assertEquals("Enter Amount With Non-Zero Value.", shownMessage());
        assertEquals("Agro Feeds Ltd", text(screen, R.id.auto_expenses_party));
        assertEquals(0L, farm.one("SELECT COUNT(*) FROM expense"));
        assertEquals("150000.00", farm.one("SELECT balance FROM payment_mode WHERE payment_id = 'PM02'").toString());
    }

    @Test
    public void otherGoesWhenTheTypeIsEdited() throws Exception {
        Expenses screen = openScreen("a0008e0002", "staff2", 8, Expenses.class);
        pick(screen, R.id.auto_expenses_party, "Bal", 0);
        pick(screen, R.id.auto_expenses_expense, "O", 0);
        pick(screen, R.id.auto_expenses_payment, "C", 1);
        type(screen, R.id.edt_expenses_newExpenses, "Vaccination Fee");
        type(screen, R.id.edt_expenses_amount, "800");
        // Editing the type after OTHER drops the pending new type, so the submit is refused and no
        // Vaccination Fee type is created.
        type(screen, R.id.auto_expenses_expense, "Tr");
        click(screen, R.id.btn_expenses_submit);
        assertEquals("Enter Proper Data.", shownMessage());
        assertEquals(0L, farm.one("SELECT COUNT(*) FROM expense"));
        assertEquals(0L, farm.one("SELECT COUNT(*) FROM expense_type WHERE name = 'Vaccination Fee'"));
    }

    private Object[] lastExpense() throws Exception {
        // Ordering by id descending with get(0) gives the latest expense, joined to read its type
        // name.
        return farm.rows("SELECT e.party_id, t.name, e.payment_id, e.amount, e.emp_id FROM expense e"
                + " JOIN expense_type t ON t.expense_type_id = e.expense_type_id ORDER BY e.id DESC").get(0);
    }
}
