/*
 * Runs a test server on a free licence and drives console commands against it: the licence
 * command, heartbeat, adverts, plugin listing, debug snapshot and log upload, and the command list
 * a joining player receives. All tests share one server, started before the first and stopped
 * after the last. State such as joined players therefore carries over from one test to the next.
 */
package tv.norretor.butils.it;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.lang.reflect.Method;
import java.io.IOException;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.TextComponent;
import net.kyori.adventure.text.event.ClickEvent;
import net.kyori.adventure.text.format.NamedTextColor;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import tv.norretor.butils.wrapper.advertisement.Advertisement;

/** The jobs that the console starts, on a FREE licence. */
class ConsoleJobsIT {
    private static TestServer test;

    @BeforeAll
    static void start() throws IOException {
        test = TestServer.start();
    }

    @AfterAll
    static void stop() {
        test.stop();
    }

    @Test
    void licenseKeyFromTheConsoleIsRefusedAndStaysFree() throws IOException {
        // Without a key, the command only prints its usage.
        assertTrue(test.printed(test.line("license"), "Usage: license <key>"));

        // The second argument makes line wait until the licence check has finished before it
        // returns the output.
        List<String> out = test.line("license KEY-1", "License checked. Current license: Free");
        assertTrue(test.printed(out, "Your license could not be verified."));
        assertTrue(test.printed(out, "Unknown error (code 11)"));
        assertTrue(test.printed(out, "BUtils Free by Norretor"));
        // The list of hub requests serves as the failure message, showing which paths were called.
        assertTrue(test.hubRequests().contains("/request/license/verify"), test.hubRequests().toString());
        // The key is written to the config even though the hub refused it.
        assertTrue(Files.readString(Path.of("plugins/BUtils/config.yml")).contains("license: KEY-1"));
    }

    @Test
    void freeLicenseSendsNoHeartbeat() {
        // 12000 ticks pass without any heartbeat request, since a free licence sends none.
        test.line("ticks 12000");
        assertFalse(test.hubRequests().contains("/request/license/heartbeat"));
    }

    @Test
    void advertsComeEveryCooldownWhileFreeInColouredSegments() throws Exception {
        test.line("join Ann");
        int mark = test.mark();
        test.line("ticks 6000");
        test.await(mark, "[Ann] ");
        // One advert line per online player plus one more is expected, each ending with the click
        // marker for the shop link.
        assertEquals(test.server.getOnlinePlayers().size() + 1, test.since(mark).stream().filter(line -> line.endsWith("[click: open_url https://shop.example/shop]")).count());

        // the segments of an advert are coloured, and a click opens its link
        Method random = Advertisement.class.getDeclaredMethod("getRandomAdvertisement");
        // getRandomAdvertisement is private, so it is called by reflection to inspect the
        // component it builds.
        random.setAccessible(true);
        Component advert = (Component) random.invoke(new Advertisement(test.wrapper()));
        assertEquals(ClickEvent.openUrl("https://shop.example/shop"), advert.clickEvent());
        List<Component> segments = advert.children();
        assertEquals(3, segments.size());
        assertEquals(NamedTextColor.GRAY, segments.get(0).color());
        assertNotEquals(NamedTextColor.GRAY, segments.get(1).color());
        // The last segment ends with the link itself.
        assertTrue(((TextComponent) segments.get(2)).content().endsWith(" https://shop.example/shop"));
    }

    @Test
    void pluginsCountsPluginsAndMods() {
        List<String> out = test.line("pl");
        assertTrue(test.printed(out, "[BUtils] Plugins (1): BUtils"));
        assertTrue(test.printed(out, "[BUtils] BUtils mods (0): "));
    }

    @Test
    void debugGivesSnapshotAndUploadsTheLog() throws Exception {
        // Mark 0 searches the whole output, which yields the server's startup line to look for
        // later in the uploaded log.
        String line = test.await(0, "Done!");
        String snapshot = test.line("debug", "Debug information: ").stream()
                .filter(out -> out.startsWith("[BUtils] Debug information: ")).findFirst().orElseThrow();
        // The text after the prefix is Base64 of a JSON object whose nested section holds the
        // licence type and the version.
        JsonObject json = JsonParser.parseString(new String(Base64.getDecoder().decode(
                snapshot.substring("[BUtils] Debug information: ".length())))).getAsJsonObject();
        assertEquals("FREE", json.getAsJsonObject("butils").get("type").getAsString());
        assertEquals("5.0.1", json.getAsJsonObject("butils").get("version").getAsString());

        String link = test.line("debug log", "Link: ").stream().filter(out -> out.contains("Link: ")).findFirst().orElseThrow();
        String url = link.substring(link.indexOf("http"));
        // The returned link is fetched, and its content must hold the startup line, which shows
        // that the whole log was uploaded.
        String uploaded = new String(URI.create(url).toURL().openStream().readAllBytes());
        assertTrue(uploaded.contains(line));

        // With the log deleted, a second upload fails with the read error.
        assertTrue(new File("logs/latest.log").delete());
        assertTrue(test.printed(test.line("debug log"), "The log file could not be read."));
    }

    @Test
    void commandListLeavesOutCommandsTheMapDoesNotKnow() {
        test.line("join Cid");
        // reduce keeps only the last command list message the player received.
        String commands = test.player("Cid").getMessages().stream().filter(line -> line.startsWith("(commands)"))
                .reduce((first, last) -> last).orElseThrow();
        assertTrue(commands.contains(" mods,"));
        assertFalse(commands.contains("tp"));
    }
}
