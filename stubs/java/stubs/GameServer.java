// Stand-in for the game's login server and the aggregation framework's server (/user/upserveruser).
package stubs;

import com.selnelia.common.J8Util;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * HTTP server on 127.0.0.1. POST /login takes the J8Util-encoded JSON in the form field "data" and
 * answers J8Util-encoded {"code":0,"userID":..,"token":..,"package":..}; GET /user/upserveruser
 * records its query parameters and answers {"code":0}.
 */
public class GameServer {
    public static final int DEFAULT_PORT = 8701;

    /** Query parameters of each /user/upserveruser request, oldest first. */
    public final List<Map<String, String>> upServerUsers = Collections.synchronizedList(new ArrayList<>());
    private final HttpServer server;

    private GameServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/login", this::login);
        server.createContext("/user/upserveruser", this::upServerUser);
    }

    public static GameServer start(int port) throws IOException {
        GameServer gs = new GameServer(port);
        gs.server.start();
        return gs;
    }

    public void stop() {
        server.stop(0);
    }

    private void login(HttpExchange ex) throws IOException {
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String reply;
        try {
            JSONObject req = new JSONObject(J8Util.decodeString(parseQuery(body).get("data")));
            JSONObject res = new JSONObject();
            res.put("code", 0);
            res.put("userID", req.get("userID"));
            res.put("token", req.get("token"));
            res.put("package", req.get("package"));
            reply = J8Util.encodeString(res.toString());
        } catch (JSONException | RuntimeException e) {
            reply = J8Util.encodeString("{\"code\":1,\"msg\":\"bad request\"}");
        }
        System.out.println("GameServer /login " + body + " -> " + reply);
        answer(ex, reply);
    }

    private void upServerUser(HttpExchange ex) throws IOException {
        Map<String, String> params = parseQuery(ex.getRequestURI().getRawQuery());
        upServerUsers.add(params);
        System.out.println("GameServer /user/upserveruser " + params);
        answer(ex, "{\"code\":0}");
    }

    private static Map<String, String> parseQuery(String query) {
        Map<String, String> map = new LinkedHashMap<>();
        if (query != null && !query.isEmpty()) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    private static void answer(HttpExchange ex, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        start(port);
        System.out.println("GameServer listening on 127.0.0.1:" + port);
    }
}
