/*
 * Performs an HTTPS GET request. execute appends the URL-encoded params to the base URL, opens the
 * connection with 10-second connect and read timeouts, and sends every header collected by
 * addHeader. It then returns the status code together with the body read as UTF-8 text. Headers
 * must be added before execute, because it copies them onto the connection only at call time. Any
 * IOException reaches the caller after the stream has been closed and the connection disconnected.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

public class HttpGetRequest {
    public final String url;
    public final Map<String, String> params;
    public final Map<String, String> headers;

    public HttpGetRequest(String url, Map<String, String> params) {
        this.url = url;
        this.params = params;
        this.headers = new HashMap<>();
    }

    /**
     * Joins entries as key=value with "&" in the map's iteration order. Only values are
     * URL-encoded; keys go in as they are, and a null value gives "key=". For example, {q: "a b"}
     * gives "q=a+b", and an empty map gives "".
     */
    public final String buildQuery(Map<String, String> params) throws UnsupportedEncodingException {
        StringBuilder result = new StringBuilder();
        Iterator entries = params.entrySet().iterator();
        if (!entries.hasNext()) {
            return "";
        }

        Map.Entry<String, String> entry = (Map.Entry) entries.next();
        result.append(entry.getKey());
        result.append("=");
        result.append(entry.getValue() != null ? URLEncoder.encode(entry.getValue(), "UTF-8") : "");

        while (entries.hasNext()) {
            entry = (Map.Entry) entries.next();
            result.append("&");
            result.append(entry.getKey());
            result.append("=");
            result.append(entry.getValue() != null ? URLEncoder.encode(entry.getValue(), "UTF-8") : "");
        }

        return result.toString();
    }

    public final String appendQuery(String url, Map<String, String> params) throws UnsupportedEncodingException {
        String query = buildQuery(params);

        if (!query.isEmpty()) {
            if (url.contains("?")) {
                if (!url.endsWith("&"))
                    url += "&";

                url += query;
            } else {
                url += "?" + query;
            }
        }

        return url;
    }

    public HttpResponse execute() throws IOException {
        int code;
        String content = null;
        InputStream is = null;
        HttpsURLConnection https = null;

        try {
            URL url = new URL(appendQuery(this.url, params));
            LogProvider.getInstance().info("GET Request URL: " + url);
            // The cast requires an https URL; a connection of any other type raises
            // ClassCastException here.
            https = (HttpsURLConnection) url.openConnection();
            https.setReadTimeout(10000 /*milliseconds*/);
            https.setConnectTimeout(10000 /*milliseconds*/);
            https.setRequestMethod("GET");

            for (Map.Entry<String, String> h : headers.entrySet()) {
                https.addRequestProperty(h.getKey(), h.getValue());
            }
            https.connect();
            code = https.getResponseCode();
            // 4xx and 5xx answers carry their body in the error stream.
            is = code >= 400 ? https.getErrorStream() : https.getInputStream();
            if (is != null) content = readStream(is);
        } finally {
            if (is != null) is.close();
            if (https != null) https.disconnect();
        }

        return new HttpResponse(code, content);
    }

    public HttpGetRequest addHeader(String key, String value) {
        this.headers.put(key, value);

        return this;
    }

    /**
     * Reads the whole stream as UTF-8 in chunks of up to 8192 characters until end of stream; the
     * caller is left to close the stream.
     */
    public final String readStream(InputStream is) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
        char[] rawBuffer = new char[8192];
        int bytesRead;
        StringBuilder buffer = new StringBuilder();

        while ((bytesRead = reader.read(rawBuffer)) != -1) {
            buffer.append(rawBuffer, 0, bytesRead);
        }

        return buffer.toString();
    }
}
