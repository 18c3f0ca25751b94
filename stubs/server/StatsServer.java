// Stand-in for the statistics server that ZGStatisticsUtils and ZGStatisticsAppListUtils report to.
// It answers GET /<any prefix>/statistics/app.php and /statistics/applist.php as the server does: "ok" when
// the code is known and every parameter decodes (URL, Base64, then AES of ZGAESCryptUtils), an error text
// otherwise. Each request is printed and kept with its code and decoded parameters.
// Start: java stubs/server/StatsServer.java [port]   (default 18081, on 127.0.0.1)
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Each query pair is URL-decoded, and every value except code's goes through decrypt, which
 * Base64-decodes it to lowercase hex text made of whole 32-digit (16-byte) blocks and
 * AES-ECB-decrypts those bytes, so one bad value turns the whole request into an error text.
 * Errors still go back with HTTP status 200, and requests() hands out a copy of the kept list,
 * taken under the same lock that adds to it.
 */
public class StatsServer {
    private static final String KEY = "zgStatisticsKey1";
    private static final List<Integer> APP_CODES = Arrays.asList(1001, 1002, 1003, 1004, 1005, 1006, 1099, 2001);
    private static final List<Integer> APP_LIST_CODES = Arrays.asList(1001, 1002, 1003);

    /** One request as the server understood it. */
    public static final class Request {
        public final String page;
        public final int code;
        public final Map<String, String> params;

        Request(String page, int code, Map<String, String> params) {
            this.page = page;
            this.code = code;
            this.params = params;
        }

        @Override
        public String toString() {
            return page + " code=" + code + " " + params;
        }
    }

    private final HttpServer server;
    private final List<Request> requests = new ArrayList<>();

    public StatsServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized List<Request> requests() {
        return new ArrayList<>(requests);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String page = path.substring(path.lastIndexOf('/') + 1);
        String answer;
        try {
            Map<String, String> params = new LinkedHashMap<>();
            String query = exchange.getRequestURI().getRawQuery();
            for (String pair : query == null ? new String[0] : query.split("&")) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                params.put(name, name.equals("code") ? value : decrypt(value));
            }
            int code = Integer.parseInt(params.remove("code"));
            List<Integer> known = page.equals("app.php") ? APP_CODES
                    : page.equals("applist.php") ? APP_LIST_CODES : null;
            if (known == null || !known.contains(code)) {
                answer = "error: unknown request";
            } else {
                Request request = new Request(page, code, params);
                synchronized (this) {
                    requests.add(request);
                }
                System.out.println(request);
                answer = "ok";
            }
        } catch (Exception e) {
            answer = "error: " + e.getMessage();
        }
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String decrypt(String base64) throws Exception {
        String hex = new String(Base64.getMimeDecoder().decode(base64), StandardCharsets.US_ASCII);
        if (!hex.matches("([0-9a-f]{32})+")) {
            throw new IllegalArgumentException("parameter is not encrypted");
        }
        byte[] encrypted = new byte[hex.length() / 2];
        for (int i = 0; i < encrypted.length; i++) {
            encrypted[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"));
        return new String(cipher.doFinal(encrypted), StandardCharsets.UTF_8);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18081;
        new StatsServer(port).start();
        System.out.println("statistics stand-in on http://127.0.0.1:" + port + "/applock_m/");
    }
}
