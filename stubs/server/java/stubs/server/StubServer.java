/*
 * Stand-in for the servers the app and its SDKs talk to (the app's control.siso, the AdSync API and
 * the AppAll offerwall API), none of which a machine here reaches. One HTTP server on 127.0.0.1,
 * compiled with the tests and used by the start; each area answers from what it is sent and holds.
 */
package stubs.server;

import com.brabelor.http.CSyncApi;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.syvanor.adlibrary.AppAllOfferwallActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import app.net.HttpRequester;

public final class StubServer {
    public final ControlSiso control = new ControlSiso();
    public final AdSyncApi adSync = new AdSyncApi();
    public final AppAllApi appAll = new AppAllApi();
    private final HttpServer server;

    private StubServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        control.register(server);
        adSync.register(server);
        appAll.register(server);
        server.start();
    }

    /** Starts the server on a free port and points the app's settings at it. */
    public static StubServer start() throws IOException {
        StubServer stub = new StubServer();
        HttpRequester.serverHost = stub.url();
        CSyncApi.API_HOST = stub.url();
        AppAllOfferwallActivity.apiHost = stub.url();
        return stub;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The query and the url-encoded form body of a request, as one map. */
    public static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        decode(exchange.getRequestURI().getRawQuery(), params);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type == null || type.startsWith("application/x-www-form-urlencoded")) {
            decode(new String(body(exchange), StandardCharsets.UTF_8), params);
        }
        return params;
    }

    public static byte[] body(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void decode(String form, Map<String, String> params) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    public static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
