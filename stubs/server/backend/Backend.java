// Stand-in for the app's own server (the PHP pages on clinic-directory.example, medvideos.example
// and app-backend.example), which can't be had here. It runs in the same JVM as the app under
// Robolectric, computes each answer from one data file (stubs/server/data.json unless another is
// given) and serves the pictures that the data names from stubs/server/img. The app's URLs stay as
// written: the JVM's https.proxyHost/https.proxyPort settings send them to a tunnel here, and the
// JVM trusts this server's own certificate (target/backend.p12, made with keytool) for those hosts.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class Backend {

    private static final char[] PASSWORD = "backend".toCharArray();
    private static HttpsServer server;
    private static ServerSocket tunnel;
    private static JSONObject data;

    /** Serves the given data file (the default one when null) and points the JVM's proxy here. */
    public static synchronized void start(String dataFile) throws Exception {
        File file = new File(dataFile == null ? "stubs/server/data.json" : dataFile);
        data = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        if (server == null) {
            SSLContext context = context();
            HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
            server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.setHttpsConfigurator(new HttpsConfigurator(context));
            server.createContext("/", Backend::handle);
            server.start();
            tunnel = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
            daemon(() -> {
                try {
                    while (true) {
                        Socket client = tunnel.accept();
                        daemon(() -> connect(client));
                    }
                } catch (IOException e) {
                    // the tunnel is closed
                }
            });
        }
        System.setProperty("https.proxyHost", tunnel.getInetAddress().getHostAddress());
        System.setProperty("https.proxyPort", String.valueOf(tunnel.getLocalPort()));
    }

    /** This server's key, made once for the app's hosts, as both its identity and the JVM's trust. */
    private static SSLContext context() throws Exception {
        File file = new File("target/backend.p12");
        if (!file.isFile() && new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-keystore", file.getPath(), "-storepass", new String(PASSWORD), "-alias", "backend", "-keyalg", "RSA",
                "-dname", "CN=backend", "-validity", "3650",
                "-ext", "SAN=dns:clinic-directory.example,dns:medvideos.example,dns:app-backend.example,dns:img.youtube.com")
                .inheritIO().start().waitFor() != 0) {
            throw new IOException("keytool failed");
        }
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(file)) {
            store.load(in, PASSWORD);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, PASSWORD);
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(store);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), trust.getTrustManagers(), null);
        return context;
    }

    /** Answers a CONNECT to any host with a tunnel to the server. */
    private static void connect(Socket client) {
        try (Socket c = client; Socket s = new Socket(server.getAddress().getAddress(), server.getAddress().getPort())) {
            InputStream in = c.getInputStream();
            String request = "";
            while (!request.endsWith("\r\n\r\n")) {
                int b = in.read();
                if (b < 0) {
                    return;
                }
                request += (char) b;
            }
            c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            Thread up = daemon(() -> copy(in, s));
            copy(s.getInputStream(), c);
            up.join();
        } catch (IOException | InterruptedException e) {
            // the app closed its connection
        }
    }

    private static void copy(InputStream in, Socket to) {
        try {
            OutputStream out = to.getOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            to.shutdownOutput();
        } catch (IOException e) {
            // either side closed
        }
    }

    private static Thread daemon(Runnable run) {
        Thread thread = new Thread(run);
        thread.setDaemon(true);
        thread.start();
        return thread;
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
