/*
 * Checks the dashboard panels against figures worked out with SQL on the same farm data, so
 * expectations follow the seeded rows rather than fixed numbers. The first test writes today's
 * feed row, saves 212 eggs for batch 101 through the eggs entry screen, then opens the dashboard
 * and walks pages 1, 2, 3 and 5. The second test removes one service endpoint and checks that the
 * error toast appears while the flock table still loads. number, pct and runClock are shared by
 * both tests for reading query results, formatting percentages and advancing the main looper's
 * clock.
 */
package com.belbevia.bms;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import java.time.Duration;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The dashboard's panels, computed by the farm service from its entries and sales. */
public class DashboardTest extends FarmTest {

    @Test
    public void panelsShowFiguresComputedFromTheFarmData() throws Exception {
        // Today's eggs of batch 101, section A, entered through the app's eggs entry screen after today's feed.
        farm.update("INSERT INTO feed_entry(placement_id, entry_date, sex, line, feed_id, qty, emp_id)"
                + " VALUES (101, CURRENT_DATE, 'Female', NULL, 7, 25.5, 'e0002')");
        // The eggs entry screen's feed check looks for today's feed row inserted just above.
        ActivityController<EggsEntry> eggs = openEggsEntry("a0008e0001", "admin1");
        EggsEntryTest.waitForFeedCheck(eggs.get());
        type(eggs.get(), R.id.edt_dynamicegg_toteggs, "212");
        type(eggs.get(), R.id.edt_dynamicegg_eggsweight, "12.4");
        click(eggs.get(), R.id.btn_dynaegg_submit);
        assertEquals("Eggs Collection Entry Success.", shownMessage());
        // The eggs activity is fully torn down before the dashboard is opened on the same looper.
        eggs.pause().stop().destroy();
        // The eggs screen paused the Choreographer (see openEggsEntry): frames come as the clock runs.

        Dashboard_06_10_16 dash = openScreen("a0008e0001", "admin1", 10, Dashboard_06_10_16.class);
        TextView todaysProduction = dash.findViewById(R.id.txt_page2_todaysProduction);
        // Polls up to 200 rounds of 50 ms real sleep plus 100 ms of looper clock (about 10 s of
        // wall time). The sleep lets background replies arrive and runClock delivers them and
        // draws frames.
        for (int i = 0; i < 200 && todaysProduction.getText().length() == 0; i++) {
            Thread.sleep(50);
            runClock();
        }
        // One more tick after the text appears lets the remaining panels fill in.
        runClock();
        // Female birds of batch 101 are the divisor for that batch's production percentage.
        long females = number("SELECT SUM(net_birds) FROM section WHERE placement_id = 101 AND sex = 'Female'");
        // Page 2 divides by the female birds of every laying placement, not only batch 101.
        long layingFemales = number("SELECT SUM(s.net_birds) FROM section s JOIN placement p"
                + " ON p.placement_id = s.placement_id WHERE p.laying AND s.sex = 'Female'");
        // The date is formatted by the database so it uses the same today and the same dd-MM-yyyy
        // layout as the figures the panels show.
        String today = farm.one("SELECT FORMATDATETIME(CURRENT_DATE, 'dd-MM-yyyy')").toString();

        // Flock status of the first branch, BR001: a header and batches 101 and 102.
        TableLayout flocks = dash.findViewById(R.id.tl_Page1_Scrollable);
        // Three rows are one header plus batches 101 and 102.
        assertEquals(3, flocks.getChildCount());
        assertEquals(today, text(cell(flocks, 1, 2)));
        assertEquals(String.valueOf(number("SELECT SUM(mortality) FROM mort_entry WHERE placement_id = 101")),
                text(cell(flocks, 1, 3)));
        // Column 5 is eggs over birds as a percentage; for example, 212 eggs over 400 birds would
        // give 53.00.
        assertEquals(pct(212, females), text(cell(flocks, 1, 5)));

        click(dash, R.id.txt_dash_Page2);
        // Page 2 shows the same two-decimal figure followed by " %".
        assertEquals(pct(212, layingFemales) + " %", todaysProduction.getText().toString());

        click(dash, R.id.txt_dash_Page3);
        runClock();
        assertEquals("Batch101(BR001)", ((Spinner) dash.findViewById(R.id.sp_page3_batchId)).getSelectedItem());
        assertEquals("Today's", text(dash, R.id.txt_page3_date1));
        // number unboxes the SUM, so this needs yesterday's eggs for batch 101 in the data; a null
        // sum would throw NullPointerException.
        long change = 212 - number("SELECT SUM(total_eggs) FROM eggs_entry WHERE placement_id = 101"
                + " AND entry_date = DATEADD('DAY', -1, CURRENT_DATE)");
        // Only a positive change gets a "+"; a negative one carries its own minus and zero shows
        // as 212(0). For example, 200 eggs yesterday gives 212(+12).
        assertEquals("212(" + (change > 0 ? "+" : "") + change + ")", text(dash, R.id.txt_page3_totalProd1));
        assertEquals(pct(212, females), text(dash, R.id.txt_page3_prodPercent1));

        click(dash, R.id.txt_dash_Page5);
        // This is the quantity-weighted mean rate; for example, 100 eggs at 4.00 and 300 at 5.00
        // gives 1700 / 400 = 4.25.
        Number rate = (Number) farm.one("SELECT SUM(qty * rate) / SUM(qty) FROM egg_sale WHERE sale_date = CURRENT_DATE");
        assertEquals(String.format(Locale.ROOT, "%.2f", rate.doubleValue()), text(dash, R.id.page5_todaysRate));
        assertEquals(String.valueOf(number("SELECT SUM(qty) FROM egg_sale WHERE egg_type_id = 1"
                + " AND YEAR(sale_date) = YEAR(CURRENT_DATE)")), text(dash, R.id.dashScrreen5_hatchEggs));
        // The table holds one header row plus one row for each distinct month with sales in the
        // last year.
        assertEquals(1 + number("SELECT COUNT(DISTINCT FORMATDATETIME(sale_date, 'yyyy-MM')) FROM egg_sale"
                + " WHERE sale_date > DATEADD('YEAR', -1, CURRENT_DATE)"),
                ((TableLayout) dash.findViewById(R.id.tl_page5_MonthwiseSaleRate)).getChildCount());
    }

    @Test
    public void aFailedBatchListShowsTheErrorAndTheFlocksStillLoad() throws Exception {
        // With this endpoint gone, the batch-list request fails while the others still answer.
        farm.endpoints.remove("Production_BatchId");
        Dashboard_06_10_16 dash = openScreen("a0008e0001", "admin1", 10, Dashboard_06_10_16.class);
        // settle drains the serial executor so the failed request has finished before the clock is
        // run.
        settle();
        runClock();
        assertEquals("Oops! Something went wrong please try again later", ShadowToast.getTextOfLatestToast());
        assertEquals(3, ((TableLayout) dash.findViewById(R.id.tl_Page1_Scrollable)).getChildCount());
    }

    private long number(String sql) throws Exception {
        // longValue works whether the driver answers with a Long or a BigDecimal.
        return ((Number) farm.one(sql)).longValue();
    }

    private static String pct(long eggs, long birds) {
        // Locale.ROOT keeps a point as the decimal separator. 100.0 makes the division floating,
        // so zero birds gives Infinity or NaN rather than an exception.
        return String.format(Locale.ROOT, "%.2f", eggs * 100.0 / birds);
    }

    private static void runClock() {
        // Moves the paused main looper's clock 100 ms forward, running every task and frame due in
        // that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
