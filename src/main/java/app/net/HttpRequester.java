/*
 * Sends a form-encoded POST request and returns the response body as a UTF-8 string. request can
 * first swap the scheme and host for the static serverHost, then builds the form from the map,
 * writes it over an HttpURLConnection and reads the reply to end of stream. serverHost is static,
 * so setting it changes the target of every instance's requests.
 */
package app.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 서버 요청: 파라미터를 폼으로 POST 하고 응답 본문을 돌려준다.
 */
public class HttpRequester {
    /** 설정되면 (예: "http://127.0.0.1:8080") 요청 URL 의 scheme 과 host 를 이 값으로 바꾼다. */
    public static String serverHost;

    public String request(String url, HashMap<String, String> params) throws IOException {
        if (serverHost != null) {
            URL given = new URL(url);
            url = serverHost + url.substring(url.indexOf(given.getHost()) + given.getHost().length());
        }
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (form.length() > 0) {
                form.append('&');
            }
            // A null value is sent as an empty string. Keys and values are percent-encoded as
            // UTF-8, so '&' or '=' inside them can't split the form. Pairs come out in HashMap
            // iteration order.
            form.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(param.getValue() == null ? "" : param.getValue(), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Both the connect and read limits are 10 seconds; when one runs out, the call throws and
        // the IOException reaches the caller.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.toString().getBytes("UTF-8"));
        }
        // HttpURLConnection throws from getInputStream on an error status (400 and up), so those
        // responses reach the caller as IOException rather than as a body.
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            return body.toString("UTF-8");
        }
    }
}
