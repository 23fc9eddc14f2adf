// Stand-in for the app's own server (the PHP pages on clinic-directory.example, medvideos.example
// and app-backend.example), which can't be had here. It runs in the same JVM as the app under
// Robolectric, computes each answer from one data file (stubs/server/data.json unless another is
// given) and serves the pictures that the data names from stubs/server/img. The app's URLs stay as
// written: the JVM's http.proxyHost/http.proxyPort settings send them here.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Backend {

    private static HttpServer server;
    private static JSONObject data;

    /** Serves the given data file (the default one when null) and points the JVM's proxy here. */
    public static synchronized void start(String dataFile) throws Exception {
        File file = new File(dataFile == null ? "stubs/server/data.json" : dataFile);
        data = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", Backend::handle);
            server.start();
        }
        System.setProperty("http.proxyHost", server.getAddress().getHostString());
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    private static void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        byte[] body;
        try {
            String answer = answer(uri.getPath(), uri.getQuery() == null ? "" : uri.getQuery());
            body = answer != null ? answer.getBytes(StandardCharsets.UTF_8) : picture(uri.getPath());
        } catch (JSONException e) {
            body = null;
        }
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        if (body != null) {
            exchange.getResponseBody().write(body);
        }
        exchange.close();
    }

    private static String answer(String path, String query) throws JSONException {
        if (path.endsWith("/api/get_doctors.php")) {
            return directory();
        } else if (path.endsWith("/api/get_info_doctor.php")) {
            return info(parameter(query, "i"));
        } else if (path.endsWith("/api/get_type_videos.php")) {
            // type=A3A asks for specialty 3
            return orNull(videos("specialty", parameter(query, "type").replace("A", "")));
        } else if (path.endsWith("/api/get_apps.php")) {
            return data.getJSONArray("apps").toString();
        }
        return null;
    }

    /** A "T1<specialty>" title for each specialty that has doctors, then its doctors two to a row. */
    private static String directory() throws JSONException {
        JSONObject specialties = data.getJSONObject("specialties");
        JSONArray rows = new JSONArray();
        for (Iterator<String> numbers = specialties.keys(); numbers.hasNext(); ) {
            String number = numbers.next();
            List<JSONObject> doctors = select(data.getJSONArray("doctors"), "specialty", number);
            if (doctors.isEmpty()) {
                continue;
            }
            rows.put(new JSONObject().put("pic", "T1" + specialties.getString(number)));
            for (int i = 0; i < doctors.size(); i += 2) {
                JSONObject first = doctors.get(i);
                JSONObject row = new JSONObject().put("pic", first.getString("pic")).put("num", first.getString("id"));
                if (i + 1 < doctors.size()) {
                    JSONObject second = doctors.get(i + 1);
                    row.put("pic", row.getString("pic") + "," + second.getString("pic"));
                    row.put("num", row.getString("num") + "," + second.getString("id"));
                }
                rows.put(row);
            }
        }
        return rows.toString();
    }

    /** [the doctor]split[its videos]; the text null stands for an empty half. */
    private static String info(String id) throws JSONException {
        JSONArray doctor = new JSONArray();
        for (JSONObject d : select(data.getJSONArray("doctors"), "id", id)) {
            JSONObject shown = new JSONObject();
            for (String key : new String[]{"name", "description", "phone", "mob", "address", "pic"}) {
                shown.put(key, d.optString(key));
            }
            doctor.put(shown);
        }
        return orNull(doctor) + "split" + orNull(videos("doctor_id", id));
    }

    private static JSONArray videos(String key, String value) throws JSONException {
        JSONArray videos = new JSONArray();
        for (JSONObject v : select(data.getJSONArray("videos"), key, value)) {
            videos.put(new JSONObject().put("type", v.getString("type")).put("video", v.getString("video"))
                    .put("name", v.optString("name")).put("doctor", v.optString("doctor")));
        }
        return videos;
    }

    private static List<JSONObject> select(JSONArray rows, String key, String value) throws JSONException {
        List<JSONObject> selected = new ArrayList<>();
        for (int i = 0; i < rows.length(); i++) {
            if (rows.getJSONObject(i).optString(key).equals(value)) {
                selected.add(rows.getJSONObject(i));
            }
        }
        return selected;
    }

    private static String orNull(JSONArray array) {
        return array.length() == 0 ? "null" : array.toString();
    }

    private static String parameter(String query, String name) {
        for (String pair : query.split("&")) {
            if (pair.startsWith(name + "=")) {
                return pair.substring(name.length() + 1);
            }
        }
        return "";
    }

    /** A picture from stubs/server/img, or the thumbnail of a video in the data; else none. */
    private static byte[] picture(String path) throws JSONException, IOException {
        String[] parts = path.split("/");
        String name = parts.length > 0 ? parts[parts.length - 1] : "";
        if (path.matches("/vi/[^/]+/mqdefault.jpg") && !select(data.getJSONArray("videos"), "video", parts[2]).isEmpty()) {
            name = "thumb.png";
        }
        File file = new File("stubs/server/img", name);
        return file.isFile() ? Files.readAllBytes(file.toPath()) : null;
    }
}
