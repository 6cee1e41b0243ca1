// Stand-in for the farm's web service "A-Bms": the endpoints of branch-to-shed stock transfer, usage and consumption.
package abms;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;

class Stock {

    static void register(FarmServer farm) {
        // BranchToShedStockTransfer

        /** [dbName, empId]: "h\n<shedName>:<label of its batch>...\nn<N>", or "Empty". */
        farm.endpoints.put("BranchTo_ShedStock_Transfer_ShedList", (f, p) -> list(
                f.rows("SELECT shed_name, label FROM placement ORDER BY shed_name")));
        /** [dbName, typed text, empId]: "h\n<itemId>:<name>...\nn<N>" of the items named so (see nameLike). */
        farm.endpoints.put("BranchTo_ShedStock_Transfer_ItemSelect", (f, p) -> list(
                f.rows("SELECT item_id, name FROM item WHERE " + nameLike("name") + " ORDER BY name", like(p.get(1)))));
        /** [dbName, empId, itemId]: "h\n<godownId>:<godown>:<stockId>...\nn<N>" of the godowns holding the item. */
        farm.endpoints.put("BranchTo_ShedStock_Transfer_GodownSelect", (f, p) -> list(
                f.rows("SELECT g.godown_id, g.name, s.stock_id FROM stock s JOIN godown g ON g.godown_id = s.godown_id"
                        + " WHERE s.item_id = ? AND s.qty > 0 ORDER BY g.name", p.get(2))));
        /** [dbName, empId, stockId]: "h\n<mfg date>:<batch no>:<expiry date>\nn1" of that stock record. */
        farm.endpoints.put("BranchTo_ShedStock_Transfer_ItemDetails", (f, p) -> list(
                f.rows("SELECT FORMATDATETIME(mfg_date, 'dd-MM-yyyy'), batch_no, FORMATDATETIME(exp_date, 'dd-MM-yyyy')"
                        + " FROM stock WHERE stock_id = ?", p.get(2))));
        /**
         * [empId, dbName, stockId, shedName, qty, itemId]: moves qty from the stock record to the shed. "S";
         * "NegativeStock" when the record holds less; "F" for an unknown shed or a record of another item.
         */
        farm.endpoints.put("BranchTo_ShedStock_Transfer_Insert", (f, p) -> {
            BigDecimal qty = new BigDecimal(p.get(4).trim());
            if (f.one("SELECT shed_name FROM placement WHERE shed_name = ?", p.get(3)) == null || f.one(
                    "SELECT stock_id FROM stock WHERE stock_id = ? AND item_id = ?", p.get(2), p.get(5)) == null) {
                return "F";
            }
            if (f.update("UPDATE stock SET qty = qty - ? WHERE stock_id = ? AND qty >= ?", qty, p.get(2), qty) == 0) {
                return "NegativeStock";
            }
            f.insert("INSERT INTO shed_stock(shed_name, item_id, stock_id, qty, emp_id, issued_at)"
                    + " VALUES (?, ?, ?, ?, ?, CURRENT_TIMESTAMP)", p.get(3), p.get(5), p.get(2), qty, p.get(0));
            return "S";
        });

        // UsageAndConsumption

        /** [dbName, empId]: "h\n<godownId>:<godown>...\nn<N>" of all godowns, or "Empty". */
        farm.endpoints.put("UsageConsumption_StockSelect", (f, p) -> list(
                f.rows("SELECT godown_id, name FROM godown ORDER BY name")));
        /**
         * [dbName, typed text, empId, godownId]: the matching items that godown holds, each
         * "<itemId>:<name>:<branch>:<description>:<rate>:<mrp>:<brand>:<spec id>:<specification>"; or "Empty".
         */
        farm.endpoints.put("UsageConsumption_ItemSelect", (f, p) -> list(
                f.rows("SELECT i.item_id, i.name, g.branch_id, i.description, i.rate, i.mrp, i.brand, i.spec_id,"
                        + " i.specification FROM stock s JOIN item i ON i.item_id = s.item_id JOIN godown g"
                        + " ON g.godown_id = s.godown_id WHERE CAST(s.godown_id AS VARCHAR) = ? AND s.qty > 0 AND "
                        + nameLike("i.name") + " ORDER BY i.name", p.get(3), like(p.get(1)))));
        /** [dbName, typed text, empId, godownId]: "h\n<empId>:<name>...\nn<N>" of the employees named so. */
        farm.endpoints.put("UsageConsumption_EmpNameSelect", (f, p) -> list(
                f.rows("SELECT emp_id, name FROM employee WHERE db_name = ? AND " + nameLike("name") + " ORDER BY name",
                        p.get(0), like(p.get(1)))));
        /**
         * [empId, dbName, stockType, narration, "[godownIds]", "[itemIds]", "[qtys]", "[usedBy empIds]",
         * "[remarks]", rowCount]: lowers each row's godown stock and stores the rows. "S"; "NegativeStock" (nothing
         * stored) when a row would take a godown's stock below zero; "F" when the lists hold fewer rows.
         */
        farm.endpoints.put("UsageConsumption_Insert", Stock::usageInsert);
    }

    /** A condition on a name column: the typed text (its parameter, see like) starts the name or a word of it. */
    static String nameLike(String column) {
        return "(' ' || LOWER(" + column + ")) LIKE ?";
    }

    static String like(String typed) {
        return "% " + typed.toLowerCase() + "%";
    }

    /** The "\nn<count>" list of the rows, their columns joined with ':'; "Empty" when there is none. */
    static String list(List<Object[]> rows) {
        if (rows.isEmpty()) return "Empty";
        StringBuilder text = new StringBuilder("h");
        for (Object[] row : rows) {
            text.append('\n');
            for (int i = 0; i < row.length; i++) text.append(i > 0 ? ":" : "").append(row[i]);
        }
        return text.append("\nn").append(rows.size()).toString();
    }

    /** The entries of a list the app sends as List.toString(), e.g. "[11, 12]". */
    static List<String> entries(String sent) {
        return Arrays.asList(sent.substring(1, sent.length() - 1).split(", ", -1));
    }

    static String usageInsert(FarmServer f, List<String> p) throws Exception {
        int count = Integer.parseInt(p.get(9));
        List<String> godowns = entries(p.get(4)), items = entries(p.get(5)), qtys = entries(p.get(6)),
                usedBy = entries(p.get(7)), remarks = entries(p.get(8));
        if (count < 1 || godowns.size() < count || items.size() < count || qtys.size() < count
                || usedBy.size() < count || remarks.size() < count) return "F";
        f.db.setAutoCommit(false);
        try {
            for (int i = 0; i < count; i++) {
                BigDecimal qty = new BigDecimal(qtys.get(i));
                if (f.update("UPDATE stock SET qty = qty - ? WHERE godown_id = ? AND item_id = ? AND qty >= ?",
                        qty, godowns.get(i), items.get(i), qty) == 0) {
                    f.db.rollback();
                    return "NegativeStock";
                }
                f.update("INSERT INTO usage_consumption(emp_id, stock_type, narration, godown_id, item_id, qty, amount,"
                        + " used_by, remark, entered_at) SELECT ?, ?, ?, ?, item_id, ?, ROUND(rate * ?, 2), ?, ?,"
                        + " CURRENT_TIMESTAMP FROM item WHERE item_id = ?", p.get(0), p.get(2), p.get(3),
                        godowns.get(i), qty, qty, usedBy.get(i), remarks.get(i), items.get(i));
            }
            f.db.commit();
            return "S";
        } catch (Exception e) {
            f.db.rollback();
            throw e;
        } finally {
            f.db.setAutoCommit(true);
        }
    }
}
