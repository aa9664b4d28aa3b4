// Stand-in for the mod hub web API, for local runs and tests; not the real service.
// It serves a mod list and mod jars from a local catalogue file and refuses every licence key.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class HubStandIn {

    /** The path of every request, in order, so a run or a test can see what the plugin asked. */
    public static final List<String> REQUESTS = new CopyOnWriteArrayList<>();

    /**
     * Starts the stand-in on localhost. Port 0 picks a free port; read it from
     * server.getAddress().getPort(). The base URL is http://localhost:PORT/request/.
     */
    public static HttpServer start(int port, File catalogue) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/request/", exchange -> handle(exchange, catalogue));
        // Paths outside /request/ get the same "bad request" answer as unknown ones inside it.
        server.createContext("/", exchange -> handle(exchange, catalogue));
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        if (args.length != 2) {
            System.err.println("Usage: HubStandIn <port> <catalogue.json>");
            System.exit(2);
        }
        HttpServer server = start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("Hub stand-in at http://localhost:" + server.getAddress().getPort() + "/request/");
    }

    private static void handle(HttpExchange exchange, File catalogue) throws IOException {
        try {
            byte[] body = exchange.getRequestBody().readAllBytes();
            String path = exchange.getRequestURI().getPath();
            REQUESTS.add(path);
            switch (path) {
                case "/request/mod/list":
                    modList(exchange, catalogue);
                    break;
                case "/request/mod/download":
                    download(exchange, catalogue, body);
                    break;
                case "/request/license/verify":
                case "/request/license/heartbeat":
                    // Always refused, whatever the Authorization header says.
                    sendError(exchange, 11, "Authorization key not existing");
                    break;
                default:
                    sendError(exchange, 20, "Bad request, please try again");
            }
        } catch (Exception e) {
            // For example an unreadable catalogue.
            e.printStackTrace();
            if (exchange.getResponseCode() == -1) {
                sendError(exchange, 22, "Error occurred in api");
            }
        } finally {
            exchange.close();
        }
    }

    private static void modList(HttpExchange exchange, File catalogue) throws IOException {
        JsonArray mods = new JsonArray();
        for (JsonElement element : readMods(catalogue)) {
            JsonObject mod = element.getAsJsonObject().deepCopy();
            mod.remove("jar");
            mods.add(mod);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 0);
        answer.add("mods", mods);
        sendJson(exchange, answer);
    }

    private static void download(HttpExchange exchange, File catalogue, byte[] body) throws IOException {
        String uuid = null;
        try {
            JsonElement request = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            if (request.isJsonObject() && request.getAsJsonObject().has("uuid")) {
                uuid = request.getAsJsonObject().get("uuid").getAsString();
            }
        } catch (RuntimeException e) {
            uuid = null;
        }
        File jar = uuid == null ? null : findJar(catalogue, uuid);
        if (jar == null || !jar.isFile()) {
            sendError(exchange, 30, "Invalid request body (uuid)");
            return;
        }
        byte[] bytes = Files.readAllBytes(jar.toPath());
        exchange.getResponseHeaders().set("Content-Type", "application/java-archive");
        send(exchange, bytes);
    }

    private static File findJar(File catalogue, String uuid) throws IOException {
        for (JsonElement element : readMods(catalogue)) {
            JsonObject mod = element.getAsJsonObject();
            JsonElement id = mod.get("uuid");
            JsonElement jar = mod.get("jar");
            if (id != null && uuid.equals(id.getAsString()) && jar != null && !jar.isJsonNull()) {
                File file = new File(jar.getAsString());
                if (!file.isAbsolute()) {
                    file = new File(catalogue.getAbsoluteFile().getParentFile(), jar.getAsString());
                }
                return file;
            }
        }
        return null;
    }

    // The catalogue is read again on every request, so it can change while the server runs.
    private static JsonArray readMods(File catalogue) throws IOException {
        String text = new String(Files.readAllBytes(catalogue.toPath()), StandardCharsets.UTF_8);
        JsonArray mods = JsonParser.parseString(text).getAsJsonObject().getAsJsonArray("mods");
        return mods == null ? new JsonArray() : mods;
    }

    private static void sendError(HttpExchange exchange, int code, String reason) throws IOException {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("reason", reason);
        sendJson(exchange, answer);
    }

    private static void sendJson(HttpExchange exchange, JsonObject answer) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        send(exchange, answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, byte[] bytes) throws IOException {
        exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
