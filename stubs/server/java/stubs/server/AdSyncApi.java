/*
 * Stand-in for the AdSync SDK server (CSyncApi.API_HOST), served by StubServer on the paths of
 * com.brabelor.http.api.AdSyncApiService. Keys are made per partner when first asked for and kept;
 * what the SDK encrypts with them (pn, key, ci, d_key) is decrypted here with the scheme of AES_Util
 * (AES/CBC/PKCS5Padding, IV = the key's first 16 bytes, Base64). Ads, banners and completed items
 * come from adsync_ads.json; customers, points, CPI clicks, completed actions and package reports
 * are held in memory.
 */
package stubs.server;

import com.brabelor.http.HttpManager;
import com.brabelor.lib.AES_Util;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import java.io.InputStreamReader;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AdSyncApi {
    private static final class Partner {
        String id, encKey, authKey, pubIdx;
    }

    private static final class Customer {
        String uid, partnerId, customerId;
        int point;
        final Set<Integer> done = new HashSet<>();
    }

    private interface Answer {
        JsonObject answer(Map<String, String> p, Headers headers);
    }

    private final JsonObject data;
    private final Map<String, Partner> partners = new HashMap<>();
    private final Map<String, Customer> customers = new HashMap<>();     // by uid_num
    private final Map<String, String> deviceOwners = new HashMap<>();    // device id -> uid_num
    private final Set<String> clicks = new HashSet<>();                  // uid_num/ad_no (CPI)
    private final Set<String> completed = new HashSet<>();               // device id/ad_no
    private final List<JsonArray> packageLists = new ArrayList<>();      // PACKAGES_NUM - 1
    private final Map<String, Map<String, Boolean>> installed = new HashMap<>();
    private final Map<String, List<Map<String, String>>> received = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    public AdSyncApi() {
        data = new JsonParser().parse(new InputStreamReader(
                AdSyncApi.class.getResourceAsStream("/adsync_ads.json"), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    void register(HttpServer server) {
        // A new server knows none of the keys, headers or address the SDK kept from an earlier one
        AES_Util.key = null;
        AES_Util.key2 = null;
        HttpManager.getInstance().setClient(null);
        HttpManager.getInstance().setServerUrl((String) null);

        on(server, "/api_sdk/get_keys.php", (p, h) -> getKeys(p));
        on(server, "/api_sdk/get_check.php", this::getCheck);
        on(server, "/partner/get_point.php", (p, h) -> getPoint(p));
        on(server, "/partner/withdraw_point.php", (p, h) -> withdrawPoint(p));
        on(server, "/api_sdk/get_packages.php", (p, h) -> getPackages(p));
        on(server, "/api_sdk/set_packages.php", (p, h) -> setPackages(p));
        on(server, "/api_sdk/ad_list.php", (p, h) -> adList(p));
        on(server, "/api_sdk/ad_put_cpi.php", (p, h) -> setCpi(p));
        on(server, "/api_adv/action_completed.php", (p, h) -> actionCompleted(p));
        on(server, "/api_adv/app_started.php", (p, h) -> appStarted(p));
        on(server, "/api_sdk/get_integrity_token.php", (p, h) -> integrityToken(p));
    }

    /** The form of every request received on a path, in order. */
    public synchronized List<Map<String, String>> received(String path) {
        return new ArrayList<>(received.getOrDefault(path, new ArrayList<>()));
    }

    /** The points held for the customer the partner app knows by customerId (its member id). */
    public synchronized int point(String customerId) {
        return customerByCustomerId(customerId).point;
    }

    /** The installed state per package the customer's device last reported. */
    public synchronized Map<String, Boolean> installed(String customerId) {
        return installed.get(customerByCustomerId(customerId).uid);
    }

    private void on(HttpServer server, String path, Answer answer) {
        server.createContext(path, exchange -> {
            Map<String, String> p = StubServer.params(exchange);
            String body;
            synchronized (this) {
                received.computeIfAbsent(path, k -> new ArrayList<>()).add(p);
                body = answer.answer(p, exchange.getRequestHeaders()).toString();
            }
            StubServer.reply(exchange, 200, body);
        });
    }

    private JsonObject getKeys(Map<String, String> p) {
        String partnerId = p.get("partner_id");
        if (partnerId == null || partnerId.isEmpty()) return fail(1001, "파트너 ID가 없습니다.");
        Partner partner = partners.get(partnerId);
        if (partner == null) {
            partner = new Partner();
            partner.id = partnerId;
            partner.encKey = newKey();
            partner.authKey = newKey();
            partner.pubIdx = String.valueOf(partners.size() + 1);
            partners.put(partnerId, partner);
        }
        JsonObject o = new JsonObject();
        o.addProperty("enc_key", partner.encKey);
        o.addProperty("auth_key", partner.authKey);
        return o;
    }

    private JsonObject getCheck(Map<String, String> p, Headers headers) {
        Partner partner = null;
        for (Partner each : partners.values()) {
            if (each.id.equals(decrypt(p.get("pn"), each.encKey)) && each.id.equals(decrypt(p.get("key"), each.authKey)))
                partner = each;
        }
        if (partner == null) return fail(1001, "파트너 인증에 실패했습니다.");
        String customerId = decrypt(p.get("ci"), partner.encKey);
        if (customerId == null || customerId.isEmpty()) return fail(1002, "고객 ID가 올바르지 않습니다.");

        Customer customer = null;
        for (Customer each : customers.values()) {
            if (each.partnerId.equals(partner.id) && each.customerId.equals(customerId)) customer = each;
        }
        if (customer == null) {
            customer = new Customer();
            customer.uid = String.valueOf(10001 + customers.size());
            customer.partnerId = partner.id;
            customer.customerId = customerId;
            customers.put(customer.uid, customer);
        }
        String device = decrypt(headers.getFirst("d_key"), partner.encKey);
        if (device != null) deviceOwners.put(device, customer.uid);

        JsonObject d = new JsonObject();
        d.addProperty("pub_idx", partner.pubIdx);
        d.addProperty("uid_num", customer.uid);
        d.addProperty("partner_id", partner.id);
        JsonObject o = ok();
        o.add("DATA", d);
        return o;
    }

    private JsonObject getPoint(Map<String, String> p) {
        Customer customer = customer(p);
        if (customer == null) return fail(1003, "회원 정보가 없습니다.");
        JsonObject o = ok();
        o.addProperty("POINT", customer.point);
        return o;
    }

    // The customer's whole balance is withdrawn; with nothing held the withdrawal is refused.
    private JsonObject withdrawPoint(Map<String, String> p) {
        Customer customer = customer(p);
        if (customer == null) return fail(1003, "회원 정보가 없습니다.");
        if (customer.point <= 0) return fail(2002, "출금할 포인트가 없습니다.");
        JsonObject o = ok();
        o.addProperty("POINT", customer.point);
        customer.point = 0;
        return o;
    }

    private JsonObject getPackages(Map<String, String> p) {
        if (!customers.containsKey(p.get("uid_num"))) return fail(1003, "회원 정보가 없습니다.");
        JsonArray list = data.getAsJsonArray("packages").deepCopy();
        packageLists.add(list);
        JsonObject o = ok();
        o.add("DATA", list);
        o.addProperty("PACKAGES_NUM", packageLists.size());
        return o;
    }

    private JsonObject setPackages(Map<String, String> p) {
        Customer customer = customers.get(p.get("uid_num"));
        if (customer == null) return fail(1003, "회원 정보가 없습니다.");
        int num = toInt(p.get("packages_num"));
        String status = p.getOrDefault("status", "");
        if (num < 1 || num > packageLists.size() || packageLists.get(num - 1).size() != status.length())
            return fail(1005, "패키지 목록이 맞지 않습니다.");
        Map<String, Boolean> state = new HashMap<>();
        JsonArray list = packageLists.get(num - 1);
        for (int i = 0; i < list.size(); i++) state.put(list.get(i).getAsString(), status.charAt(i) == '1');
        installed.put(customer.uid, state);
        return ok();
    }

    private JsonObject adList(Map<String, String> p) {
        Customer customer = customer(p);
        if (customer == null || !partners.get(customer.partnerId).pubIdx.equals(p.get("pub_idx")))
            return fail(1003, "회원 정보가 없습니다.");
        JsonArray ads = new JsonArray();
        JsonArray done = data.getAsJsonArray("done_list").deepCopy();
        int savingPoint = 0;
        for (JsonElement e : data.getAsJsonArray("ad_list")) {
            JsonObject ad = e.getAsJsonObject();
            int point = toInt(ad.get("front_point").getAsString());
            if (customer.done.contains(ad.get("ad_no").getAsInt())) {
                JsonObject item = new JsonObject();
                for (String key : new String[]{"ad_no", "ad_subject", "detail_url", "thumb_img"}) item.add(key, ad.get(key));
                item.addProperty("front_point", point);
                done.add(item);
            } else {
                ads.add(ad);
                savingPoint += point;
            }
        }
        JsonObject o = ok();
        o.add("ad_list", ads);
        o.add("banner_list", data.get("banner_list"));
        o.add("done_list", done);
        o.add("point_name", data.get("point_name"));
        o.add("cs_url", data.get("cs_url"));
        o.addProperty("saving_point", savingPoint);
        return o;
    }

    // The first CPI click of a customer on an ad is recorded (3000); a repeated one is answered 2001
    // (joined before).
    private JsonObject setCpi(Map<String, String> p) {
        Customer customer = customer(p);
        if (customer == null) return fail(1003, "회원 정보가 없습니다.");
        if (ad(p.get("ad_no")) == null) return fail(1004, "없는 광고입니다.");
        if (p.get("device_id") != null) deviceOwners.put(p.get("device_id"), customer.uid);
        if (!clicks.add(customer.uid + "/" + p.get("ad_no"))) {
            JsonObject o = fail(2001, "이미 참여한 광고입니다.");
            o.addProperty("Result", true);
            return o;
        }
        JsonObject o = ok();
        o.addProperty("ResultCode", 3000);
        return o;
    }

    // Final 1: the action completes the ad for the device (its owner is credited); 0: done before.
    private JsonObject actionCompleted(Map<String, String> p) {
        JsonObject ad = ad(p.get("ad_no"));
        if (ad == null) return fail(1004, "없는 광고입니다.");
        String device = decryptAny(p.get("d_key"));
        if (device == null) return fail(1002, "기기 정보가 올바르지 않습니다.");
        JsonObject o = ok();
        if (!completed.add(device + "/" + p.get("ad_no"))) {
            o.addProperty("Final", 0);
            return o;
        }
        Customer owner = customers.get(deviceOwners.get(device));
        if (owner != null) {
            owner.done.add(ad.get("ad_no").getAsInt());
            owner.point += toInt(ad.get("front_point").getAsString());
        }
        o.addProperty("Final", 1);
        return o;
    }

    // Final 1 when the device has already completed the ad, 0 when it is only started.
    private JsonObject appStarted(Map<String, String> p) {
        if (ad(p.get("ad_no")) == null) return fail(1004, "없는 광고입니다.");
        String device = decryptAny(p.get("d_key"));
        if (device == null) return fail(1002, "기기 정보가 올바르지 않습니다.");
        JsonObject o = ok();
        o.addProperty("Final", completed.contains(device + "/" + p.get("ad_no")) ? 1 : 0);
        return o;
    }

    // The token's middle part (base64url JSON) is its payload; one that cannot be read has no verdict.
    private JsonObject integrityToken(Map<String, String> p) {
        JsonObject payload;
        try {
            String[] parts = p.getOrDefault("token", "").split("\\.");
            payload = new JsonParser().parse(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            // Play Integrity's decodeIntegrityToken call answers the same tokenPayloadExternal
            // shape, but it decrypts and checks the token with Google's keys first. Here no key is
            // used. The payload is whatever the token's second dot-separated part decodes to, and
            // any token that fails to decode gets this fixed UNEVALUATED payload.
            payload = new JsonParser().parse("{\"requestDetails\":{},\"appIntegrity\":{\"appRecognitionVerdict\":\"UNEVALUATED\"},\"deviceIntegrity\":{}}").getAsJsonObject();
        }
        JsonObject o = new JsonObject();
        o.add("tokenPayloadExternal", payload);
        return o;
    }

    private Customer customer(Map<String, String> p) {
        Customer customer = customers.get(p.get("uid_num"));
        Partner partner = partners.get(p.get("partner_id"));
        if (customer == null || partner == null || !customer.partnerId.equals(partner.id)) return null;
        if (p.containsKey("ci") && !customer.customerId.equals(decrypt(p.get("ci"), partner.encKey))) return null;
        return customer;
    }

    private Customer customerByCustomerId(String customerId) {
        for (Customer each : customers.values()) {
            if (each.customerId.equals(customerId)) return each;
        }
        throw new IllegalArgumentException("no customer " + customerId);
    }

    private JsonObject ad(String adNo) {
        for (JsonElement e : data.getAsJsonArray("ad_list")) {
            if (String.valueOf(e.getAsJsonObject().get("ad_no").getAsInt()).equals(adNo)) return e.getAsJsonObject();
        }
        return null;
    }

    private String newKey() {
        String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder key = new StringBuilder();
        for (int i = 0; i < 32; i++) key.append(chars.charAt(random.nextInt(chars.length())));
        return key.toString();
    }

    private String decryptAny(String value) {
        for (Partner each : partners.values()) {
            String plain = decrypt(value, each.encKey);
            if (plain != null) return plain;
        }
        return null;
    }

    // The advertising id comes URL-encoded once more (BrabelorSession.encodeAdvertisingId); a value
    // that is not valid Base64 under this key gives null.
    static String decrypt(String value, String key) {
        if (value == null) return null;
        try {
            if (value.contains("%")) value = URLDecoder.decode(value, StandardCharsets.UTF_8);
            byte[] keyBytes = key.getBytes(StandardCharsets.UTF_8);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec(keyBytes, 0, 16));
            return new String(cipher.doFinal(Base64.getDecoder().decode(value)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private static int toInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("Result", true);
        o.addProperty("ResultCode", 0);
        return o;
    }

    private static JsonObject fail(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("Result", false);
        o.addProperty("ResultCode", code);
        o.addProperty("ResultOpen", 1);
        o.addProperty("ResultMsg", msg);
        return o;
    }
}
