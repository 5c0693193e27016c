/*
 * Backend stand-in: one small in-process server for all the placeholder hosts (*.example) that the app's
 * Api classes call, HTTP on 127.0.0.1:80 and HTTPS on 127.0.0.1:443. Not the real backend: written from the
 * callers, it keeps its data in memory, seeded from seed.json beside it, and computes every answer from the
 * request and that data. Tests and the start command call Backend.start(); the JVM's hosts file
 * (-Djdk.net.hosts.file) and trust store point the app's hosts at it.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executors;
import java.util.function.Supplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class Backend {
    /** Answers one request. */
    public interface Handler {
        Reply handle(Request request) throws Exception;
    }

    public static class Request {
        public String method, host, path, body, auth;
        public Map<String, String> query = new LinkedHashMap<>();
        /** Groups of the route's path pattern. */
        public Matcher match;

        public JSONObject json() throws Exception {
            return new JSONObject(body.isEmpty() ? "{}" : body);
        }

        public String group(int i) {
            return match.group(i);
        }
    }

    public static class Reply {
        public final int status;
        public final String body;
        /** A picture (PNG) sent instead of body when set. */
        public byte[] bytes;

        public Reply(int status, Object body) {
            this.status = status;
            this.body = body == null ? "" : body.toString();
        }
    }

    private static class Route {
        String method, host;
        Pattern path;
        Handler handler;
    }

    private static final List<Route> routes = new ArrayList<>();
    /** The data, loaded from seed.json; handlers read and change it under this lock. */
    public static JSONObject data;

    public static void route(String method, String host, String pathRegex, Handler handler) {
        Route r = new Route();
        r.method = method;
        r.host = host;
        r.path = Pattern.compile(pathRegex);
        r.handler = handler;
        routes.add(r);
    }

    /**
     * Starts the servers once per JVM. Robolectric loads this class once per sandbox; when a test of another
     * sandbox calls start(), its copy takes over the running servers and their data, so the data a test reads
     * is the live one.
     */
    public static synchronized void start() {
        Properties jvm = System.getProperties();
        if (jvm.get("backend.owner") == Backend.class) return;
        @SuppressWarnings("unchecked")
        Supplier<String> previous = (Supplier<String>) jvm.get("backend.handoff");
        try (InputStream in = Backend.class.getResourceAsStream("/seed.json")) {
            data = new JSONObject(previous != null ? previous.get() : new String(readAll(in), StandardCharsets.UTF_8));
            if (routes.isEmpty()) Routes.registerAll();
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
            HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
            char[] pass = "changeit".toCharArray();
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (FileInputStream f = new FileInputStream(System.getProperty("volvo.net.dir") + "/server.p12")) {
                ks.load(f, pass);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, pass);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            HttpServer[] servers = {http, https};
            for (HttpServer s : servers) {
                s.createContext("/", Backend::serve);
                s.setExecutor(Executors.newCachedThreadPool());
                s.start();
            }
            jvm.put("backend.handoff", (Supplier<String>) () -> {
                synchronized (Backend.class) {
                    for (HttpServer s : servers) s.stop(0);
                    return data.toString();
                }
            });
            jvm.put("backend.owner", Backend.class);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static void serve(HttpExchange ex) {
        try {
            Request req = new Request();
            req.method = ex.getRequestMethod();
            req.host = ex.getRequestHeaders().getFirst("Host").replaceAll(":\\d+$", "");
            req.path = ex.getRequestURI().getPath();
            req.auth = ex.getRequestHeaders().getFirst("Authorization");
            if (req.auth == null) req.auth = "";
            req.body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
            String q = ex.getRequestURI().getRawQuery();
            if (q != null) {
                for (String pair : q.split("&")) {
                    int i = pair.indexOf('=');
                    String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
                    req.query.put(k, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
                }
            }
            Reply reply = new Reply(404, "");
            for (Route r : routes) {
                Matcher m = r.path.matcher(req.path);
                if (r.method.equals(req.method) && r.host.equals(req.host) && m.matches()) {
                    req.match = m;
                    synchronized (Backend.class) {
                        reply = r.handler.handle(req);
                    }
                    break;
                }
            }
            byte[] out = reply.bytes != null ? reply.bytes : reply.body.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", reply.bytes != null ? "image/png" : "application/json; charset=utf-8");
            ex.sendResponseHeaders(reply.status, reply.status == 204 || out.length == 0 ? -1 : out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                ex.sendResponseHeaders(500, -1);
            } catch (Exception ignored) {
            }
        } finally {
            ex.close();
        }
    }

    private static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) bo.write(buf, 0, n);
        return bo.toByteArray();
    }
}
