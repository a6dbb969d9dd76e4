/*
 * Stand-in for the assessment server, which can't be had here: a small HTTP server with only the
 * endpoints the app calls. Its devices, schools, classes, subjects, chapters and questions come
 * from seed.json beside it; the visits it receives live in memory.
 * Start: AssessmentServer.main(port); the app reaches it through -Dlad.server=http://127.0.0.1:PORT/.
 */
package assessment;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Every request goes through handle(), which takes the endpoint from the URI path without its
 * leading slash and reads the query parameters, or for save_assessment the data field of the
 * form-encoded body. It answers in JSON with status 200, 404 for an unknown path, or 400 when a
 * RuntimeException such as malformed JSON or a missing or badly formed date escapes the endpoint.
 * Endpoints tied to a device give the unregistered envelope when the device id is not in the seed.
 * save_assessment stores a copy of the inner data object and echoes its return_id as remove_able.
 * check_visit_history reads those stored visits back, keeps the device's visits whose capture day
 * falls within the inclusive date range, and counts the distinct days and schools among them. The
 * synchronized visits and tokens collections are also read by the public accessors.
 */
public class AssessmentServer {
    private final JsonObject seed;
    private final HttpServer http;
    private final List<JsonObject> visits = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, String> tokens = Collections.synchronizedMap(new HashMap<>());

    public AssessmentServer(int port) throws IOException {
        seed = JsonParser.parseReader(new InputStreamReader(
                AssessmentServer.class.getResourceAsStream("/seed.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public static void main(String[] args) throws IOException {
        AssessmentServer server = new AssessmentServer(Integer.parseInt(args[0]));
        System.out.println("Assessment server stand-in on " + server.url());
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** The visits received so far, each as the record the app sent. */
    public List<JsonObject> visits() {
        synchronized (visits) {
            return new ArrayList<>(visits);
        }
    }

    /** The push token that a device last sent with validate_device. */
    public String token(String deviceId) {
        return tokens.get(deviceId);
    }

    /** The seed's rows of one kind (devices, schools, classes, subjects, chapters, questions). */
    public JsonArray seed(String kind) {
        return seed.getAsJsonArray(kind);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> q = params(exchange.getRequestURI().getRawQuery());
        String path = exchange.getRequestURI().getPath().substring(1);
        JsonObject answer;
        int status = 200;
        try {
            switch (path) {
                case "get_schools_and_grades":
                    answer = schoolsAndGrades(q.get("imei_no"));
                    break;
                case "validate_device":
                    answer = validate(q.get("imei_code"), q.get("device_token"));
                    break;
                case "sync_question_bank":
                    answer = questions(q.get("imei_number"), q.get("class"));
                    break;
                case "sync_chapters_and_subjects":
                    answer = chaptersAndSubjects(q.get("imei_number"));
                    break;
                case "check_visit_history":
                    answer = history(q.get("imei_number"), q.get("start_date"), q.get("end_date"));
                    break;
                case "save_assessment":
                    String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                    answer = save(params(body).get("data"));
                    break;
                default:
                    status = 404;
                    answer = failure("No such endpoint: " + path);
            }
        } catch (RuntimeException e) {
            status = 400;
            answer = failure("Malformed request: " + e.getMessage());
        }
        byte[] bytes = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> params(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    private JsonObject device(String id) {
        for (JsonElement d : seed("devices")) {
            if (d.getAsJsonObject().get("id").getAsString().equals(id)) {
                return d.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject school(String id) {
        for (JsonElement s : seed("schools")) {
            if (s.getAsJsonObject().get("school_id").getAsString().equals(id)) {
                return s.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject unregistered() {
        JsonObject o = new JsonObject();
        o.addProperty("error", true);
        o.addProperty("is_registered", 0);
        o.addProperty("msg", "This device is not registered");
        return o;
    }

    private static JsonObject registered(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("error", false);
        o.addProperty("is_registered", 1);
        o.addProperty("msg", msg);
        return o;
    }

    private static JsonObject failure(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("success", false);
        o.addProperty("msg", msg);
        return o;
    }

    private JsonObject schoolsAndGrades(String deviceId) {
        JsonObject device = device(deviceId);
        if (device == null) {
            return unregistered();
        }
        JsonArray schools = new JsonArray();
        for (JsonElement id : device.getAsJsonArray("schools")) {
            schools.add(school(id.getAsString()));
        }
        JsonObject o = registered("Schools and classes of this device");
        o.add("schools", schools);
        o.add("classes", seed("classes"));
        return o;
    }

    private JsonObject validate(String deviceId, String token) {
        JsonObject device = device(deviceId);
        if (device == null) {
            return unregistered();
        }
        tokens.put(deviceId, token);
        JsonObject assessor = new JsonObject();
        assessor.add("mea_name", device.get("mea_name"));
        JsonObject data = new JsonObject();
        data.add("assessor", assessor);
        JsonObject o = registered("Device is registered");
        o.add("data", data);
        return o;
    }

    private JsonObject questions(String deviceId, String classId) {
        if (device(deviceId) == null) {
            return unregistered();
        }
        JsonArray questions = new JsonArray();
        for (JsonElement q : seed("questions")) {
            if (q.getAsJsonObject().get("class_id").getAsString().equals(classId)) {
                questions.add(q);
            }
        }
        JsonObject o = registered("Questions of class " + classId);
        o.add("questions", questions);
        return o;
    }

    private JsonObject chaptersAndSubjects(String deviceId) {
        if (device(deviceId) == null) {
            return unregistered();
        }
        JsonObject o = registered("Chapters and subjects");
        o.add("chapters", seed("chapters"));
        o.add("subjects", seed("subjects"));
        return o;
    }

    private JsonObject save(String data) {
        JsonObject record = JsonParser.parseString(data).getAsJsonObject().getAsJsonObject("data");
        JsonObject device = device(record.has("imei_code") ? record.get("imei_code").getAsString() : null);
        if (device == null) {
            return failure("This device is not registered");
        }
        if (!record.has("school_id") || school(record.get("school_id").getAsString()) == null || !record.has("return_id")) {
            return failure("The record needs a known school and a return_id");
        }
        JsonObject visit = record.deepCopy();
        visits.add(visit);
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        o.addProperty("msg", "Record saved");
        o.addProperty("remove_able", record.get("return_id").getAsString());
        return o;
    }

    private JsonObject history(String deviceId, String start, String end) {
        JsonObject device = device(deviceId);
        if (device == null) {
            return unregistered();
        }
        if (!start.matches("\\d{4}-\\d{2}-\\d{2}") || !end.matches("\\d{4}-\\d{2}-\\d{2}")) {
            throw new IllegalArgumentException("dates must be yyyy-MM-dd");
        }
        Set<String> days = new TreeSet<>();
        Set<String> schoolIds = new TreeSet<>();
        JsonArray schools = new JsonArray();
        for (JsonObject visit : visits()) {
            // The app writes capture dates as yyyy/MM/dd HH:mm:ss.
            String day = visit.get("capture_date").getAsString().substring(0, 10).replace('/', '-');
            if (!visit.get("imei_code").getAsString().equals(deviceId) || day.compareTo(start) < 0 || day.compareTo(end) > 0) {
                continue;
            }
            String schoolId = visit.get("school_id").getAsString();
            days.add(day);
            schoolIds.add(schoolId);
            JsonObject row = school(schoolId).deepCopy();
            row.addProperty("school_status", visit.get("school_status").getAsString());
            row.addProperty("visit_date", day);
            schools.add(row);
        }
        JsonObject summary = new JsonObject();
        summary.add("mea_id", device.get("mea_id"));
        summary.add("mea_name", device.get("mea_name"));
        summary.addProperty("visited_days", String.valueOf(days.size()));
        summary.addProperty("visited_schools", String.valueOf(schoolIds.size()));
        JsonObject data = new JsonObject();
        data.add("summary", summary);
        data.add("schools", schools);
        JsonObject o = registered("Visit history");
        o.add("data", data);
        return o;
    }
}
