package tv.norretor.butils.it;

import static org.junit.jupiter.api.Assertions.fail;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Stream;

import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

import standin.Console;
import standin.HubStandIn;
import standin.LogStandIn;
import tv.norretor.butils.adapter.ModAdapter;
import tv.norretor.butils.wrapper.BUtilsWrapper;

/**
 * The stand-in server in the working directory (failsafe's it-run folder, one JVM per test class),
 * with the built plugin in plugins/, the hub stand-in serving the example catalogue and the log
 * stand-in, as start.sh runs them.
 */
public final class TestServer {
    public static final String EXAMPLE = "3f1c2a4e-0000-4000-8000-000000000001";
    public static final String EXAMPLE_PLUS = "3f1c2a4e-0000-4000-8000-000000000002";

    public final File catalogue = new File("catalogue.json");
    public Server server;
    private HttpServer hub;
    private HttpServer log;

    /** Starts it in an emptied run folder; the api-url may point at another hub. */
    public static TestServer start(String apiUrl, Consumer<JsonArray> catalogueEdit) throws IOException {
        Path folder = Path.of("").toAbsolutePath();
        if (!folder.endsWith("it-run")) throw new IllegalStateException("not in it-run: " + folder);
        try (Stream<Path> paths = Files.walk(folder)) {
            paths.sorted(Comparator.reverseOrder()).filter(path -> !path.equals(folder)).map(Path::toFile).forEach(File::delete);
        }
        TestServer test = new TestServer();
        test.editCatalogue(catalogueEdit);
        test.hub = HubStandIn.start(0, test.catalogue);
        test.log = LogStandIn.start(0);
        new File("plugins/BUtils").mkdirs();
        Files.copy(Path.of(System.getProperty("plugin.jar")), Path.of("plugins/BUtils.jar"));
        Files.writeString(Path.of("plugins/BUtils/config.yml"), "api-url: " + (apiUrl != null ? apiUrl
                : "http://localhost:" + test.hub.getAddress().getPort() + "/request/")
                + "\nlog-url: http://localhost:" + test.log.getAddress().getPort() + "/1/log\n");
        test.restart();
        return test;
    }

    public static TestServer start() throws IOException {
        return start(null, mods -> { });
    }

    /** Starts the server (again) in the same folder. */
    public void restart() throws IOException {
        server = new Server(new File("."));
        server.start();
    }

    /** Changes the catalogue that the hub serves, its jars pointing at the built example. */
    public void editCatalogue(Consumer<JsonArray> edit) throws IOException {
        JsonObject json = JsonParser.parseString(Files.readString(catalogue.exists() ? catalogue.toPath()
                : Path.of(System.getProperty("catalogue")))).getAsJsonObject();
        JsonArray mods = json.getAsJsonArray("mods");
        mods.forEach(mod -> mod.getAsJsonObject().addProperty("jar", System.getProperty("example.jar")));
        edit.accept(mods);
        Files.writeString(catalogue.toPath(), json.toString());
    }

    public List<String> hubRequests() {
        return HubStandIn.REQUESTS;
    }

    /** Runs a console line and returns what it printed, waiting for the first line holding text. */
    public List<String> line(String line, String text) {
        int mark = server.getOutput().size();
        Console.run(server, line);
        if (text != null) await(mark, text);
        return since(mark);
    }

    public List<String> line(String line) {
        return line(line, null);
    }

    public int mark() {
        return server.getOutput().size();
    }

    public List<String> since(int mark) {
        List<String> output = server.getOutput();
        return List.copyOf(output.subList(mark, output.size()));
    }

    /** Waits up to 10 seconds for a line after the mark that holds the text. */
    public String await(int mark, String text) {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            for (String line : since(mark)) if (line.contains(text)) return line;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        return fail("no line with \"" + text + "\" in:\n" + String.join("\n", since(mark)));
    }

    public boolean printed(List<String> lines, String text) {
        return lines.stream().anyMatch(line -> line.contains(text));
    }

    public Player player(String name) {
        return server.getPlayer(name);
    }

    public Inventory open(String name) {
        return player(name).getOpenInventory().getTopInventory();
    }

    public BUtilsWrapper wrapper() {
        return (BUtilsWrapper) server.getPluginManager().getPlugin("BUtils");
    }

    public ModAdapter example() {
        return wrapper().getMod().getModAdapterByMod(wrapper().getMod().getModByID(
                tv.norretor.butils.common.mod.ModId.fromString(EXAMPLE)));
    }

    public void stop() {
        server.stop();
        hub.stop(0);
        log.stop(0);
    }
}
