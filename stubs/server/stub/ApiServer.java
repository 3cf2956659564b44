// Working replacement for the app's company-database server, which can't be had here: the HTTP API
// that MainActivity and the fragments call (README), over an in-memory SQLite database built from
// schema.sql. Every answer is computed from that database.
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class ApiServer {
    public final Connection db;
    private final HttpServer http;

    public ApiServer(int port) throws Exception {
        db = DriverManager.getConnection("jdbc:sqlite::memory:");
        try (InputStream in = ApiServer.class.getResourceAsStream("/schema.sql");
             Statement st = db.createStatement()) {
            String schema = new String(in.readAllBytes(), StandardCharsets.UTF_8).replaceAll("(?m)^--.*$", "");
            for (String sql : schema.split(";\\s*\\n")) {
                if (!sql.isBlank()) st.executeUpdate(sql);
            }
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() throws SQLException {
        http.stop(0);
        db.close();
    }

    public static void main(String[] args) throws Exception {
        ApiServer server = new ApiServer(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("Listening on http://127.0.0.1:" + server.port());
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String[] path = (exchange.getRequestURI().getPath() + "/").split("/", 4);
        int status = 200;
        String answer;
        try {
            if (exchange.getRequestMethod().equals("POST")) {
                answer = post(path[1], new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            } else {
                answer = get(path[1], path[2]);
            }
        } catch (SecurityException e) {
            status = 403;
            answer = json("error", e.getMessage());
        } catch (Exception e) {
            status = 400;
            answer = json("error", String.valueOf(e.getMessage()));
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    // Every POST but /command is stored as a request; its ID keys the answers of the GETs.
    private String post(String path, JSONObject body) throws SQLException {
        String user = body.optString("UserName");
        String key = body.optString("SecretKey");
        String serverString = body.optString("ServerString");
        if (path.equals("login")) {
            if (value("SELECT 1 FROM Users WHERE UserName = ? AND UserPassword = ? AND SecretKey = ?",
                    user, body.optString("UserPassword"), key) == null) {
                throw new SecurityException("Неверный логин, пароль или ключ");
            }
        } else if (value("SELECT 1 FROM Users WHERE UserName = ? AND SecretKey = ?", user, key) == null) {
            throw new SecurityException("Неверный пользователь или ключ");
        } else if (path.equals("command")) {
            try (Statement st = db.createStatement()) {
                return "{\"count\":" + st.executeUpdate(serverString.replace("|||", ",")) + "}";
            }
        } else if (List.of("main", "function", "button", "add", "edit").contains(path)) {
            view(user, serverString);
        } else {
            throw new IllegalArgumentException("Неизвестный запрос " + path);
        }
        return "{\"id\":" + value("INSERT INTO Requests (UserName, Path, ServerString, OrderField) VALUES (?, ?, ?, ?) RETURNING ID",
                user, path, serverString, body.optString("OrderField")) + "}";
    }

    // For an id that has no answer of that kind the value is empty, and the app asks again.
    private String get(String path, String id) throws SQLException {
        String[] request = row("SELECT UserName, Path, ServerString, OrderField FROM Requests WHERE ID = ?", id);
        String kind = request == null ? "" : request[1];
        switch (path) {
            case "respcode":
                String secretKey = value("SELECT SecretKey FROM Codes WHERE Code = ?", id);
                return secretKey == null ? "\"\"" : json("SecretKey", secretKey);
            case "resp":
                return json("resp", !kind.equals("login") ? "" : String.join("", list(
                        "SELECT ViewName || '=' || Label || ';' FROM UserViews WHERE UserName = ? ORDER BY Pos", request[0])));
            case "respfield":
                return json("respField", List.of("main", "button", "add", "edit").contains(kind) ? fields(request) : "");
            case "respstring":
                return json("respString", kind.equals("main") ? rows(request) : "");
            case "respsubtable":
                if (!kind.equals("main")) return json("subTables", "");
                List<String> subTables = list("SELECT Button || '|' || SubView || '|' || SubColumn || '|' || MainColumn || '|' || Field"
                        + " FROM SubTables WHERE ViewName = ? ORDER BY Pos", view(request[0], request[2]));
                return json("subTables", subTables.isEmpty() ? "0" : subTables.size() + ";" + String.join("~", subTables));
            case "respfunction":
                String link = kind.equals("function") ? value("SELECT Link FROM UserViews WHERE UserName = ? AND ViewName = ?",
                        request[0], view(request[0], request[2])) : "";
                return json("functions", link == null ? "0" : link);
            default:
                throw new IllegalArgumentException("Неизвестный запрос " + path);
        }
    }

    /**
     * The view that a ServerString "view;first;count[;subview;a|b|value]" reads: the user's own view,
     * or one of its sub-tables. Names can't be parameters, so only these reach the SQL.
     */
    private String view(String user, String serverString) throws SQLException {
        String[] parts = serverString.split(";");
        if (value("SELECT 1 FROM UserViews WHERE UserName = ? AND ViewName = ?", user, parts[0]) == null) {
            throw new SecurityException("Нет доступа к " + parts[0]);
        }
        if (parts.length < 5) return parts[0];
        if (value("SELECT 1 FROM SubTables WHERE ViewName = ? AND SubView = ?", parts[0], parts[3]) == null) {
            throw new SecurityException("Нет доступа к " + parts[3]);
        }
        return parts[3];
    }

    /** Each column of the view as {name, type}, type as the app names it. */
    private List<String[]> columns(String view) throws SQLException {
        List<String[]> columns = new ArrayList<>();
        try (Statement st = db.createStatement(); ResultSet rs = st.executeQuery("PRAGMA table_info(" + view + ")")) {
            while (rs.next()) {
                String type = rs.getString("type").toUpperCase();
                columns.add(new String[]{rs.getString("name"), type.contains("INT") ? "Int32" : type.contains("REAL") ? "Double"
                        : type.contains("BOOL") ? "Boolean" : type.contains("DATE") ? "DateTime" : "String"});
            }
        }
        return columns;
    }

    /** Headers "COLUMN=Title;" (/main), rights (/button), the form "COLUMN=Title=Type;" (/add), with "=Value" (/edit). */
    private String fields(String[] request) throws SQLException {
        String view = view(request[0], request[2]);
        if (request[1].equals("button")) {
            return value("SELECT Rights FROM UserViews WHERE UserName = ? AND ViewName = ?", request[0], view);
        }
        List<String[]> columns = columns(view);
        String[] values = request[1].equals("edit")
                ? row("SELECT * FROM " + view + " WHERE ID = ?", request[2].split(";")[1]) : null;
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < columns.size(); i++) {
            String[] column = columns.get(i);
            String title = value("SELECT Title FROM Titles WHERE ViewName = ? AND ColumnName = ?", view, column[0]);
            out.append(column[0]).append('=').append(title == null ? column[0] : title);
            if (!request[1].equals("main")) out.append('=').append(column[1]);
            if (values != null) {
                String value = values[i] == null ? "" : values[i];
                out.append('=').append(column[1].equals("DateTime") ? date(value) : value);
            }
            out.append(';');
        }
        return out.toString();
    }

    /** Rows first..first+count-1 of the view (or of the sub-table rows linked to value), each {"cell",,,"cell"}. */
    private String rows(String[] request) throws SQLException {
        String[] parts = request[2].split(";");
        String view = view(request[0], request[2]);
        List<String[]> columns = columns(view);
        List<String> names = new ArrayList<>();
        for (String[] column : columns) names.add(column[0].toUpperCase());
        List<String> args = new ArrayList<>();
        String sql = "SELECT * FROM " + view;
        if (parts.length > 4) {
            String[] link = parts[4].split("\\|");
            if (!names.contains(link[0].toUpperCase())) throw new IllegalArgumentException("Нет столбца " + link[0]);
            sql += " WHERE " + link[0] + " = ?";
            args.add(link.length > 2 ? link[2] : "");
        }
        Matcher order = Pattern.compile("(\\w+)( DESC)?", Pattern.CASE_INSENSITIVE).matcher(request[3].trim());
        if (order.matches() && names.contains(order.group(1).toUpperCase())) {
            sql += " ORDER BY " + order.group(1) + (order.group(2) == null ? "" : " DESC");
        }
        args.add(parts[2]);
        args.add(String.valueOf(Integer.parseInt(parts[1]) - 1));
        List<String> rows = new ArrayList<>();
        try (PreparedStatement st = prepare(sql + " LIMIT ? OFFSET ?", args.toArray(new String[0])); ResultSet rs = st.executeQuery()) {
            while (rs.next()) {
                List<String> cells = new ArrayList<>();
                for (int i = 0; i < columns.size(); i++) {
                    String value = rs.getString(i + 1);
                    String type = columns.get(i)[1];
                    if (value != null && type.equals("DateTime")) value = date(value) + " 0:00:00";
                    if (value != null && type.equals("Boolean")) value = value.equals("0") ? "False" : "True";
                    cells.add("\"" + (value == null ? "" : value) + "\"");
                }
                rows.add("{" + String.join(",,,", cells) + "}");
            }
        }
        return String.join(",", rows);
    }

    /** A stored date (yyyy-MM-dd as seeded, or d/M/yyyy, d.M.yyyy, d-M-yyyy as the app writes it) as dd.MM.yyyy. */
    private static String date(String value) {
        Matcher iso = Pattern.compile("(\\d{4})-(\\d{1,2})-(\\d{1,2}).*").matcher(value);
        Matcher app = Pattern.compile("(\\d{1,2})[./-](\\d{1,2})[./-](\\d{4}).*").matcher(value);
        if (iso.matches()) return String.format("%02d.%02d.%s", Integer.parseInt(iso.group(3)), Integer.parseInt(iso.group(2)), iso.group(1));
        if (app.matches()) return String.format("%02d.%02d.%s", Integer.parseInt(app.group(1)), Integer.parseInt(app.group(2)), app.group(3));
        return value;
    }

    private PreparedStatement prepare(String sql, String... args) throws SQLException {
        PreparedStatement st = db.prepareStatement(sql);
        for (int i = 0; i < args.length; i++) st.setString(i + 1, args[i]);
        return st;
    }

    /** The first row of the query, every column as text; null if there is none. */
    private String[] row(String sql, String... args) throws SQLException {
        try (PreparedStatement st = prepare(sql, args); ResultSet rs = st.executeQuery()) {
            if (!rs.next()) return null;
            String[] row = new String[rs.getMetaData().getColumnCount()];
            for (int i = 0; i < row.length; i++) row[i] = rs.getString(i + 1);
            return row;
        }
    }

    private String value(String sql, String... args) throws SQLException {
        String[] row = row(sql, args);
        return row == null ? null : row[0];
    }

    private List<String> list(String sql, String... args) throws SQLException {
        List<String> list = new ArrayList<>();
        try (PreparedStatement st = prepare(sql, args); ResultSet rs = st.executeQuery()) {
            while (rs.next()) list.add(rs.getString(1));
        }
        return list;
    }

    private static String json(String key, String value) {
        StringBuilder out = new StringBuilder("{\"" + key + "\":\"");
        for (char c : value.toCharArray()) {
            if (c == '"' || c == '\\') out.append('\\').append(c);
            else if (c < ' ') out.append(String.format("\\u%04x", (int) c));
            else out.append(c);
        }
        return out.append("\"}").toString();
    }
}
