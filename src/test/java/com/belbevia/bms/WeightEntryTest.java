/*
 * Tests weight entry. For a regular batch, total grams over birds becomes the actual weight, and
 * the difference to the standard shows once the screen is reopened from the menu. For a grower
 * batch, birds and grams are entered per grade in female and male tables and stored per grade and
 * sex. Other tests check the refusal outside the standard band and that grade rows are cleared for
 * a batch without grades.
 */
package com.belbevia.bms;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TableLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Weight entry for a regular batch and, per grade, for a grower batch. */
public class WeightEntryTest extends FarmTest {

    @Test
    public void regularWeighingBecomesTheActualWeightAndGrowerWeighingIsStoredPerGrade() throws Exception {
        // Both batches get today's mortality, since grower batch 102 is weighed later in the same
        // test.
        mortalityDoneToday(101, 102);
        WeightEntry weight = openScreen("a0008e0002", "staff2", 2, WeightEntry.class);
        settle();
        assertEquals("3300.00", text(weight.findViewById(R.id.txt_weight_femaleStdWt)));
        assertEquals("3200.00", text(weight.findViewById(R.id.txt_weight_femaleActualWt)));
        // 32500 g over 10 birds is 3250 g per bird, the female actual weight after reopening.
        type(weight, R.id.edt_weight_femWt, "32500");
        type(weight, R.id.edt_weight_femBirds, "10");
        // 21500 g over 5 birds is 4300 g, the male actual weight after reopening.
        type(weight, R.id.edt_weight_maleWt, "21500");
        type(weight, R.id.edt_weight_maleBirds, "5");
        click(weight, R.id.btn_weight_submit);
        assertEquals("Weight Entry Successfull.", shownMessage());

        weight = reopen(weight);
        assertEquals("3250.00", text(weight.findViewById(R.id.txt_weight_femaleActualWt)));
        assertEquals("4300.00", text(weight.findViewById(R.id.txt_weight_maleActualWt)));
        // 3250 actual − 3300 standard = −50.
        assertEquals("-50.000", text(weight.findViewById(R.id.txt_weight_femaleWtDiff)));

        ((Spinner) weight.findViewById(R.id.sp_weight_shedBatch)).setSelection(1);
        settle();
        TableLayout female = weight.findViewById(R.id.tl_Weight_FemaleGrades);
        TableLayout male = weight.findViewById(R.id.tl_Weight_MaleGrades);
        // The grade label carries its bird count, and column 1 repeats that count.
        assertEquals("A(500)", text(cell(female, 1, 0)));
        assertEquals("500", text(cell(female, 1, 1)));
        weigh(female, 1, "10", "11000");
        weigh(female, 2, "10", "10500");
        weigh(male, 1, "5", "6500");
        weigh(male, 2, "5", "6400");
        click(weight, R.id.btn_weight_submit);
        assertEquals("Weight Entry Successfull.", shownMessage());
        assertEquals("[A, Female, 10, 11000.00][A, Male, 5, 6500.00][B, Female, 10, 10500.00][B, Male, 5, 6400.00]",
                rows("SELECT grade, sex, birds, weight FROM weight_entry WHERE placement_id = 102 ORDER BY grade, sex"));
    }

    @Test
    public void weightOutsideTheStandardBandIsRefused() throws Exception {
        mortalityDoneToday(101);
        WeightEntry weight = openScreen("a0008e0002", "staff2", 2, WeightEntry.class);
        settle();
        type(weight, R.id.edt_weight_femWt, "40000");
        type(weight, R.id.edt_weight_femBirds, "10");
        type(weight, R.id.edt_weight_maleWt, "21500");
        type(weight, R.id.edt_weight_maleBirds, "5");
        click(weight, R.id.btn_weight_submit);
        // The female band is 3300 ± 10%, that is 2970 to 3630. 40000 g over 10 birds is 4000 per
        // bird, which is above it.
        assertEquals("Male Weight Between\n3870.00 - 4730.00 gm\nFemale Weight Between\n2970.00 - 3630.00 gm\nPer Bird.",
                shownMessage());
        // Nothing is stored for today.
        assertEquals(0, ((Number) farm.one("SELECT COUNT(*) FROM weight_entry WHERE entry_date = CURRENT_DATE")).intValue());
    }

    @Test
    public void aGrowerBatchWithoutGradesKeepsNoGradeOfTheBatchBefore() throws Exception {
        // Batch 101 is made a grower batch; batch 102 has grades.
        farm.update("UPDATE placement SET grower = TRUE WHERE placement_id = 101");
        WeightEntry weight = openScreen("a0008e0002", "staff2", 2, WeightEntry.class);
        select(weight, R.id.sp_weight_shedBatch, 1);
        settle();
        // For batch 102: header plus two grade rows.
        assertEquals(3, ((TableLayout) weight.findViewById(R.id.tl_Weight_FemaleGrades)).getChildCount());
        select(weight, R.id.sp_weight_shedBatch, 0);
        settle();
        // Back on batch 101, which has no grades, only the headers remain and no rows are left
        // from 102.
        assertEquals(1, ((TableLayout) weight.findViewById(R.id.tl_Weight_FemaleGrades)).getChildCount());
        assertEquals(1, ((TableLayout) weight.findViewById(R.id.tl_Weight_MaleGrades)).getChildCount());
    }

    /** OK on the message leads to the menu; the Weight tile opens the screen again. */
    private WeightEntry reopen(WeightEntry weight) throws Exception {
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        // OK starts the menu; the menu activity is built from that recorded intent.
        GridActivity grid = Robolectric.buildActivity(GridActivity.class, shadowOf(weight).getNextStartedActivity()).setup().get();
        GridView tiles = grid.findViewById(R.id.gridView1);
        // Clicks tile 2, the same index passed to openScreen for this screen.
        tiles.performItemClick(tiles.getAdapter().getView(2, null, tiles), 2, 2);
        weight = Robolectric.buildActivity(WeightEntry.class, shadowOf(grid).getNextStartedActivity()).setup().get();
        settle();
        return weight;
    }

    private static void weigh(TableLayout grades, int row, String birds, String grams) {
        // Column 1 is birds and column 2 is grams; column 0 holds the grade label.
        cell(grades, row, 1).setText(birds);
        cell(grades, row, 2).setText(grams);
    }
}
