// Stand-in for the farm's web service "A-Bms": the endpoints of the app's start (server check,
// sign in, screen rights) and the release file that the Update button downloads.
package abms;

import java.nio.charset.StandardCharsets;

class Start {

    static void register(FarmServer farm) {
        farm.endpoints.put("LoginBreeder", Start::loginBreeder);
        farm.endpoints.put("Authentication", (f, p) -> String.valueOf(
                f.one("SELECT COUNT(*) FROM employee_right WHERE db_name = ? AND emp_id = ? AND screen = ?",
                        p.get(1), p.get(0), p.get(2)).toString().equals("1")));
        farm.rawEndpoints.put("CheckCurrentDateEntry", Start::checkCurrentDateEntry);
    }

    /**
     * SendDeviceDetails' JSON object {"1": dbName, "shed_batch": label, "Identity": "mortality" | "feedentry"}:
     * {"DateFlag":"1"} when today's entry of that kind exists for the shed-batch, else {"DateFlag":"0"}.
     */
    static String checkCurrentDateEntry(FarmServer farm, String body) throws Exception {
        org.json.JSONObject request = new org.json.JSONObject(body);
        String table = request.getString("Identity").equals("feedentry") ? "feed_entry" : "mort_entry";
        Object done = farm.one("SELECT COUNT(*) FROM " + table + " e JOIN placement p ON p.placement_id = e.placement_id"
                + " WHERE p.label = ? AND e.entry_date = CURRENT_DATE", request.getString("shed_batch"));
        return new org.json.JSONObject().put("DateFlag", ((Number) done).intValue() > 0 ? "1" : "0").toString();
    }

    /** GET: "SUCCESS_<release>"; POST [empId, password, dbName, appVersion]: "S_<db version>", "F" or "E". */
    static String loginBreeder(FarmServer farm, java.util.List<String> p) throws Exception {
        String release = (String) farm.one("SELECT version FROM app_release");
        if (p == null) return "SUCCESS_" + release;
        Object dbVersion = farm.one("SELECT db_version FROM farm_db WHERE db_name = ?", p.get(2));
        if (dbVersion == null || !release.equals(p.get(3))) return "E";
        Object found = farm.one("SELECT COUNT(*) FROM employee WHERE db_name = ? AND emp_id = ? AND password = ?",
                p.get(2), p.get(0), p.get(1));
        return found.toString().equals("1") ? "S_" + dbVersion : "F";
    }

    /** The release file: a stand-in, not a package signed like the app, so the app's check refuses it. */
    static byte[] releaseFile(FarmServer farm) {
        try {
            return ("BMS release " + farm.one("SELECT version FROM app_release")
                    + " (stand-in file, not a signed package)\n").getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            return new byte[0];
        }
    }
}
