// Stand-in for the farm's web service "A-Bms": the endpoints of eggs entry, generator/meter reading
// and fuel consumption.
package abms;

import java.math.BigDecimal;
import java.util.List;

class EggsReading {

    static void register(FarmServer farm) {
        farm.endpoints.put("P_Eggs_ShedBatchSelect", EggsReading::shedBatchSelect);
        // MortCullsEntry asks the same endpoint with "mort"; this part answers the "eggs" form.
        FarmServer.Endpoint mort = farm.endpoints.get("P_SectionSelect");
        farm.endpoints.put("P_SectionSelect", (f, p) -> "eggs".equals(p.get(3)) ? sectionSelectEggs(f, p) : mort.answer(f, p));
        // [dbName]: "\n<name>:<typeId>...\nn<count>".
        farm.endpoints.put("P_Eggs_DynamicEggsType", (f, p) -> {
            StringBuilder types = new StringBuilder();
            List<Object[]> rows = f.rows("SELECT name, egg_type_id FROM egg_type ORDER BY egg_type_id");
            for (Object[] r : rows) types.append("\n").append(r[0]).append(":").append(r[1]);
            return types + "\nn" + rows.size();
        });
        farm.endpoints.put("P_Eggs_InsertEggs", EggsReading::insertEggs);
        farm.endpoints.put("GenMet_Generator", (f, p) -> "Fuel".equals(p.get(2)) ? generatorsAndDiesel(f) : genMeters(f));
        farm.endpoints.put("GenMet_InsertReading", EggsReading::insertReading);
        farm.endpoints.put("InsertFuelConsume", EggsReading::insertFuelConsume);
    }

    /** A laying batch's flag: "mort" (yesterday's mortality entry missing), "egg" (eggs stopped before yesterday) or "t". */
    static final String EGGS_FLAG = "CASE WHEN NOT EXISTS(SELECT 1 FROM mort_entry m WHERE m.placement_id = p.placement_id"
            + " AND m.entry_date = DATEADD('DAY', -1, CURRENT_DATE)) THEN 'mort'"
            + " WHEN (SELECT MAX(e.entry_date) FROM eggs_entry e WHERE e.placement_id = p.placement_id)"
            + " < DATEADD('DAY', -1, CURRENT_DATE) THEN 'egg' ELSE 't' END";

    /** [empId, dbName]: the laying batches, "\n<label>;<placementId>;<flag>...\nn<count>", or "Empty". */
    static String shedBatchSelect(FarmServer f, List<String> p) throws Exception {
        List<Object[]> rows = f.rows("SELECT p.label, p.placement_id, " + EGGS_FLAG
                + " FROM placement p WHERE p.laying ORDER BY p.placement_id");
        if (rows.isEmpty()) return "Empty";
        StringBuilder list = new StringBuilder();
        for (Object[] r : rows) list.append("\n").append(r[0]).append(";").append(r[1]).append(";").append(r[2]);
        return list + "\nn" + rows.size();
    }

    /**
     * [placementId, empId, dbName, "eggs"]: "<sections>;<netBirds>;<stdEggWeight>]<ageWeeks>;<shed>", where sections
     * are the female sections "\n<name>]<t, or f when eggs were entered there within the hour>...\nn<count>" and
     * netBirds their net birds "\n<n1>\n<n2>..." ("Empty;Empty" when there are none); "E" for an unknown batch.
     */
    static String sectionSelectEggs(FarmServer f, List<String> p) throws Exception {
        List<Object[]> batch = f.rows("SELECT shed_name, breed, DATEDIFF('DAY', placed_on, CURRENT_DATE) / 7"
                + " FROM placement WHERE placement_id = ?", p.get(0));
        if (batch.isEmpty()) return "E";
        Object[] b = batch.get(0);
        Object stdWeight = f.one("SELECT std_weight FROM egg_std_weight WHERE breed = ? AND from_week <= ?"
                + " ORDER BY from_week DESC LIMIT 1", b[1], b[2]);
        List<Object[]> rows = f.rows("SELECT s.name, s.net_birds, (SELECT COUNT(*) FROM eggs_entry e"
                + " WHERE e.placement_id = s.placement_id AND e.section = s.name"
                + " AND e.entered_at > DATEADD('HOUR', -1, LOCALTIMESTAMP)) FROM section s"
                + " WHERE s.placement_id = ? AND s.sex = 'Female' ORDER BY s.name", p.get(0));
        StringBuilder sections = new StringBuilder(), birds = new StringBuilder();
        for (Object[] r : rows) {
            sections.append("\n").append(r[0]).append("]").append(((Number) r[2]).intValue() == 0 ? "t" : "f");
            birds.append("\n").append(r[1]);
        }
        String list = rows.isEmpty() ? "Empty;Empty" : sections + "\nn" + rows.size() + ";" + birds;
        return list + ";" + (stdWeight == null ? "-" : stdWeight) + "]" + b[2] + ";" + b[0];
    }

    /**
     * [empId, dbName, placementId, section, totalEggs, sumOfTypes, weight, quantities "q1;q2", count, typeIds "t1;t2",
     * netBirds]: stores the entry and its per-type quantities, "S". "E" when the counts don't add up, "F" when the
     * batch may not enter eggs, "N_<eggs left today>" when the total is above the section's net birds less today's eggs.
     */
    static String insertEggs(FarmServer f, List<String> p) throws Exception {
        int total = Integer.parseInt(p.get(4)), sum = Integer.parseInt(p.get(5)), count = Integer.parseInt(p.get(8));
        String[] qty = count > 0 ? p.get(7).split(";") : new String[0];
        String[] types = count > 0 ? p.get(9).split(";") : new String[0];
        if (qty.length != count || types.length != count) return "E";
        int typed = 0;
        for (int i = 0; i < count; i++) {
            typed += Integer.parseInt(qty[i]);
            if (f.one("SELECT name FROM egg_type WHERE egg_type_id = ?", types[i]) == null) return "E";
        }
        Object net = f.one("SELECT net_birds FROM section WHERE placement_id = ? AND sex = 'Female' AND name = ?",
                p.get(2), p.get(3));
        if (typed != sum || sum > total || net == null) return "E";
        if (!"t".equals(f.one("SELECT " + EGGS_FLAG + " FROM placement p WHERE p.placement_id = ?", p.get(2)))) return "F";
        Object today = f.one("SELECT COALESCE(SUM(total_eggs), 0) FROM eggs_entry WHERE placement_id = ? AND section = ?"
                + " AND entry_date = CURRENT_DATE", p.get(2), p.get(3));
        int left = ((Number) net).intValue() - ((Number) today).intValue();
        if (total > left) return "N_" + Math.max(left, 0);
        long id = f.insert("INSERT INTO eggs_entry(placement_id, entry_date, entered_at, section, total_eggs, egg_weight,"
                + " emp_id) VALUES (?, CURRENT_DATE, LOCALTIMESTAMP, ?, ?, ?, ?)", p.get(2), p.get(3), total, p.get(6), p.get(0));
        for (int i = 0; i < count; i++) {
            f.update("INSERT INTO eggs_entry_type VALUES (?, ?, ?)", id, types[i], Integer.parseInt(qty[i]));
        }
        return "S";
    }

    /** "GenMeter": "\n<id>:<name>]<kind>...\nn<count>;\n<last reading or Empty>...", or "Empty". */
    static String genMeters(FarmServer f) throws Exception {
        List<Object[]> rows = f.rows("SELECT g.gm_id, g.name, g.kind, (SELECT r.reading FROM gen_meter_reading r"
                + " WHERE r.gm_id = g.gm_id ORDER BY r.id DESC LIMIT 1) FROM gen_meter g ORDER BY g.gm_id");
        if (rows.isEmpty()) return "Empty";
        StringBuilder meters = new StringBuilder(), readings = new StringBuilder();
        for (Object[] r : rows) {
            meters.append("\n").append(r[0]).append(":").append(r[1]).append("]").append(r[2]);
            readings.append("\n").append(r[3] == null ? "Empty" : FarmServer.plain(r[3]));
        }
        return meters + "\nn" + rows.size() + ";" + readings;
    }

    /** "Fuel": "<generators \n<id>:<name>...\nn<count>>&<diesel stocks \n<id>#<name>#<available>...\nn<count>>"; "Empty" for none. */
    static String generatorsAndDiesel(FarmServer f) throws Exception {
        List<Object[]> gens = f.rows("SELECT gm_id, name FROM gen_meter WHERE kind = 'G' ORDER BY gm_id");
        List<Object[]> stocks = f.rows("SELECT stock_id, name, available FROM diesel_stock ORDER BY stock_id");
        StringBuilder g = new StringBuilder(), d = new StringBuilder();
        for (Object[] r : gens) g.append("\n").append(r[0]).append(":").append(r[1]);
        for (Object[] r : stocks) d.append("\n").append(r[0]).append("#").append(r[1]).append("#").append(FarmServer.plain(r[2]));
        return (gens.isEmpty() ? "Empty" : g + "\nn" + gens.size()) + "&" + (stocks.isEmpty() ? "Empty" : d + "\nn" + stocks.size());
    }

    /** [empId, reading, genMeterId, kind, dbName]: stores the reading as the new last one, "S"; "E" if below it or unknown. */
    static String insertReading(FarmServer f, List<String> p) throws Exception {
        BigDecimal reading = new BigDecimal(p.get(1));
        Object last = f.one("SELECT reading FROM gen_meter_reading WHERE gm_id = ? ORDER BY id DESC LIMIT 1", p.get(2));
        if (!p.get(3).equals(f.one("SELECT kind FROM gen_meter WHERE gm_id = ?", p.get(2))) || reading.signum() <= 0
                || (last != null && reading.compareTo((BigDecimal) last) < 0)) return "E";
        f.update("INSERT INTO gen_meter_reading(gm_id, reading, read_at, emp_id) VALUES (?, ?, LOCALTIMESTAMP, ?)",
                p.get(2), reading, p.get(0));
        return "S";
    }

    /** [empId, dieselStockId, generatorId, consumption, dbName]: takes it off the stock, "S"; "E" if above it or unknown. */
    static String insertFuelConsume(FarmServer f, List<String> p) throws Exception {
        BigDecimal qty = new BigDecimal(p.get(3));
        if (qty.signum() <= 0 || !"G".equals(f.one("SELECT kind FROM gen_meter WHERE gm_id = ?", p.get(2)))) return "E";
        if (f.update("UPDATE diesel_stock SET available = available - ? WHERE stock_id = ? AND available >= ?",
                qty, p.get(1), qty) == 0) return "E";
        f.update("INSERT INTO fuel_consumption(stock_id, gm_id, qty, consumed_at, emp_id) VALUES (?, ?, ?, LOCALTIMESTAMP, ?)",
                p.get(1), p.get(2), qty, p.get(0));
        return "S";
    }
}
