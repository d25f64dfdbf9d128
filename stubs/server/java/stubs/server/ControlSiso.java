/* Stand-in for the app's /lib/control.siso, served by StubServer. */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class ControlSiso {
    /** 서버가 알려주는 최신 버전 (versionchk) */
    public volatile String version = "1.0.0";
    /** 적립요청이 접수된 midx/pcidx */
    private final Set<String> requested = new HashSet<>();

    void register(HttpServer server) {
        server.createContext("/lib/control.siso", this::handle);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = StubServer.params(exchange);
        JSONObject answer = new JSONObject();
        try {
            String dbControl = params.get("dbControl");
            if ("versionchk".equals(dbControl)) {
                answer.put("result", "Y").put("data", version);
            } else if ("setRequestSaveNew".equals(dbControl)) {
                String midx = params.get("midx");
                String pcidx = params.get("pcidx");
                String mission = params.get("mission");
                if (isEmpty(midx) || isEmpty(pcidx) || isEmpty(mission)) {
                    answer.put("result", "N").put("msg", "요청 정보가 올바르지 않습니다.");
                } else if (!remember(midx + "/" + pcidx)) {
                    answer.put("result", "N").put("msg", "이미 적립요청한 미션입니다.");
                } else {
                    answer.put("result", "Y").put("msg", "적립요청이 접수되었습니다.");
                }
            } else {
                answer.put("result", "N").put("msg", "알 수 없는 요청입니다.");
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        StubServer.reply(exchange, 200, answer.toString());
    }

    private synchronized boolean remember(String key) {
        return requested.add(key);
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }
}
