/*
 * Loads the built plugin into a server that is never started and expects, in order, the Paper
 * error from onLoad, a plugin still disabled after enablePlugin, and no line naming the Free
 * licence.
 */
package tv.norretor.butils.it;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.bukkit.Server;
import org.bukkit.plugin.Plugin;
import org.junit.jupiter.api.Test;

/** The host check, in a JVM in which no Paper class is loaded. */
class NoPaperIT {

    @Test
    void withoutPaperTheErrorShowsAndThePluginDisablesItself() {
        // Without start(), the load step that first touches the Paper chat event never runs.
        Server server = new Server(new File("."));
        Plugin plugin = server.getPluginManager().loadPlugin(new File(System.getProperty("plugin.jar")));
        plugin.onLoad();
        assertTrue(server.getOutput().contains("BUtils requires Paper!"));
        server.getPluginManager().enablePlugin(plugin);
        assertFalse(plugin.isEnabled());
        assertFalse(server.getOutput().stream().anyMatch(line -> line.contains("BUtils Free")));
    }
}
