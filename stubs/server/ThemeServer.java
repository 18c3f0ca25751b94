// Stand-in for the theme server (the CDN that ThemeListManager and the theme downloads use): it serves the
// files of a folder over HTTP, with "${host}" in .json files replaced by its own address, and 404 for
// anything else.
// Start: java stubs/server/ThemeServer.java [port] [folder]   (default 18082 and stubs/themes, on 127.0.0.1)
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class ThemeServer {
    private final HttpServer server;
    private final File root;
    private final String host;

    public ThemeServer(int port, File root) throws IOException {
        this.root = root.getCanonicalFile();
        this.host = "http://127.0.0.1:" + port;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        File file = new File(root, exchange.getRequestURI().getPath()).getCanonicalFile();
        byte[] body;
        int status = 200;
        if (!file.getPath().startsWith(root.getPath()) || !file.isFile()) {
            status = 404;
            body = "not found".getBytes(StandardCharsets.UTF_8);
        } else if (file.getName().endsWith(".json")) {
            body = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)
                    .replace("${host}", host).getBytes(StandardCharsets.UTF_8);
        } else {
            body = Files.readAllBytes(file.toPath());
        }
        System.out.println(status + " " + exchange.getRequestURI());
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18082;
        File root = new File(args.length > 1 ? args[1] : "stubs/themes");
        new ThemeServer(port, root).start();
        System.out.println("theme stand-in on http://127.0.0.1:" + port + " serving " + root);
    }
}
