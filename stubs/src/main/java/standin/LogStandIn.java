// Stand-in for the paste/log upload service, for local runs and tests; not the real service.
// Uploaded logs are kept in memory only and are lost when the server stops.
package standin;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class LogStandIn {

    /**
     * Starts the stand-in on localhost. Port 0 picks a free port; read it from
     * server.getAddress().getPort(). Uploads go to http://localhost:PORT/1/log.
     */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        int realPort = server.getAddress().getPort();
        Map<String, String> logs = new ConcurrentHashMap<>();
        server.createContext("/", exchange -> {
            try {
                handle(exchange, logs, realPort);
            } finally {
                exchange.close();
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        if (args.length != 1) {
            System.err.println("Usage: LogStandIn <port>");
            System.exit(2);
        }
        HttpServer server = start(Integer.parseInt(args[0]));
        System.out.println("Log stand-in at http://localhost:" + server.getAddress().getPort() + "/1/log");
    }

    private static void handle(HttpExchange exchange, Map<String, String> logs, int port) throws IOException {
        byte[] body = exchange.getRequestBody().readAllBytes();
        String path = exchange.getRequestURI().getPath();
        String method = exchange.getRequestMethod();

        if (path.equals("/1/log")) {
            JsonObject answer = new JsonObject();
            if (!method.equals("POST")) {
                answer.addProperty("success", false);
                answer.addProperty("error", "Use POST.");
                send(exchange, 405, "application/json; charset=utf-8", answer.toString());
                return;
            }
            String content;
            try {
                content = formField(new String(body, StandardCharsets.UTF_8), "content");
            } catch (IllegalArgumentException e) {
                answer.addProperty("success", false);
                answer.addProperty("error", "Malformed form body.");
                send(exchange, 400, "application/json; charset=utf-8", answer.toString());
                return;
            }
            if (content == null || content.isEmpty()) {
                answer.addProperty("success", false);
                answer.addProperty("error", "Required POST argument 'content' is empty.");
                send(exchange, 400, "application/json; charset=utf-8", answer.toString());
                return;
            }
            String id = newId();
            while (logs.putIfAbsent(id, content) != null) {
                id = newId();
            }
            answer.addProperty("success", true);
            answer.addProperty("url", "http://localhost:" + port + "/" + id);
            send(exchange, 200, "application/json; charset=utf-8", answer.toString());
            return;
        }

        String content = method.equals("GET") ? logs.get(path.substring(1)) : null;
        if (content == null) {
            send(exchange, 404, "text/plain; charset=utf-8", "Not found");
            return;
        }
        send(exchange, 200, "text/plain; charset=utf-8", content);
    }

    // Returns the first value of the field in an application/x-www-form-urlencoded body, or null.
    private static String formField(String form, String name) {
        for (String pair : form.split("&")) {
            int equals = pair.indexOf('=');
            String key = equals < 0 ? pair : pair.substring(0, equals);
            String value = equals < 0 ? "" : pair.substring(equals + 1);
            if (URLDecoder.decode(key, StandardCharsets.UTF_8).equals(name)) {
                return URLDecoder.decode(value, StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    private static String newId() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 8);
    }

    private static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
