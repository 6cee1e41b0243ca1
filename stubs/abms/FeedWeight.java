// Stand-in for the farm's web service "A-Bms": the endpoints of feed entry and weight entry.
package abms;

import java.math.BigDecimal;
import java.util.List;

class FeedWeight {

    static void register(FarmServer farm) {
        farm.endpoints.put("P_Feed_ShedBatchSelect", FeedWeight::feedShedBatches);
        farm.endpoints.put("P_Feed_GrowerLine", FeedWeight::growerLines);
        farm.endpoints.put("P_Feed_InsertFeed", FeedWeight::insertFeed);
        farm.endpoints.put("P_Weight_ShedBatchSelect", FeedWeight::weightShedBatches);
        farm.endpoints.put("P_Weight_GetData", FeedWeight::weightData);
        farm.endpoints.put("P_Weight_InsertBirdWt", FeedWeight::insertWeight);
    }

    /** Per placement: id, label, grower, yesterday's mortality done, age in days, female and male birds, branch, breed. */
    static final String PLACEMENTS = "SELECT p.placement_id, p.label, p.grower, EXISTS(SELECT 1 FROM mort_entry m"
            + " WHERE m.placement_id = p.placement_id AND m.entry_date = DATEADD('DAY', -1, CURRENT_DATE)),"
            + " DATEDIFF('DAY', p.placed_on, CURRENT_DATE),"
            + " (SELECT COALESCE(SUM(net_birds), 0) FROM section s WHERE s.placement_id = p.placement_id AND s.sex = 'Female'),"
            + " (SELECT COALESCE(SUM(net_birds), 0) FROM section s WHERE s.placement_id = p.placement_id AND s.sex = 'Male'),"
            + " p.branch_id, p.breed FROM placement p";

    /** The breed's standard at the placement's age: female feed, male feed, female weight, male weight. */
    static Object[] standard(FarmServer f, Object[] placement) throws Exception {
        List<Object[]> std = f.rows("SELECT female_feed, male_feed, female_wt, male_wt FROM breed_standard"
                + " WHERE breed = ? AND age_week <= ? ORDER BY age_week DESC LIMIT 1", placement[8], ((Number) placement[4]).intValue() / 7);
        return std.isEmpty() ? new Object[] {"0", "0", "0", "0"} : std.get(0);
    }

    static boolean fedToday(FarmServer f, Object placementId, String sex) throws Exception {
        return ((Number) f.one("SELECT COUNT(*) FROM feed_entry WHERE placement_id = ? AND sex = ? AND entry_date = CURRENT_DATE",
                placementId, sex)).intValue() > 0;
    }

    /**
     * [empId, dbName]: a line per placement with a sex still to feed today, "label:grower 1|0:id:yesterday t|f:
     * maleDone:femaleDone:age:femaleBirds:maleBirds:feeds:stdFemaleFeed:stdMaleFeed", feeds being
     * "name&kind&packaging&feedId&stock" joined by '@' (or "Empty"); a sex is done when it has no birds or
     * today's feed is in. "Empty" when no placement is left.
     */
    static String feedShedBatches(FarmServer f, List<String> p) throws Exception {
        StringBuilder out = new StringBuilder();
        for (Object[] r : f.rows(PLACEMENTS + " ORDER BY p.placement_id")) {
            boolean femaleDone = ((Number) r[5]).intValue() == 0 || fedToday(f, r[0], "Female");
            boolean maleDone = ((Number) r[6]).intValue() == 0 || fedToday(f, r[0], "Male");
            if (femaleDone && maleDone) continue;
            StringBuilder feeds = new StringBuilder();
            for (Object[] feed : f.rows("SELECT name, kind, packaging, feed_id, stock FROM feed WHERE branch_id = ?"
                    + " AND stock > 0 ORDER BY feed_id", r[7])) {
                feeds.append(feeds.length() > 0 ? "@" : "").append(feed[0] + "&" + feed[1] + "&" + feed[2] + "&" + feed[3]
                        + "&" + FarmServer.plain(feed[4]));
            }
            Object[] std = standard(f, r);
            out.append(out.length() > 0 ? "\n" : "").append(String.join(":", r[1].toString(), (Boolean) r[2] ? "1" : "0",
                    r[0].toString(), (Boolean) r[3] ? "t" : "f", maleDone ? "1" : "0", femaleDone ? "1" : "0", r[4] + " Days",
                    r[5].toString(), r[6].toString(), feeds.length() > 0 ? feeds.toString() : "Empty", std[0].toString(),
                    std[1].toString()));
        }
        return out.length() > 0 ? out.toString() : "Empty";
    }

    /** [placementId, empId, dbName, "Female" | "Male"]: "Lines\n<line>$<birds>><sub or Empty>" per line of that sex, then "\nn<count>"; "Empty" when none. */
    static String growerLines(FarmServer f, List<String> p) throws Exception {
        List<Object[]> lines = f.rows("SELECT name, net_birds, COALESCE(sub, 'Empty') FROM section WHERE placement_id = ?"
                + " AND sex = ? ORDER BY name", p.get(0), p.get(3));
        if (lines.isEmpty()) return "Empty";
        StringBuilder out = new StringBuilder("Lines");
        for (Object[] line : lines) out.append("\n" + line[0] + "$" + line[1] + ">" + line[2]);
        return out.append("\nn" + lines.size()).toString();
    }

    /**
     * Regular [placementId, empId, dbName, femaleBirds, maleBirds, perBird, "F" | "M", total, ";stock..", ";feedId..",
     * ticked, sexes, "R"] or grower [.., "]perBird..", "F" | "M", "_lineTotal..", ";stock..", ";feedId..", ticked, sexes,
     * "G", lines, ":line.."]: today's feed of that sex, per line, taken off the ticked feeds' stock in their order.
     * "S"; "E" when that sex is fed today already or the ticked feeds' stock is short.
     */
    static String insertFeed(FarmServer f, List<String> p) throws Exception {
        String sex = p.get(6).equals("F") ? "Female" : "Male";
        boolean grower = p.get(12).equals("G");
        String[] lines = grower ? p.get(14).substring(1).split(":") : new String[] {null};
        String[] totals = grower ? p.get(7).substring(1).split("_") : new String[] {p.get(7)};
        String[] feeds = p.get(9).substring(1).split(";");
        BigDecimal total = BigDecimal.ZERO, stock = BigDecimal.ZERO;
        for (String qty : totals) total = total.add(new BigDecimal(qty));
        for (String feed : feeds) stock = stock.add((BigDecimal) f.one("SELECT stock FROM feed WHERE feed_id = ?", feed));
        if (fedToday(f, p.get(0), sex) || total.compareTo(stock) > 0) return "E";
        for (int i = 0; i < lines.length; i++) {
            BigDecimal left = new BigDecimal(totals[i]);
            for (String feed : feeds) {
                BigDecimal take = left.min((BigDecimal) f.one("SELECT stock FROM feed WHERE feed_id = ?", feed));
                if (take.signum() <= 0) continue;
                f.update("UPDATE feed SET stock = stock - ? WHERE feed_id = ?", take, feed);
                f.insert("INSERT INTO feed_entry(placement_id, entry_date, sex, line, feed_id, qty, emp_id)"
                        + " VALUES (?, CURRENT_DATE, ?, ?, ?, ?, ?)", p.get(0), sex, lines[i], feed, take, p.get(1));
                left = left.subtract(take);
            }
        }
        return "S";
    }

    /** [empId, dbName]: "\n<label>;,;<id>;,;<grower 1|0>;,;<yesterday t|f>" per placement, then "\nn<count>"; "Empty" when none. */
    static String weightShedBatches(FarmServer f, List<String> p) throws Exception {
        List<Object[]> rows = f.rows(PLACEMENTS + " ORDER BY p.placement_id");
        if (rows.isEmpty()) return "Empty";
        StringBuilder out = new StringBuilder();
        for (Object[] r : rows) {
            out.append("\n" + r[1] + ";,;" + r[0] + ";,;" + ((Boolean) r[2] ? "1" : "0") + ";,;" + ((Boolean) r[3] ? "t" : "f"));
        }
        return out.append("\nn" + rows.size()).toString();
    }

    /** The grams per bird of the last weighing of that sex, or "0". */
    static String actualWeight(FarmServer f, Object placementId, String sex) throws Exception {
        Object weight = f.one("SELECT CAST(SUM(weight) / SUM(birds) AS DECIMAL(10, 2)) FROM weight_entry WHERE placement_id = ?"
                + " AND sex = ? AND birds > 0 AND entry_date = (SELECT MAX(entry_date) FROM weight_entry"
                + " WHERE placement_id = ? AND sex = ?)", placementId, sex, placementId, sex);
        return weight == null ? "0" : weight.toString();
    }

    /**
     * [placementId, empId, dbName]: "femaleBirds;maleBirds;age;stdFemaleWt;stdMaleWt;actualFemaleWt;actualMaleWt;grades",
     * grades "\n<femaleBirds>><maleBirds>><grade>" per grade then "\nn<count>", or "Empty"; "E" for an unknown placement.
     */
    static String weightData(FarmServer f, List<String> p) throws Exception {
        List<Object[]> rows = f.rows(PLACEMENTS + " WHERE p.placement_id = ?", p.get(0));
        if (rows.isEmpty()) return "E";
        Object[] r = rows.get(0);
        Object[] std = standard(f, r);
        List<Object[]> grades = f.rows("SELECT female_birds, male_birds, grade FROM weight_grade WHERE placement_id = ?"
                + " ORDER BY grade", p.get(0));
        StringBuilder gradeData = new StringBuilder();
        for (Object[] g : grades) gradeData.append("\n" + g[0] + ">" + g[1] + ">" + g[2]);
        return r[5] + ";" + r[6] + ";" + r[4] + " Days;" + std[2] + ";" + std[3] + ";" + actualWeight(f, r[0], "Female")
                + ";" + actualWeight(f, r[0], "Male") + ";" + (grades.isEmpty() ? "Empty" : gradeData + "\nn" + grades.size());
    }

    /**
     * Regular [placementId, empId, dbName, "R", femaleGrams, maleGrams, femaleBirds, maleBirds] or grower
     * [placementId, empId, dbName, "G", "\n<grade>;<maleBirds>;<femaleBirds>;<maleGrams>;<femaleGrams>".. "\nn<count>"]:
     * today's weighing, which replaces any earlier one of today and becomes the actual weight. "S"; "F" when
     * yesterday's entry is not done; "E" when birds exceed the sex's birds or the grade's count.
     */
    static String insertWeight(FarmServer f, List<String> p) throws Exception {
        Object[] r = f.rows(PLACEMENTS + " WHERE p.placement_id = ?", p.get(0)).get(0);
        if (!(Boolean) r[3]) return "F";
        // Rows of grade, sex, birds, grams, birds allowed.
        List<Object[]> weighed = new java.util.ArrayList<>();
        if (p.get(3).equals("R")) {
            weighed.add(new Object[] {null, "Female", p.get(6), p.get(4), r[5]});
            weighed.add(new Object[] {null, "Male", p.get(7), p.get(5), r[6]});
        } else {
            String[] rows = p.get(4).split("\nn")[0].split("\n");
            for (int i = 1; i < rows.length; i++) {
                String[] v = rows[i].split(";");
                List<Object[]> grade = f.rows("SELECT female_birds, male_birds FROM weight_grade WHERE placement_id = ? AND grade = ?",
                        p.get(0), v[0]);
                if (grade.isEmpty()) return "E";
                weighed.add(new Object[] {v[0], "Female", v[2], v[4], grade.get(0)[0]});
                weighed.add(new Object[] {v[0], "Male", v[1], v[3], grade.get(0)[1]});
            }
        }
        for (Object[] w : weighed) {
            if (Integer.parseInt((String) w[2]) > ((Number) w[4]).intValue()) return "E";
        }
        f.update("DELETE FROM weight_entry WHERE placement_id = ? AND entry_date = CURRENT_DATE", p.get(0));
        for (Object[] w : weighed) {
            if (Integer.parseInt((String) w[2]) == 0) continue;
            f.insert("INSERT INTO weight_entry(placement_id, entry_date, sex, grade, birds, weight, emp_id)"
                    + " VALUES (?, CURRENT_DATE, ?, ?, ?, ?, ?)", p.get(0), w[1], w[0], w[2], new BigDecimal((String) w[3]), p.get(1));
        }
        return "S";
    }
}
