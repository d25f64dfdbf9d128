/*
 * Stand-in for the AppAll offerwall API, served by StubServer: join_v2 (joins a user to an ad it
 * holds) and upload_img (keeps an uploaded image, answers the name it is kept under).
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class AppAllApi {
    /** ad_key -> the url a join opens; ended ads are in {@link #ended}. */
    private final Map<String, String> ads = new HashMap<>();
    private final Set<String> ended = new HashSet<>();
    /** ap_key/offer_usr_uid/ad_key of every join. */
    private final Set<String> joined = new HashSet<>();
    /** Uploaded images by the name they are kept under. */
    public final Map<String, byte[]> files = new HashMap<>();

    public synchronized void addAd(String adKey, String url, boolean open) {
        ads.put(adKey, url);
        if (!open) {
            ended.add(adKey);
        }
    }

    void register(HttpServer server) {
        server.createContext("/index.php/offerapp/OfferAppApi/join_v2", this::join);
        server.createContext("/index.php/offerapp/OfferAppApi/upload_img", this::upload);
    }

    private synchronized void join(HttpExchange exchange) throws IOException {
        Map<String, String> p = StubServer.params(exchange);
        String apKey = p.get("ap_key");
        String adKey = p.get("ad_key");
        String user = p.get("offer_usr_uid");
        if (missing(apKey) || missing(adKey) || missing(user)) {
            StubServer.reply(exchange, 200, "{\"result\":100}");
        } else if (!ads.containsKey(adKey) || ended.contains(adKey)) {
            StubServer.reply(exchange, 200, "{\"result\":200}");
        } else if (!joined.add(apKey + "/" + user + "/" + adKey)) {
            StubServer.reply(exchange, 200, "{\"result\":300}");
        } else {
            StubServer.reply(exchange, 200, "{\"result\":0,\"url\":\"" + ads.get(adKey).replace("\\", "\\\\").replace("\"", "\\\"") + "\"}");
        }
    }

    /** The app sends a value it does not have as "null". */
    private static boolean missing(String value) {
        return value == null || value.isEmpty() || value.equals("null");
    }

    private synchronized void upload(HttpExchange exchange) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        Matcher b = Pattern.compile("boundary=(.+)").matcher(type == null ? "" : type);
        // ISO-8859-1 keeps every byte as one char
        byte[] bytes = StubServer.body(exchange);
        String body = new String(bytes, StandardCharsets.ISO_8859_1);
        Matcher part = Pattern.compile("name=\"user_file\";\\s*filename=\"([^\"]*)\"\r\n(?:[^\r\n]+\r\n)*\r\n").matcher(body);
        int end = b.find() && part.find() ? body.indexOf("\r\n--" + b.group(1), part.end()) : -1;
        if (end < 0) {
            StubServer.reply(exchange, 200, "{\"result\":100}");
            return;
        }
        String name = (files.size() + 1) + "_" + part.group(1);
        files.put(name, Arrays.copyOfRange(bytes, part.end(), end));
        StubServer.reply(exchange, 200, "{\"result\":0,\"file_name\":\"" + name + "\"}");
    }
}
