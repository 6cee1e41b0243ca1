// Stand-in for the farm's web service "A-Bms": the endpoints of medication and expenses.
package abms;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

class MedicineExpense {

    static void register(FarmServer farm) {
        // [empId, dbName, text]: "name:empId" of the employees whose name starts with text, or "Empty".
        farm.endpoints.put("P_Medicine_VaccinatorPerformarName", (f, p) -> list(f.rows(
                "SELECT name || ':' || emp_id FROM employee WHERE db_name = ? AND LOWER(name) LIKE ? ORDER BY name",
                p.get(1), p.get(2).toLowerCase() + "%"), "Empty"));
        // [empId, dbName]: "label>placementId" of the batches whose branch holds medicine, "&", then the
        // factor chart "factorId>name" a line; "Empty" when no batch.
        farm.endpoints.put("P_Medicine_ShedBatchSelect", (f, p) -> {
            String batches = list(f.rows("SELECT label || '>' || placement_id FROM placement"
                    + " WHERE branch_id IN (SELECT branch_id FROM med_stock) ORDER BY placement_id"), "Empty");
            if (batches.equals("Empty")) return batches;
            StringBuilder chart = new StringBuilder();
            for (Object[] r : f.rows("SELECT factor_id || '>' || name FROM med_factor ORDER BY factor_id"))
                chart.append(r[0]).append('\n');
            return batches + "&" + chart;
        });
        // [placementId, empId, dbName]: the items in stock at the batch's branch,
        // "name}qty}stockId}unit}unitFlag}conLength}noDec}conFact" ("Empty" when none), then ">netBirds".
        farm.endpoints.put("P_Medicine_VaccineList", (f, p) -> {
            List<Object[]> items = new ArrayList<>();
            for (Object[] r : f.rows("SELECT s.name, s.qty, s.stock_id, s.unit, s.unit_flag, s.con_length, s.no_dec,"
                    + " s.con_fact FROM med_stock s JOIN placement b ON b.branch_id = s.branch_id"
                    + " WHERE b.placement_id = ? AND s.qty > 0 ORDER BY s.stock_id", p.get(0))) {
                r[1] = FarmServer.plain(r[1]);
                StringBuilder line = new StringBuilder();
                for (Object v : r) line.append(line.length() == 0 ? "" : "}").append(v);
                items.add(new Object[] {line});
            }
            return list(items, "Empty") + ">"
                    + f.one("SELECT COALESCE(SUM(net_birds), 0) FROM section WHERE placement_id = ?", p.get(0));
        });
        farm.endpoints.put("P_Medicine_InsertMedicine", MedicineExpense::insertMedicine);

        // [dbName, text]: "partyId:name" of the parties whose name starts with text, or "Empty".
        farm.endpoints.put("Expense_Party", (f, p) -> list(f.rows("SELECT party_id || ':' || name FROM expense_party"
                + " WHERE LOWER(name) LIKE ? ORDER BY name", p.get(1).toLowerCase() + "%"), "Empty"));
        // [dbName, firstChar]: "typeId>name" of the expense types whose name starts with it (OTHER is one).
        farm.endpoints.put("Expense_Expense", (f, p) -> list(f.rows("SELECT expense_type_id || '>' || name"
                + " FROM expense_type WHERE LOWER(name) LIKE ? ORDER BY name", p.get(1).toLowerCase() + "%"), null));
        // [dbName, firstChar]: "paymentId;name;balance:flag" of the payment modes whose name starts with it;
        // flag is Y when money is available (balance above 0).
        farm.endpoints.put("Expense_Payment", (f, p) -> {
            List<Object[]> modes = new ArrayList<>();
            for (Object[] r : f.rows("SELECT payment_id, name, balance FROM payment_mode WHERE LOWER(name) LIKE ?"
                    + " ORDER BY name", p.get(1).toLowerCase() + "%"))
                modes.add(new Object[] {r[0] + ";" + r[1] + ";" + FarmServer.plain(r[2]) + ":"
                        + (((BigDecimal) r[2]).signum() > 0 ? "Y" : "N")});
            return list(modes, null);
        });
        farm.endpoints.put("Expense_InsertBmsExpense", MedicineExpense::insertExpense);
    }

    /**
     * [placementId, empId, dbName, netBirds, stockId, recordId or "V", factorId, givenTo, qty, performerId]:
     * "V" starts a medication record of the batch, another id adds the item to that record of the batch; the
     * item's stock at the batch's branch goes down. "S_<recordId>", or "E" (no such record, not enough stock).
     */
    static String insertMedicine(FarmServer f, List<String> p) throws Exception {
        BigDecimal qty = new BigDecimal(p.get(8));
        boolean more = !p.get(5).equals("V");
        if (qty.signum() <= 0 || more && f.one("SELECT COUNT(*) FROM medication WHERE med_id = ? AND placement_id = ?",
                p.get(5), p.get(0)).toString().equals("0")) return "E";
        if (f.update("UPDATE med_stock SET qty = qty - ? WHERE stock_id = ? AND qty >= ?"
                + " AND branch_id = (SELECT branch_id FROM placement WHERE placement_id = ?)",
                qty, p.get(4), qty, p.get(0)) == 0) return "E";
        long id = more ? Long.parseLong(p.get(5)) : f.insert("INSERT INTO medication(placement_id, entry_date,"
                + " net_birds, performer_id, emp_id) VALUES (?, CURRENT_DATE, ?, ?, ?)",
                p.get(0), p.get(3), p.get(9).isEmpty() ? null : p.get(9), p.get(1));
        f.update("INSERT INTO medication_item VALUES (?, ?, ?, ?, ?)", id, p.get(4), p.get(6), p.get(7), qty);
        return "S_" + id;
    }

    /**
     * [dbName, partyId, typeId, paymentId, amount, newTypeName, empId]: typeId null (OTHER) creates the type
     * newTypeName first ("F" when it exists); the expense is stored and the payment mode's balance goes down
     * by the amount. "S", or "E" for an unknown payment mode.
     */
    static String insertExpense(FarmServer f, List<String> p) throws Exception {
        BigDecimal amount = new BigDecimal(p.get(4));
        if (p.get(2) == null && !f.one("SELECT COUNT(*) FROM expense_type WHERE LOWER(name) = LOWER(?)",
                p.get(5)).toString().equals("0")) return "F";
        if (p.get(3) != null && f.update("UPDATE payment_mode SET balance = balance - ? WHERE payment_id = ?",
                amount, p.get(3)) == 0) return "E";
        Object type = p.get(2) != null ? p.get(2) : f.insert("INSERT INTO expense_type(name) VALUES (?)", p.get(5));
        f.update("INSERT INTO expense(entry_date, party_id, expense_type_id, payment_id, amount, emp_id)"
                + " VALUES (CURRENT_DATE, ?, ?, ?, ?, ?)", p.get(1), type, p.get(3), amount, p.get(6));
        return "S";
    }

    /** The "\nn<count>" list of the rows' first column, or empty when given and there are no rows. */
    static String list(List<Object[]> rows, String empty) {
        if (rows.isEmpty() && empty != null) return empty;
        StringBuilder s = new StringBuilder();
        for (Object[] r : rows) s.append('\n').append(r[0]);
        return s.append("\nn").append(rows.size()).toString();
    }
}
