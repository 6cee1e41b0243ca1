// Stand-in for the farm's web service "A-Bms", which we don't have: a small JDK HTTP server that
// answers at /A-Bms/<Endpoint> as the app's callers expect, on an embedded H2 database that it
// creates at start from farm.sql. It serves only the endpoints that the app calls.
package abms;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class FarmServer {

    /** An endpoint that takes the JSON array of strings and answers the payload that HTTPPoster reads. */
    public interface Endpoint {
        String answer(FarmServer farm, List<String> params) throws Exception;
    }

    /** An endpoint that takes the raw request body and answers the whole reply body. */
    public interface RawEndpoint {
        String answer(FarmServer farm, String body) throws Exception;
    }

    static final AtomicInteger DATABASES = new AtomicInteger();

    public final Map<String, Endpoint> endpoints = new HashMap<>();
    public final Map<String, RawEndpoint> rawEndpoints = new HashMap<>();
    public final Connection db;
    final HttpServer http;

    public static void main(String[] args) throws Exception {
        FarmServer farm = start(Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("bms.port", "8080")));
        System.out.println("bms.url=" + farm.baseUrl());
        System.out.println("bms.apk=" + farm.apkUrl());
    }

    public static FarmServer start(int port) throws Exception {
        return new FarmServer(port);
    }

    FarmServer(int port) throws Exception {
        Class.forName("org.h2.Driver");
        db = DriverManager.getConnection("jdbc:h2:mem:farm" + DATABASES.incrementAndGet() + ";DB_CLOSE_DELAY=-1");
        try (InputStream in = FarmServer.class.getResourceAsStream("/farm.sql")) {
            org.h2.tools.RunScript.execute(db, new InputStreamReader(in, StandardCharsets.UTF_8));
        }
        Start.register(this);
        Mortality.register(this);
        FeedWeight.register(this);
        EggsReading.register(this);
        MedicineExpense.register(this);
        GradingDashboard.register(this);
        Stock.register(this);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/A-Bms/", this::serve);
        http.createContext("/Bms.apk", exchange -> reply(exchange, 200, Start.releaseFile(this)));
        http.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/A-Bms/";
    }

    public String apkUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/Bms.apk";
    }

    public void stop() throws Exception {
        http.stop(0);
        db.createStatement().execute("SHUTDOWN");
    }

    synchronized void serve(HttpExchange exchange) throws java.io.IOException {
        String name = exchange.getRequestURI().getPath().substring("/A-Bms/".length());
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        try {
            if (exchange.getRequestMethod().equals("GET")) {
                answer(exchange, endpoints.get(name).answer(this, null));
            } else if (rawEndpoints.containsKey(name)) {
                reply(exchange, 200, rawEndpoints.get(name).answer(this, body).getBytes(StandardCharsets.UTF_8));
            } else {
                JSONArray array = new JSONArray(body);
                List<String> params = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) params.add(array.isNull(i) ? null : array.getString(i));
                answer(exchange, endpoints.get(name).answer(this, params));
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply(exchange, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    static void answer(HttpExchange exchange, String payload) throws java.io.IOException {
        reply(exchange, 200, new JSONArray().put(payload).toString().getBytes(StandardCharsets.UTF_8));
    }

    static void reply(HttpExchange exchange, int status, byte[] bytes) throws java.io.IOException {
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** A decimal without trailing zeros, e.g. 20.000 as "20" and 5.500 as "5.5". */
    public static String plain(Object number) {
        return ((java.math.BigDecimal) number).stripTrailingZeros().toPlainString();
    }

    /** Whether the farm database that a request names exists. */
    public boolean known(String dbName) throws Exception {
        return ((Number) one("SELECT COUNT(*) FROM farm_db WHERE db_name = ?", dbName)).intValue() == 1;
    }

    /** Rows of a query, each as an array of its columns; values are passed as parameters. */
    public List<Object[]> rows(String sql, Object... args) throws Exception {
        try (PreparedStatement st = prepare(sql, args); ResultSet rs = st.executeQuery()) {
            List<Object[]> rows = new ArrayList<>();
            int n = rs.getMetaData().getColumnCount();
            while (rs.next()) {
                Object[] row = new Object[n];
                for (int i = 0; i < n; i++) row[i] = rs.getObject(i + 1);
                rows.add(row);
            }
            return rows;
        }
    }

    /** The first column of the first row, or null when there is no row. */
    public Object one(String sql, Object... args) throws Exception {
        List<Object[]> rows = rows(sql, args);
        return rows.isEmpty() ? null : rows.get(0)[0];
    }

    public int update(String sql, Object... args) throws Exception {
        try (PreparedStatement st = prepare(sql, args)) {
            return st.executeUpdate();
        }
    }

    /** Runs an insert and answers the generated key. */
    public long insert(String sql, Object... args) throws Exception {
        try (PreparedStatement st = db.prepareStatement(sql, java.sql.Statement.RETURN_GENERATED_KEYS)) {
            for (int i = 0; i < args.length; i++) st.setObject(i + 1, args[i]);
            st.executeUpdate();
            try (ResultSet keys = st.getGeneratedKeys()) {
                keys.next();
                return keys.getLong(1);
            }
        }
    }

    PreparedStatement prepare(String sql, Object... args) throws Exception {
        PreparedStatement st = db.prepareStatement(sql);
        for (int i = 0; i < args.length; i++) st.setObject(i + 1, args[i]);
        return st;
    }
}
