// Stand-in for the farm's web service "A-Bms": the endpoints of mortality and culls, mortality photo.
package abms;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

/** Mortality and culls (MortCullsEntry), mortality photo (MortalityPhoto). */
class Mortality {

    static void register(FarmServer farm) {
        farm.endpoints.put("P_MortCulls_ShedBatchSelect", Mortality::shedBatchSelect);
        // EggsEntry calls P_SectionSelect with "eggs"; EggsReading answers those calls and hands the rest here.
        farm.endpoints.put("P_SectionSelect", Mortality::sectionSelect);
        farm.endpoints.put("P_MortCulls_Insert", Mortality::mortCullsInsert);
        farm.endpoints.put("Photo_ShedBatchSelect", Mortality::photoShedBatchSelect);
        farm.endpoints.put("Photo_MortalityReason", Mortality::photoMortalityReason);
        farm.endpoints.put("Photo_Insert", Mortality::photoInsert);
    }

    /**
     * [empId, dbName]: "S\nlabel;placementId;t|f...\nn<count>\nn<sexFlag>", "Empty" or "E". The flag is "t" when
     * yesterday's mortality entry of the batch is done; sexFlag is "1" (sexing errors and runts asked) when a
     * grower batch is listed.
     */
    static String shedBatchSelect(FarmServer f, List<String> p) throws Exception {
        if (!f.known(p.get(1))) return "E";
        List<Object[]> rows = f.rows("SELECT label, placement_id, CASE WHEN EXISTS(SELECT 1 FROM mort_entry e"
                + " WHERE e.placement_id = p.placement_id AND e.entry_date = DATEADD('DAY', -1, CURRENT_DATE))"
                + " THEN 't' ELSE 'f' END, grower FROM placement p ORDER BY placement_id");
        if (rows.isEmpty()) return "Empty";
        StringBuilder out = new StringBuilder("S");
        String sexFlag = "0";
        for (Object[] r : rows) {
            out.append('\n').append(r[0]).append(';').append(r[1]).append(';').append(r[2]);
            if (Boolean.TRUE.equals(r[3])) sexFlag = "1";
        }
        return out + "\nn" + rows.size() + "\nn" + sexFlag;
    }

    /**
     * [placementId, empId, dbName, "mort"]: "FEMALE;MALE;TOTAL", each sex "Empty" or
     * "S\nname-sub...\nn<count>_S\nnetBirds..." (sub "Empty" where none); TOTAL is the number of sections.
     */
    static String sectionSelect(FarmServer f, List<String> p) throws Exception {
        if (!f.known(p.get(2))) return "E";
        int[] total = {0};
        return sexSections(f, p.get(0), "Female", total) + ";" + sexSections(f, p.get(0), "Male", total) + ";" + total[0];
    }

    static String sexSections(FarmServer f, String placementId, String sex, int[] total) throws Exception {
        List<Object[]> rows = f.rows("SELECT name, COALESCE(sub, 'Empty'), net_birds FROM section"
                + " WHERE placement_id = ? AND sex = ? ORDER BY name", placementId, sex);
        if (rows.isEmpty()) return "Empty";
        StringBuilder names = new StringBuilder("S"), birds = new StringBuilder("S");
        for (Object[] r : rows) {
            names.append('\n').append(r[0]).append('-').append(r[1]);
            birds.append('\n').append(r[2]);
        }
        total[0] += rows.size();
        return names + "\nn" + rows.size() + "_" + birds;
    }

    /**
     * [placementId, empId, "S", dbName, sex, section, netBirds, mortality, culls, sexingErr, runts]: today's entry
     * of one section (a second one the same day replaces it); [placementId, empId, "Q", dbName]: a zero entry for
     * every section without one today. Mortality and culls lower the section's net birds. "S", "F" (yesterday's
     * entry not done) or "E".
     */
    static String mortCullsInsert(FarmServer f, List<String> p) throws Exception {
        if (!f.known(p.get(3))) return "E";
        boolean noMortality = p.get(2).equals("Q");
        if (((Number) f.one("SELECT COUNT(*) FROM mort_entry WHERE placement_id = ?"
                + " AND entry_date = DATEADD('DAY', -1, CURRENT_DATE)", p.get(0))).intValue() == 0) return "F";
        List<Object[]> sections = noMortality
                ? f.rows("SELECT sex, name, net_birds FROM section WHERE placement_id = ?", p.get(0))
                : f.rows("SELECT sex, name, net_birds FROM section WHERE placement_id = ? AND sex = ? AND name = ?",
                        p.get(0), p.get(4), p.get(5));
        if (sections.isEmpty()) return "E";
        int[] counts = new int[4];
        if (!noMortality) {
            try {
                for (int i = 0; i < 4; i++) counts[i] = Integer.parseInt(p.get(7 + i).trim());
            } catch (NumberFormatException e) {
                return "E";
            }
        }
        for (Object[] s : sections) {
            Object[] old = f.rows("SELECT id, mortality + culls FROM mort_entry WHERE placement_id = ?"
                    + " AND entry_date = CURRENT_DATE AND sex = ? AND section = ?", p.get(0), s[0], s[1])
                    .stream().findFirst().orElse(null);
            if (old != null && noMortality) continue;
            int before = (Integer) s[2] + (old == null ? 0 : (Integer) old[1]);
            if (counts[0] < 0 || counts[1] < 0 || counts[2] < 0 || counts[3] < 0 || counts[0] + counts[1] > before
                    || counts[2] + counts[3] > before) return "E";
            if (old != null) f.update("DELETE FROM mort_entry WHERE id = ?", old[0]);
            f.insert("INSERT INTO mort_entry(placement_id, entry_date, sex, section, net_birds, mortality, culls,"
                    + " sexing_err, runts, emp_id) VALUES (?, CURRENT_DATE, ?, ?, ?, ?, ?, ?, ?, ?)", p.get(0), s[0], s[1],
                    before, counts[0], counts[1], counts[2], counts[3], p.get(1));
            f.update("UPDATE section SET net_birds = ? WHERE placement_id = ? AND sex = ? AND name = ?",
                    before - counts[0] - counts[1], p.get(0), s[0], s[1]);
        }
        return "S";
    }

    /**
     * [empId, dbName]: "S\nlabel;dailyId;mortality...\nn<count>" for each batch whose latest day of mortality
     * entries has mortality; dailyId is that day's first mort_entry row. "Empty" or "E".
     */
    static String photoShedBatchSelect(FarmServer f, List<String> p) throws Exception {
        if (!f.known(p.get(1))) return "E";
        List<Object[]> rows = f.rows("SELECT p.label, MIN(e.id), SUM(e.mortality) FROM mort_entry e"
                + " JOIN placement p ON p.placement_id = e.placement_id WHERE e.entry_date ="
                + " (SELECT MAX(entry_date) FROM mort_entry WHERE placement_id = e.placement_id)"
                + " GROUP BY p.placement_id, p.label HAVING SUM(e.mortality) > 0 ORDER BY p.placement_id");
        if (rows.isEmpty()) return "Empty";
        StringBuilder out = new StringBuilder("S");
        for (Object[] r : rows) out.append('\n').append(r[0]).append(';').append(r[1]).append(';').append(r[2]);
        return out + "\nn" + rows.size();
    }

    /** [dbName]: "S\nreasonId;reason...\nn<count>" or "E". */
    static String photoMortalityReason(FarmServer f, List<String> p) throws Exception {
        if (!f.known(p.get(0))) return "E";
        List<Object[]> rows = f.rows("SELECT reason_id, name FROM mort_reason ORDER BY reason_id");
        StringBuilder out = new StringBuilder("S");
        for (Object[] r : rows) out.append('\n').append(r[0]).append(';').append(r[1]);
        return out + "\nn" + rows.size();
    }

    /**
     * [dailyId, reasonId or typed OTHER text, qty, ":<base64 PNG>:<base64 PNG>...><count>", dbName, empId]: stores
     * the photo entry and its decoded images. qty runs from 1 to that day's mortality of the batch. "S" or "E".
     */
    static String photoInsert(FarmServer f, List<String> p) throws Exception {
        if (!f.known(p.get(4))) return "E";
        List<Object[]> day = f.rows("SELECT SUM(d.mortality) FROM mort_entry e JOIN mort_entry d"
                + " ON d.placement_id = e.placement_id AND d.entry_date = e.entry_date WHERE e.id = ?", p.get(0));
        String images = p.get(3);
        int split = images.lastIndexOf('>');
        List<byte[]> pngs = new ArrayList<>();
        int qty;
        try {
            qty = Integer.parseInt(p.get(2).trim());
            if (day.get(0)[0] == null || qty < 1 || qty > ((Number) day.get(0)[0]).intValue() || split < 0
                    || Integer.parseInt(images.substring(split + 1)) != images.substring(0, split).split(":", -1).length - 1) {
                return "E";
            }
            for (String piece : images.substring(0, split).split(":")) {
                if (piece.isEmpty()) continue;
                byte[] png = Base64.getMimeDecoder().decode(piece);
                if (png.length < 8 || png[0] != (byte) 0x89 || png[1] != 'P' || png[2] != 'N' || png[3] != 'G') return "E";
                pngs.add(png);
            }
        } catch (IllegalArgumentException e) {
            return "E";
        }
        if (pngs.isEmpty()) return "E";
        Object reasonId = f.one("SELECT reason_id FROM mort_reason WHERE CAST(reason_id AS VARCHAR) = ?", p.get(1));
        long photoId = f.insert("INSERT INTO mort_photo(daily_id, reason_id, other_reason, qty, emp_id, taken_at)"
                + " VALUES (?, ?, ?, ?, ?, CURRENT_TIMESTAMP)", p.get(0), reasonId, reasonId == null ? p.get(1) : null,
                qty, p.get(5));
        for (int i = 0; i < pngs.size(); i++) {
            f.update("INSERT INTO mort_photo_image(photo_id, image_no, png) VALUES (?, ?, ?)", photoId, i + 1, pngs.get(i));
        }
        return "S";
    }
}
