/*
 * Exercises the grading screen, where one sex of a batch is split into grade rows (A, B, …) in a
 * TableLayout. Each row holds a bird count and an average weight. Submitting stores one grading
 * row per grade. The tests cover the stored values, the percent column, refusal when birds exceed
 * the live count, a lone "." as weight, and a batch whose sexes are already graded. Expected bird
 * counts are read from the section table rather than written in, so the asserts follow the seeded
 * data.
 */
package com.belbevia.bms;

import static org.junit.Assert.assertEquals;

import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Grading of a batch's sex, grade rows A, B. */
public class GradingTest extends FarmTest {

    @Test
    public void gradesAreStoredAndThatSexIsNoLongerOffered() throws Exception {
        Grading grading = openGrading();
        Spinner sexes = grading.findViewById(R.id.sp_grading_maleOrFem);
        assertEquals("Batch 101", ((Spinner) grading.findViewById(R.id.sp_grading_batch)).getSelectedItem());
        assertEquals("Cobb 500", text(grading, R.id.txt_grading_breedname));
        // The female total on screen equals SUM(net_birds) over the batch's female sections.
        assertEquals(liveBirds("Female"), text(grading, R.id.txt_grading_femTotBirds));
        assertEquals("Female", sexes.getSelectedItem());

        TableLayout table = grading.findViewById(R.id.tl_grading_gradeTypes);
        grade(table, 1, "200", "3.4");
        // Percent column is birds * 100 / live birds, rounded. For example, 200 of 1000 live
        // females gives 20.
        long percent = Math.round(200 * 100.0 / Integer.parseInt(liveBirds("Female")));
        assertEquals(String.valueOf(percent), cell(table, 1, 3).getText().toString());
        // Enter on the weight field of the last row appends the next grade row, which is B.
        cell(table, 1, 2).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals("B", cell(table, 2, 0).getText().toString());
        grade(table, 2, "150", "3.1");
        click(grading, R.id.btn_grading_submit);

        assertEquals("Grading Successful.", shownMessage());
        // The rows are flattened into one list; avg_wt comes back with three decimals (3.400).
        assertEquals("[A, 200, 3.400, B, 150, 3.100]", farm.rows("SELECT grade, birds, avg_wt FROM grading"
                + " WHERE placement_id = 101 AND sex = 'F' ORDER BY grade").stream()
                .flatMap(java.util.Arrays::stream).map(String::valueOf).collect(java.util.stream.Collectors.toList()).toString());
        // Closing the success dialog reloads the sex list; Female is now graded, so only Male is
        // left.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        idle();
        assertEquals(1, sexes.getCount());
        assertEquals("Male", sexes.getSelectedItem());
    }

    @Test
    public void moreBirdsThanTheOpeningBalanceAreRefused() throws Exception {
        Grading grading = openGrading();
        TableLayout table = grading.findViewById(R.id.tl_grading_gradeTypes);
        // One more than the live female birds, the smallest count that must be refused.
        grade(table, 1, String.valueOf(Integer.parseInt(liveBirds("Female")) + 1), "3.4");
        click(grading, R.id.btn_grading_submit);
        assertEquals("Check Birds Quantity", shownMessage());
        // No row at all for the batch, so the refusal comes before anything is written.
        assertEquals(0L, ((Number) farm.one("SELECT COUNT(*) FROM grading WHERE placement_id = 101")).longValue());
    }

    @Test
    public void aLoneDotAsAverageWeightCountsAsNoWeight() throws Exception {
        Grading grading = openGrading();
        TableLayout table = grading.findViewById(R.id.tl_grading_gradeTypes);
        KeyEvent enter = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER);
        grade(table, 1, "200", ".");
        // "." holds no digits, so it counts as zero weight and row B is not added.
        cell(table, 1, 2).dispatchKeyEvent(enter);
        assertEquals("Enter Non-Zero Value.", shownMessage());
        grade(table, 1, "200", "3.4");
        cell(table, 1, 2).dispatchKeyEvent(enter);
        grade(table, 2, "150", ".");
        cell(table, 2, 2).dispatchKeyEvent(enter);
        assertEquals("Enter Non-Zero Value.", shownMessage());
        // Header plus rows A and B: the second refused "." did not append a row C.
        assertEquals(3, table.getChildCount());

        click(grading, R.id.btn_grading_submit);
        assertEquals("Grading Successful.", shownMessage());
        // Only grade A is stored; row B, whose weight is ".", is left out on submit.
        assertEquals("[A, 200]", rows("SELECT grade, birds FROM grading WHERE placement_id = 101 AND sex = 'F'"));
    }

    @Test
    public void aBatchWithBothSexesGradedHasNoGradeTableToSubmit() throws Exception {
        // A service that lists graded batches too: 101's sexes are both graded.
        farm.update("INSERT INTO grading(placement_id, sex, grade, birds, avg_wt) VALUES (101, 'F', 'A', 200, 3.4),"
                + " (101, 'M', 'A', 60, 4.2)");
        // Stubbed service reply replaces the batch list for this test; the inserts above give
        // batch 101 grading rows for both sexes.
        farm.endpoints.put("Grading_BatchSelect", (f, p) -> "\n101;1;1\n103;0;0\nn2");
        Grading grading = openGrading();
        Spinner batches = grading.findViewById(R.id.sp_grading_batch);
        TableLayout table = grading.findViewById(R.id.tl_grading_gradeTypes);
        click(grading, R.id.btn_grading_submit);
        // Batch 101 is selected first and has no grade table, so submit is refused.
        assertEquals("Data Not Available.", shownMessage());

        select(batches, "Batch 103");
        grade(table, 1, "100", "2.9");
        // Switching back after typing into batch 103 must not carry 103's grade rows over to 101.
        select(batches, "Batch 101");
        assertEquals(0, table.getChildCount());
        click(grading, R.id.btn_grading_submit);
        assertEquals("Data Not Available.", shownMessage());
        // Still only the two rows inserted above.
        assertEquals(2L, ((Number) farm.one("SELECT COUNT(*) FROM grading WHERE placement_id = 101")).longValue());
    }

    private Grading openGrading() {
        Grading grading = openScreen("a0008e0001", "admin1", 5, Grading.class);
        idle();
        return grading;
    }

    private String liveBirds(String sex) throws Exception {
        // Sums every section of that sex in batch 101 and returns it as text, for example "1000".
        return farm.one("SELECT SUM(net_birds) FROM section WHERE placement_id = 101 AND sex = ?", sex).toString();
    }

    /** Types birds and an average weight into a grade row, each field focused as the user's typing is. */
    private static void grade(TableLayout table, int row, String birds, String avgWt) {
        // Column 1 is birds and column 2 is average weight; column 0 holds the grade letter and
        // column 3 the percent.
        for (int column = 1; column <= 2; column++) {
            EditText field = (EditText) cell(table, row, column);
            field.requestFocus();
            field.setText(column == 1 ? birds : avgWt);
        }
    }
}
