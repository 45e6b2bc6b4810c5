/*
 * Stand-in for the app's backend server (http://<host>//Divine.php/<Controller>/<action>), which
 * can't be had. A small working replacement: it keeps users, halls (venues), deceased, messages
 * (dailies), files, banners and one release in memory, starts from stubs/seed.json and the files
 * in stubs/files, and answers the app's requests from that state on 127.0.0.1 port 80 (stubs/hosts
 * points the app's host names here). Answers are JSON: RetCode "0000" and Data on success, another
 * RetCode with a RetMsg on a refusal.
 */
package stub;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class StubServer {

    private static final Gson GSON = new Gson();
    private static HttpServer server;

    private static Map<String, List<Map<String, String>>> tables;
    private static Map<String, byte[]> files;
    /** While set, every call fails with 503, as a server that is down. */
    public static volatile boolean down;

    /** Starts the server once and resets its state to the seed. */
    public static synchronized void start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
            server.createContext("/", StubServer::handle);
            server.setExecutor(Executors.newFixedThreadPool(4));
            server.start();
        }
        reset();
    }

    public static synchronized void reset() throws IOException {
        down = false;
        String seed = new String(Files.readAllBytes(new File("stubs/seed.json").toPath()), StandardCharsets.UTF_8);
        Map<String, Object> data = GSON.fromJson(seed, new TypeToken<Map<String, Object>>() {}.getType());
        tables = new HashMap<>();
        for (String name : Arrays.asList("users", "venues", "friends", "dailies", "banners", "release")) {
            tables.put(name, GSON.fromJson(GSON.toJson(data.get(name)),
                    new TypeToken<List<Map<String, String>>>() {}.getType()));
        }
        files = new HashMap<>();
        Map<String, String> seedFiles = GSON.fromJson(GSON.toJson(data.get("files")),
                new TypeToken<Map<String, String>>() {}.getType());
        for (Map.Entry<String, String> file : seedFiles.entrySet()) {
            files.put(file.getKey(), Files.readAllBytes(new File("stubs/files", file.getValue()).toPath()));
        }
    }

    /** A row of a table, for tests that check what the app's calls changed. */
    public static synchronized Map<String, String> row(String table, String id) {
        return find(table, "id", id);
    }

    public static synchronized List<Map<String, String>> rows(String table) {
        return new ArrayList<>(tables.get(table));
    }

    private static void handle(HttpExchange exchange) throws IOException {
        if (down) {
            send(exchange, 503, "text/plain", "down".getBytes(StandardCharsets.UTF_8));
            return;
        }
        try {
            // "//Divine.php/..." reads as an authority, so the action is cut from the whole target
            String path = exchange.getRequestURI().toString().split("\\?")[0];
            String action = path.substring(path.indexOf("Divine.php/") + "Divine.php/".length());
            Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
            byte[] body = readAll(exchange.getRequestBody());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            byte[] upload = null;
            if (type != null && type.startsWith("multipart/form-data")) {
                upload = filePart(body, type.substring(type.indexOf("boundary=") + "boundary=".length()).split(";")[0]);
            } else {
                params.putAll(parse(new String(body, StandardCharsets.UTF_8)));
            }
            Object answer;
            synchronized (StubServer.class) {
                answer = call(action, params, upload);
            }
            if (answer instanceof byte[]) {
                send(exchange, 200, "application/octet-stream", (byte[]) answer);
            } else if (answer == null) {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static Object call(String action, Map<String, String> p, byte[] upload) {
        String id = p.get("id");
        switch (action) {
            case "User/addUser": {
                if (find("users", "phone", p.get("phone")) != null) {
                    return fail("手机号已注册");
                }
                Map<String, String> user = pick(p, "phone", "user_name", "password");
                user.put("menony", "200");
                return ok(insert("users", user));
            }
            case "User/login": {
                Map<String, String> user = find("users", "phone", p.get("phone"));
                if (user == null || !user.get("password").equals(p.get("password"))) {
                    return fail("手机号或密码错误");
                }
                Map<String, String> copy = new LinkedHashMap<>(user);
                copy.remove("password");
                return ok(copy);
            }
            case "User/updateMoney": {
                Map<String, String> user = find("users", "id", id);
                if (user == null) {
                    return fail("用户不存在");
                }
                int money = Integer.parseInt(p.get("money")) * ("-1".equals(p.get("type")) ? -1 : 1);
                int balance = Integer.parseInt(user.get("menony")) + money;
                if (balance < 0) {
                    return fail("元宝不足");
                }
                user.put("menony", String.valueOf(balance));
                return ok(user.get("menony"));
            }
            case "User/updatePassword": {
                Map<String, String> user = find("users", "id", id);
                if (user == null || !user.get("password").equals(p.get("password"))) {
                    return fail("原密码错误");
                }
                user.put("password", p.get("newPassword"));
                return ok("");
            }
            case "Venue/addVenue": {
                Map<String, String> venue = pick(p, "user_id", "name", "type", "mode_type", "mould_src",
                        "articles_src", "florals_src");
                venue.put("inscriptions", "");
                venue.put("create_time", now());
                return ok(insert("venues", venue));
            }
            case "Venue/getVenue":
                return found(find("venues", "id", id), "纪念馆不存在");
            case "Venue/getUserVenue":
                return ok(filter("venues", "user_id", p.get("user_id")));
            case "Venue/newVenueList":
                return ok(newest(tables.get("venues")));
            case "Venue/update":
                return update("venues", id, pick(p, "inscriptions", "mould_src"), "纪念馆不存在");
            case "Venue/addFloral":
                return append(id, "florals_src", p.get("floral"));
            case "Venue/addArticle":
                return append(id, "articles_src", p.get("article"));
            case "Venue/delVenue":
                if (!tables.get("venues").remove(find("venues", "id", id))) {
                    return fail("纪念馆不存在");
                }
                tables.get("friends").removeAll(filter("friends", "venue_id", id));
                tables.get("dailies").removeAll(filter("dailies", "venue_id", id));
                return ok("");
            case "DieFriend/addDieFriend": {
                Map<String, String> friend = pick(p, "user_id", "venue_id", "type", "photo", "name", "birth", "die", "about");
                friend.put("treasure", "0");
                friend.put("kinship", "0");
                friend.put("create_time", now());
                return ok(insert("friends", friend));
            }
            case "DieFriend/getDieFriend":
                return found(find("friends", "id", id), "逝者不存在");
            case "DieFriend/updateDieFriend":
                return update("friends", id, pick(p, "user_id", "photo", "name", "birth", "die", "about"), "逝者不存在");
            case "DieFriend/delDieFriend":
                return tables.get("friends").remove(find("friends", "id", id)) ? ok("") : fail("逝者不存在");
            case "DieFriend/getByVenueID":
                return ok(filter("friends", "venue_id", p.get("venue_id")));
            case "DieFriend/userList":
                return ok(filter("friends", "user_id", p.get("user_id")));
            case "DieFriend/todayList": {
                String today = LocalDate.now().format(DateTimeFormatter.ofPattern("-MM-dd"));
                List<Map<String, String>> list = new ArrayList<>();
                for (Map<String, String> friend : tables.get("friends")) {
                    if (friend.get("die") != null && friend.get("die").endsWith(today)) {
                        list.add(friend);
                    }
                }
                return ok(list);
            }
            case "DieFriend/recommedList": {
                List<Map<String, String>> list = new ArrayList<>(tables.get("friends"));
                list.sort(Comparator.comparingInt((Map<String, String> f) -> number(f.get("treasure")) + number(f.get("kinship"))).reversed());
                return ok(list.subList(0, Math.min(10, list.size())));
            }
            case "DieFriend/goodList":
                return ok(filter("friends", "type", p.get("type")));
            case "DieFriend/updateTreasureKinship":
                for (String friendId : id.split(",")) {
                    Map<String, String> friend = find("friends", "id", friendId);
                    if (friend == null) {
                        return fail("逝者不存在");
                    }
                    friend.put("treasure", String.valueOf(number(friend.get("treasure")) + number(p.get("size"))));
                    friend.put("kinship", String.valueOf(number(friend.get("kinship")) + 1));
                }
                return ok("");
            case "Daily/addDaily": {
                Map<String, String> daily = pick(p, "venue_id", "venue_name", "user_name", "content");
                daily.put("create_time", now());
                return ok(insert("dailies", daily));
            }
            case "Daily/delDaily":
                return tables.get("dailies").remove(find("dailies", "id", id)) ? ok("") : fail("留言不存在");
            case "Daily/newDailyList":
                return ok(newest(tables.get("dailies")));
            case "Daily/venueDailyList":
                return ok(newest(filter("dailies", "venue_id", p.get("venue_id"))));
            case "System/recommedList":
                return ok(tables.get("banners"));
            case "System/getVersions": {
                Map<String, String> release = new LinkedHashMap<>(tables.get("release").get(0));
                release.remove("file");
                return ok(release);
            }
            case "System/apkDown":
                return files.get(tables.get("release").get(0).get("file"));
            case "File/upload":
                if (upload == null) {
                    return fail("没有文件");
                }
                String fileId = String.valueOf(files.size() + 1);
                files.put(fileId, upload);
                return ok(fileId);
            case "File/download":
                return id == null ? null : files.get(id);
            default:
                return null;
        }
    }

    private static Map<String, Object> ok(Object data) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("RetCode", "0000");
        answer.put("RetMsg", "成功");
        answer.put("Data", data);
        return answer;
    }

    private static Map<String, Object> fail(String message) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("RetCode", "1001");
        answer.put("RetMsg", message);
        return answer;
    }

    private static Object found(Map<String, String> row, String message) {
        return row == null ? fail(message) : ok(row);
    }

    private static Object update(String table, String id, Map<String, String> values, String message) {
        Map<String, String> row = find(table, "id", id);
        if (row == null) {
            return fail(message);
        }
        row.putAll(values);
        return ok("");
    }

    private static Object append(String venueId, String field, String value) {
        Map<String, String> venue = find("venues", "id", venueId);
        if (venue == null || value == null) {
            return fail("纪念馆不存在");
        }
        String old = venue.get(field);
        venue.put(field, old == null || old.isEmpty() ? value : old + "," + value);
        return ok("");
    }

    private static Map<String, String> find(String table, String key, String value) {
        for (Map<String, String> row : tables.get(table)) {
            if (value != null && value.equals(row.get(key))) {
                return row;
            }
        }
        return null;
    }

    private static List<Map<String, String>> filter(String table, String key, String value) {
        List<Map<String, String>> list = new ArrayList<>();
        for (Map<String, String> row : tables.get(table)) {
            if (value != null && value.equals(row.get(key))) {
                list.add(row);
            }
        }
        return list;
    }

    private static List<Map<String, String>> newest(List<Map<String, String>> rows) {
        List<Map<String, String>> list = new ArrayList<>(rows);
        list.sort(Comparator.comparing((Map<String, String> row) -> row.get("create_time"))
                .thenComparingInt(row -> number(row.get("id"))).reversed());
        return list;
    }

    private static String insert(String table, Map<String, String> row) {
        int next = 1;
        for (Map<String, String> other : tables.get(table)) {
            next = Math.max(next, number(other.get("id")) + 1);
        }
        Map<String, String> stored = new LinkedHashMap<>();
        stored.put("id", String.valueOf(next));
        stored.putAll(row);
        tables.get(table).add(stored);
        return stored.get("id");
    }

    private static Map<String, String> pick(Map<String, String> params, String... keys) {
        Map<String, String> row = new LinkedHashMap<>();
        for (String key : keys) {
            if (params.containsKey(key)) {
                row.put(key, params.get(key));
            }
        }
        return row;
    }

    private static int number(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    private static Map<String, String> parse(String query) throws UnsupportedEncodingException {
        Map<String, String> params = new HashMap<>();
        if (query == null || query.isEmpty()) {
            return params;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    /** The bytes of the multipart part named "file", or null. */
    private static byte[] filePart(byte[] body, String boundary) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary)) {
            int start = part.indexOf("\r\n\r\n");
            if (start > 0 && part.substring(0, start).contains("name=\"file\"")) {
                return part.substring(start + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            }
        }
        return null;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
