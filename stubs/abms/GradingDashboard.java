// Stand-in for the farm's web service "A-Bms": the endpoints of grading and the dashboard.
package abms;

import java.util.List;
import java.util.Locale;

/** Grading (grade rows per batch and sex) and the dashboard (flocks, production, egg sales). */
class GradingDashboard {

    static void register(FarmServer farm) {
        farm.endpoints.put("Grading_BatchSelect", GradingDashboard::gradingBatchSelect);
        farm.endpoints.put("Grading_BreedAgeQty", GradingDashboard::gradingBreedAgeQty);
        farm.endpoints.put("Grading_InsertWeight", GradingDashboard::gradingInsertWeight);
        farm.endpoints.put("Production_BatchId", GradingDashboard::productionBatchId);
        farm.endpoints.put("DashBoard_Data", GradingDashboard::dashBoardData);
        farm.endpoints.put("DashBoard_BranchId", GradingDashboard::dashBoardBranchId);
        farm.endpoints.put("DashBoard_FlockDetails", GradingDashboard::dashBoardFlockDetails);
    }

    static final String AGE = "DATEDIFF('DAY', placed_on, CURRENT_DATE) / 7";

    static long num(Object value) {
        return value == null ? 0 : ((Number) value).longValue();
    }

    static String pct(long part, long whole) {
        return whole == 0 ? "0.00" : String.format(Locale.ROOT, "%.2f", part * 100.0 / whole);
    }

    static String orNa(Object value) {
        return value == null ? "N/A" : value.toString();
    }

    /** The live birds of a batch's sex ("Female" or "Male"): the net birds of its sections. */
    static long birds(FarmServer f, Object placementId, String sex) throws Exception {
        return num(f.one("SELECT SUM(net_birds) FROM section WHERE placement_id = ? AND sex = ?", placementId, sex));
    }

    /** The live females of the laying batches. */
    static long layingFemales(FarmServer f) throws Exception {
        return num(f.one("SELECT SUM(s.net_birds) FROM section s JOIN placement p ON p.placement_id = s.placement_id"
                + " WHERE p.laying AND s.sex = 'Female'"));
    }

    /** [empId, dbName]: "\n<id>;<male gradings>;<female gradings>..." per batch with a sex left to grade + "\nn<N>", "Empty" or "E". */
    static String gradingBatchSelect(FarmServer f, List<String> p) throws Exception {
        if (!f.known(p.get(1))) return "E";
        List<Object[]> batches = f.rows("SELECT placement_id,"
                + " (SELECT COUNT(*) FROM grading g WHERE g.placement_id = p.placement_id AND g.sex = 'M'),"
                + " (SELECT COUNT(*) FROM grading g WHERE g.placement_id = p.placement_id AND g.sex = 'F')"
                + " FROM placement p ORDER BY placement_id");
        StringBuilder out = new StringBuilder();
        int n = 0;
        for (Object[] b : batches) {
            if (num(b[1]) > 0 && num(b[2]) > 0) continue;
            out.append('\n').append(b[0]).append(';').append(b[1]).append(';').append(b[2]);
            n++;
        }
        return n == 0 ? "Empty" : out + "\nn" + n;
    }

    /** [batchId, empId, dbName]: "<breed>;<age weeks>;<live females>;<live males>;<male std>a<female std>" ("-" without a standard), or "E". */
    static String gradingBreedAgeQty(FarmServer f, List<String> p) throws Exception {
        List<Object[]> batch = f.rows("SELECT breed, " + AGE + " FROM placement WHERE placement_id = ?", p.get(0));
        if (!f.known(p.get(2)) || batch.isEmpty()) return "E";
        List<Object[]> std = f.rows("SELECT male_wt, female_wt FROM grading_standard WHERE breed = ? AND age_weeks = ?",
                batch.get(0)[0], batch.get(0)[1]);
        String stdWt = std.isEmpty() ? "-a-" : FarmServer.plain(std.get(0)[0]) + "a" + FarmServer.plain(std.get(0)[1]);
        return batch.get(0)[0] + ";" + batch.get(0)[1] + ";" + birds(f, p.get(0), "Female") + ";"
                + birds(f, p.get(0), "Male") + ";" + stdWt;
    }

    /**
     * [batchId, empId, dbName, gender F|M, openingBal, standard, grades "A;B", birds "100;50", avgWts "1.2;1.4", gradeCount]:
     * stores one grading row per grade and answers "S"; "E" when the batch or farm is unknown, that sex is graded
     * already, the lists don't match, or the birds are more than that sex's live birds.
     */
    static String gradingInsertWeight(FarmServer f, List<String> p) throws Exception {
        Object batch = f.one("SELECT placement_id FROM placement WHERE placement_id = ?", p.get(0));
        String sex = p.get(3);
        if (!f.known(p.get(2)) || batch == null || !(sex.equals("F") || sex.equals("M"))
                || num(f.one("SELECT COUNT(*) FROM grading WHERE placement_id = ? AND sex = ?", batch, sex)) > 0) return "E";
        String[] grades = p.get(6).split(";"), birds = p.get(7).split(";"), weights = p.get(8).split(";");
        int[] counts = new int[birds.length];
        float[] kg = new float[weights.length];
        long total = 0;
        try {
            for (int i = 0; i < birds.length; i++) {
                counts[i] = Integer.parseInt(birds[i].trim());
                total += counts[i];
            }
            for (int i = 0; i < weights.length; i++) kg[i] = Float.parseFloat(weights[i].trim());
            if (grades.length != counts.length || grades.length != kg.length
                    || grades.length != Integer.parseInt(p.get(9))) return "E";
        } catch (NumberFormatException e) {
            return "E";
        }
        long open = birds(f, batch, sex.equals("F") ? "Female" : "Male");
        if (total > open) return "E";
        for (int i = 0; i < grades.length; i++) {
            if (counts[i] <= 0 || kg[i] <= 0) return "E";
        }
        for (int i = 0; i < grades.length; i++) {
            f.update("INSERT INTO grading(placement_id, sex, grade, birds, avg_wt, opening_bal, std_wt, graded_on, emp_id)"
                    + " VALUES (?, ?, ?, ?, ?, ?, ?, CURRENT_DATE, ?)",
                    batch, sex, grades[i], counts[i], kg[i], open, Float.parseFloat(p.get(5)), p.get(1));
        }
        return "S";
    }

    /**
     * [empId, dbName]: per laying batch "<id>}<live males>}<live females>}<age weeks>}<eggs>}<today>}<last>}<branch>"
     * after a header line, + "\nn<N>"; eggs is "Eggs" + "ZZZ<dd-MM-yyyy>*<total>*<production %>" for its last seven
     * days of eggs entries, newest first, + "zzz<days>" (or "Empty"); last is the total of the entry day before them.
     * "Empty" without laying batches, "E" for an unknown farm.
     */
    static String productionBatchId(FarmServer f, List<String> p) throws Exception {
        if (!f.known(p.get(1))) return "E";
        List<Object[]> batches = f.rows("SELECT placement_id, " + AGE + ", branch_id FROM placement WHERE laying"
                + " ORDER BY placement_id");
        if (batches.isEmpty()) return "Empty";
        Object today = f.one("SELECT FORMATDATETIME(CURRENT_DATE, 'dd-MM-yyyy')");
        StringBuilder out = new StringBuilder("Batches");
        for (Object[] b : batches) {
            long females = birds(f, b[0], "Female");
            List<Object[]> days = f.rows("SELECT FORMATDATETIME(entry_date, 'dd-MM-yyyy'), SUM(total_eggs) FROM eggs_entry"
                    + " WHERE placement_id = ? GROUP BY entry_date ORDER BY entry_date DESC LIMIT 8", b[0]);
            int shown = Math.min(7, days.size());
            StringBuilder eggs = new StringBuilder("Eggs");
            for (int i = 0; i < shown; i++) {
                eggs.append("ZZZ").append(days.get(i)[0]).append('*').append(num(days.get(i)[1])).append('*')
                        .append(pct(num(days.get(i)[1]), females));
            }
            long last = days.size() > 7 ? num(days.get(7)[1]) : 0;
            out.append('\n').append(b[0]).append('}').append(birds(f, b[0], "Male")).append('}').append(females)
                    .append('}').append(b[1]).append('}').append(shown == 0 ? "Empty" : eggs + "zzz" + shown)
                    .append('}').append(today).append('}').append(last).append('}').append(b[2]);
        }
        return out + "\nn" + batches.size();
    }

    /** Eggs sold (all types, or one type) in the year that is years back from this one. */
    static Object sold(FarmServer f, int yearsBack, String typeCondition) throws Exception {
        return f.one("SELECT SUM(qty) FROM egg_sale WHERE YEAR(sale_date) = YEAR(CURRENT_DATE) - ?" + typeCondition, yearsBack);
    }

    /** Eggs produced (from the eggs entries) in the year that is years back from this one. */
    static Object produced(FarmServer f, int yearsBack) throws Exception {
        return f.one("SELECT SUM(total_eggs) FROM eggs_entry WHERE YEAR(entry_date) = YEAR(CURRENT_DATE) - ?", yearsBack);
    }

    static Object hatchProduced(FarmServer f, int yearsBack) throws Exception {
        return f.one("SELECT SUM(t.qty) FROM eggs_entry_type t JOIN eggs_entry e ON e.id = t.eggs_entry_id"
                + " JOIN egg_type y ON y.egg_type_id = t.egg_type_id"
                + " WHERE y.name = 'Hatching' AND YEAR(e.entry_date) = YEAR(CURRENT_DATE) - ?", yearsBack);
    }

    /** The average sale rate per egg of the sales in a condition on sale_date, to 2 decimals, or "-". */
    static String rate(FarmServer f, String dateCondition) throws Exception {
        Object rate = f.one("SELECT SUM(qty * rate) / SUM(qty) FROM egg_sale WHERE " + dateCondition);
        return rate == null ? "-" : String.format(Locale.ROOT, "%.2f", ((Number) rate).doubleValue());
    }

    /**
     * [dbName, empId]: eight sections joined by "'": monthly sale rates of the last year ("<month>><rate>><year>" lines,
     * or "Empty"); "<sale>_<last year sale>><production>_<last year>><growth %>><today's rate>_<last rate>><this month
     * sale>_<last month sale>"; "<hatching eggs sold>><other eggs sold>" this year; "<eggs>_<last year>><hatching
     * eggs>_<last year>><other eggs>" produced; "<average production %>_<today's production %>" of the laying batches;
     * the line of the highest rate; the highest monthly sale; its line. "Exception" for an unknown farm.
     */
    static String dashBoardData(FarmServer f, List<String> p) throws Exception {
        if (!f.known(p.get(0))) return "Exception";
        List<Object[]> months = f.rows("SELECT MONTH(sale_date), CAST(SUM(qty * rate) / SUM(qty) AS DECIMAL(10, 2)),"
                + " YEAR(sale_date), SUM(qty)"
                + " FROM egg_sale WHERE sale_date > DATEADD('YEAR', -1, CURRENT_DATE)"
                + " GROUP BY YEAR(sale_date), MONTH(sale_date) ORDER BY 3, 1");
        StringBuilder monthly = new StringBuilder();
        int topRate = -1, topSale = -1;
        for (int i = 0; i < months.size(); i++) {
            Object[] m = months.get(i);
            monthly.append(i == 0 ? "" : "\n").append(m[0]).append('>').append(m[1]).append('>').append(m[2]);
            if (topRate < 0 || ((Number) m[1]).doubleValue() > ((Number) months.get(topRate)[1]).doubleValue()) topRate = i;
            if (topSale < 0 || num(m[3]) > num(months.get(topSale)[3])) topSale = i;
        }
        Object prod = produced(f, 0), lastProd = produced(f, 1);
        String growth = lastProd == null ? "N/A" : pct(num(prod) - num(lastProd), num(lastProd));
        String yearly = num(sold(f, 0, "")) + "_" + orNa(sold(f, 1, "")) + ">" + num(prod) + "_" + orNa(lastProd) + ">"
                + growth + ">" + rate(f, "sale_date = CURRENT_DATE") + "_"
                + rate(f, "sale_date = (SELECT MAX(sale_date) FROM egg_sale WHERE sale_date < CURRENT_DATE)") + ">"
                + num(f.one("SELECT SUM(qty) FROM egg_sale WHERE FORMATDATETIME(sale_date, 'yyyy-MM')"
                        + " = FORMATDATETIME(CURRENT_DATE, 'yyyy-MM')")) + "_"
                + num(f.one("SELECT SUM(qty) FROM egg_sale WHERE FORMATDATETIME(sale_date, 'yyyy-MM')"
                        + " = FORMATDATETIME(DATEADD('MONTH', -1, CURRENT_DATE), 'yyyy-MM')"));
        String hatching = " IN (SELECT egg_type_id FROM egg_type WHERE name = 'Hatching')";
        String general = num(sold(f, 0, " AND egg_type_id" + hatching)) + ">" + num(sold(f, 0, " AND egg_type_id NOT" + hatching));
        String totals = num(prod) + "_" + orNa(lastProd) + ">" + num(hatchProduced(f, 0)) + "_"
                + orNa(hatchProduced(f, 1)) + ">" + (num(prod) - num(hatchProduced(f, 0)));
        long females = layingFemales(f);
        Object days = f.one("SELECT COUNT(DISTINCT entry_date) FROM eggs_entry WHERE YEAR(entry_date) = YEAR(CURRENT_DATE)");
        Object today = f.one("SELECT SUM(e.total_eggs) FROM eggs_entry e JOIN placement p ON p.placement_id = e.placement_id"
                + " WHERE p.laying AND e.entry_date = CURRENT_DATE");
        String production = pct(num(prod), females * Math.max(1, num(days))) + "_" + pct(num(today), females);
        return (months.isEmpty() ? "Empty" : monthly) + "'" + yearly + "'" + general + "'" + totals + "'" + production
                + "'" + topRate + "'" + (topSale < 0 ? 0 : num(months.get(topSale)[3])) + "'" + topSale;
    }

    /** [dbName]: "Branches\n<name>-<branch id>..." + "\nn<N>", or "E" for an unknown farm. */
    static String dashBoardBranchId(FarmServer f, List<String> p) throws Exception {
        if (!f.known(p.get(0))) return "E";
        List<Object[]> branches = f.rows("SELECT name || '-' || branch_id FROM branch ORDER BY branch_id");
        StringBuilder out = new StringBuilder("Branches");
        for (Object[] b : branches) out.append('\n').append(b[0]);
        return out + "\nn" + branches.size();
    }

    /**
     * [dbName, branchId]: per batch of the branch "<batch>-<shed>><last daily entry>><age weeks>><total mortality>><last
     * eggs entry>><its eggs>><its production %>><feed of the last feed day>" lines ("-" where there is none), or "Empty".
     */
    static String dashBoardFlockDetails(FarmServer f, List<String> p) throws Exception {
        List<Object[]> flocks = f.rows("SELECT placement_id, batch_name || '-' || shed_name, " + AGE
                + " FROM placement WHERE branch_id = ? ORDER BY placement_id", p.get(1));
        if (!f.known(p.get(0)) || flocks.isEmpty()) return "Empty";
        StringBuilder out = new StringBuilder();
        for (Object[] b : flocks) {
            Object daily = f.one("SELECT FORMATDATETIME(MAX(entry_date), 'dd-MM-yyyy') FROM mort_entry WHERE placement_id = ?", b[0]);
            Object mort = f.one("SELECT SUM(mortality) FROM mort_entry WHERE placement_id = ?", b[0]);
            List<Object[]> eggs = f.rows("SELECT FORMATDATETIME(entry_date, 'dd-MM-yyyy'), SUM(total_eggs) FROM eggs_entry"
                    + " WHERE placement_id = ? GROUP BY entry_date ORDER BY entry_date DESC LIMIT 1", b[0]);
            Object feed = f.one("SELECT SUM(qty) FROM feed_entry WHERE placement_id = ? AND entry_date ="
                    + " (SELECT MAX(entry_date) FROM feed_entry WHERE placement_id = ?)", b[0], b[0]);
            out.append(b[1]).append('>').append(daily == null ? "-" : daily).append('>').append(b[2]).append('>')
                    .append(num(mort)).append('>')
                    .append(eggs.isEmpty() ? "->->-" : eggs.get(0)[0] + ">" + num(eggs.get(0)[1]) + ">"
                            + pct(num(eggs.get(0)[1]), birds(f, b[0], "Female")))
                    .append('>').append(feed == null ? "-" : FarmServer.plain(feed)).append('\n');
        }
        return out.toString();
    }
}
