/*
 * Stand-in for the game's own server (a game's server is not rebuilt here): a small HTTP server on
 * 127.0.0.1, on the port of config.ini's ApkUpdateUrl, that works out each answer from the request:
 * - the ApkUpdateUrl path: the version file, with the game, login, charge and server list URLs
 *   on this server;
 * - /login: {"code":200,"platformId":N} when uid and token are given, code 400 otherwise;
 * - /charge: {"code":200,"data":{"orderId":<new id>,"ext":<ext0>}} when uid, roleId and ext0 are
 *   given, code 400 otherwise.
 * Started by main (see the README) or by the tests.
 */
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicLong;

/**
 * One static server is shared by start and stop. Each start call reads config.ini again, and while
 * a server is running it returns the same base URL without binding the port a second time. Stop
 * clears the server so that a later start binds the port again. Order ids count up from the clock
 * value taken when the class loads.
 */
public class GameServer {
    private static HttpServer server;
    private static final AtomicLong orders = new AtomicLong(System.currentTimeMillis());

    public static void main(String[] args) throws IOException {
        System.out.println("game server: " + start());
    }

    /** Starts the server once; gives its base URL. */
    public static synchronized String start() throws IOException {
        Properties ini = new Properties();
        try (InputStream in = GameServer.class.getResourceAsStream("/assets/config.ini")) {
            ini.load(in);
        }
        URL versionUrl = new URL(ini.getProperty("ApkUpdateUrl"));
        final String base = "http://127.0.0.1:" + versionUrl.getPort();
        if (server != null)
            return base;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", versionUrl.getPort()), 0);
        server.createContext(versionUrl.getPath(), new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                reply(exchange, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<version>\n"
                        + "<gameUrl>" + base + "/game/index.js</gameUrl>\n"
                        + "<loginUrl>" + base + "/login</loginUrl>\n"
                        + "<chargeUrl>" + base + "/charge</chargeUrl>\n"
                        + "<serverListUrl>" + base + "/serverlist</serverListUrl>\n"
                        + "<extInfo>standin</extInfo>\n<isInNet>0</isInNet>\n</version>\n");
            }
        });
        server.createContext("/login", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Map<String, String> q = query(exchange);
                if (given(q, "uid", "token")) {
                    String platform = q.getOrDefault("platformId", "");
                    reply(exchange, "{\"code\":200,\"platformId\":" + (platform.matches("\\d{1,9}") ? platform : "0") + "}");
                } else {
                    reply(exchange, "{\"code\":400}");
                }
            }
        });
        server.createContext("/charge", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Map<String, String> q = query(exchange);
                if (given(q, "uid", "roleId", "ext0")) {
                    reply(exchange, "{\"code\":200,\"data\":{\"orderId\":\"S" + orders.incrementAndGet()
                            + "\",\"ext\":\"" + q.get("ext0").replace("\\", "\\\\").replace("\"", "\\\"") + "\"}}");
                } else {
                    reply(exchange, "{\"code\":400}");
                }
            }
        });
        server.start();
        return base;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private static boolean given(Map<String, String> q, String... keys) {
        for (String key : keys) {
            if (q.getOrDefault(key, "").isEmpty())
                return false;
        }
        return true;
    }

    public static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> q = new HashMap<String, String>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0)
                    q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return q;
    }

    public static void reply(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
