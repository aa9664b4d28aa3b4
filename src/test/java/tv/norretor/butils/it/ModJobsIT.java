/*
 * Drives the example mod through its life on one test server with the player "Op". The steps are
 * download and enable from the mods menu, its settings menu, challenge results, setting storage,
 * settings menu sizes, failed downloads, restart, portals, disabling, hub list changes and an
 * illegal enable. The tests run by their Order, and each relies on the state the earlier ones
 * left: the pvp value saved in test 2 is checked after the restart in test 7, and test 11 leaves
 * the server stopped.
 */
package tv.norretor.butils.it;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.WorldCreator;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import tv.norretor.butils.adapter.ModAdapter;
import tv.norretor.butils.adapter.builder.ItemBuilder;
import tv.norretor.butils.adapter.inventory.ModInventoryHolder;
import tv.norretor.butils.adapter.inventory.ModMenuSettings;
import tv.norretor.butils.adapter.setting.SettingType;
import tv.norretor.butils.common.mod.ModValue;

/** The example mod through its life on the server: the mod jobs, in order, with one server. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ModJobsIT {
    /**
     * Shared by all the ordered tests; set up once, with the player already joined.
     */
    private static TestServer test;

    @BeforeAll
    static void start() throws IOException {
        // a second free mod, for disableModifications to disable
        test = TestServer.start(null, mods -> mods.get(1).getAsJsonObject().addProperty("permission", 1));
        test.line("join Op op");
    }

    @AfterAll
    static void stop() {
        // Stops the server only if it is still running, since the last test ends with it already
        // stopped.
        if (test.server.isRunning()) test.stop();
    }

    /**
     * Reads the example mod's saved settings file, where setting changes are written.
     */
    private static String settings() throws IOException {
        return Files.readString(Path.of("butils-mods/settings/" + TestServer.EXAMPLE + ".yml"));
    }

    @Test
    @Order(1)
    void clickDownloadsLoadsAndEnablesTheMod() throws IOException {
        test.line("Op: /mods");
        int mark = test.mark();
        // Slot 1 of the mods menu is the example mod; the click sound marks the end of the
        // download, load and enable.
        test.line("Op: click 1", "[Op] (sound) UI_BUTTON_CLICK");
        List<String> out = test.since(mark);
        for (String line : List.of("[BUtils] Downloading Example...", "[BUtils] Loading Example...", "[BUtils] Example has been enabled.",
                "[Op] (boss bar shown) Example mod 50%", "[Op] (action bar) Speed: 1.25", "[Example] The example mod is running.")) {
            assertTrue(test.printed(out, line), line);
        }
        assertTrue(new File("butils-mods/mods/" + TestServer.EXAMPLE + ".jar").exists());
        // The mod is recorded in mods.yml, which is what enables it again after the restart in
        // test 7.
        assertTrue(Files.readString(Path.of("butils-mods/mods.yml")).contains("- " + TestServer.EXAMPLE));
        assertTrue(test.printed(test.line("Op: /example"), "[Op] [Example] Usage: /example <finish|cancel|disable>"));
        // With the mod on, the second-to-last lore line of its menu item offers disabling.
        assertEquals("Left click to disable", lore(1).get(lore(1).size() - 2));
        // A later licence check, which reloads the hub list, does not load the already enabled mod
        // a second time.
        assertFalse(test.printed(test.line("license KEY", "License checked"), "Loading Example..."));
    }

    /**
     * Reads the plain lore of the item in a slot of the menu that Op has open.
     */
    private static List<String> lore(int slot) {
        return test.open("Op").getItem(slot).getItemMeta().lore().stream().map(Server::plain).toList();
    }

    @Test
    @Order(2)
    void rightClickOpensSettingsThatClicksChangeResetAndLeave() throws IOException {
        test.line("Op: /mods");
        test.line("Op: click 1 right");
        assertEquals("Example", Server.plain(test.open("Op").title()));
        // Slot 10 of the settings menu shows the pvp setting, with its value in the name.
        assertEquals("PvP: Active", Server.plain(test.open("Op").getItem(10).getItemMeta().displayName()));

        assertTrue(test.printed(test.line("Op: click 10"), "[Op] (sound) UI_BUTTON_CLICK"));
        assertEquals("PvP: Inactive", Server.plain(test.open("Op").getItem(10).getItemMeta().displayName()));
        assertTrue(settings().contains("pvp: false"));

        // Slot 8 resets the setting to its default, true.
        test.line("Op: click 8");
        assertEquals("PvP: Active", Server.plain(test.open("Op").getItem(10).getItemMeta().displayName()));
        // Clicked once more so that pvp stays false for the restart check in test 7.
        test.line("Op: click 10");

        // Slot 0 leads back to the mods menu.
        test.line("Op: click 0");
        assertEquals("Mods", Server.plain(test.open("Op").title()));
    }

    @Test
    @Order(3)
    void challengeResultsAndDisableModificationsFromAGameMod() {
        test.line("Op: /mods");
        // Slot 2 enables the second mod, which disable later turns off.
        test.line("Op: click 2", "Example Plus has been enabled.");
        // 2 × 86400 + 5 = 172805 seconds; the result shows the days and the seconds and leaves out
        // the zero hours and minutes.
        ModValue.TIME.setValue(2 * 86400 + 5);
        List<String> out = test.line("Op: /example finish", "The example challenge was finished.");
        assertTrue(test.printed(out, "      Challenge Example completed!"));
        assertTrue(test.printed(out, "Time needed: 2 days, 5 seconds"));

        out = test.line("Op: /example cancel", "The example challenge was cancelled.");
        assertTrue(test.printed(out, "      Challenge Example failed!"));
        // A cancelled challenge reports no played time.
        assertFalse(test.printed(out, "Time played"));

        test.line("Op: /example disable", "Example Plus has been disabled.");
        // Disabling modifications turns off the other mod but leaves the example mod loaded.
        assertNotNull(test.example());
    }

    @Test
    @Order(4)
    void settingsRoundDoublesAndResetRunOnlyValuesAfterAWorldReset() throws IOException {
        ModAdapter adapter = test.example();
        adapter.setSetting("speed", 3.14159);
        // A double is stored rounded to two places, so 3.14159 becomes 3.14.
        assertTrue(settings().contains("speed: 3.14"));
        adapter.setSetting("rounds", 7, SettingType.RUN_ONLY);

        ModValue.RESET.setValue(true);
        // With a reset flagged, the run-only setting starts from its default 3 instead of the
        // stored 7, while the plain setting keeps 3.14.
        assertEquals(3, adapter.loadSetting("rounds", 3, SettingType.RUN_ONLY).get());
        assertEquals(3.14, adapter.loadSetting("speed", 1.25).get());
        ModValue.RESET.setValue(false);
        // With an Integer default, the stored double is not used and 5 comes back.
        assertEquals(5, adapter.loadSetting("speed", 5).get());
    }

    @Test
    @Order(5)
    void settingsInventoryGrowsARowPerSevenSettings() {
        ModAdapter adapter = test.example();
        ModInventoryHolder holder = new ModInventoryHolder(ModMenuSettings.ORDERED_A_Z, 1);
        int[] sizes = new int[30];
        // Counting pvp, the mod has count menu settings after each loop step; speed is not a menu
        // setting.
        for (int count = 2; count <= 29; count++) {
            adapter.loadInventorySetting("extra" + count, count, new ItemBuilder(Material.LEVER), event -> { });
            if (count < 29) sizes[count] = adapter.getInventory().createInventory(holder).getSize();
        }
        // The sizes grow by one row of 9 per seven settings: 7 settings fit in 27 slots, 8 to 14
        // need 36, 15 need 45, and 28 need 54.
        assertEquals(List.of(27, 36, 36, 45, 54), List.of(sizes[7], sizes[8], sizes[14], sizes[15], sizes[28]));
        // A 29th setting would need a seventh row, beyond the largest chest size of 54, so
        // building the inventory fails.
        assertThrows(IllegalStateException.class, () -> adapter.getInventory().createInventory(holder));
    }

    @Test
    @Order(6)
    void failedDownloadsAreToldAndTheMenuComesBack() throws IOException {
        // An empty file stands for a jar that exists but holds nothing.
        Files.write(Path.of("empty.jar"), new byte[0]);
        test.editCatalogue(mods -> {
            for (String name : List.of("Missing", "Nothing")) {
                JsonObject mod = mods.get(0).getAsJsonObject().deepCopy();
                mod.addProperty("uuid", name);
                // One entry points at a jar path that does not exist, and the other at the empty
                // file.
                mod.addProperty("jar", name.equals("Missing") ? "missing.jar" : new File("empty.jar").getAbsolutePath());
                mod.getAsJsonObject("information").addProperty("name", name);
                mods.add(mod);
            }
        });
        // The licence check reloads the edited hub list, so the two new entries appear in slots 3
        // and 4.
        test.line("license KEY", "License checked");
        for (String name : List.of("Missing", "Nothing")) {
            test.line("Op: /mods");
            List<String> out = test.line("Op: click " + (name.equals("Missing") ? 3 : 4), "[Op] (sound) UI_BUTTON_CLICK");
            assertTrue(test.printed(out, "Warning! " + name + " could not be downloaded."));
            // A failed download leaves no jar behind.
            assertFalse(new File("butils-mods/mods/" + name + ".jar").exists());
        }
    }

    @Test
    @Order(7)
    void restartDisablesAndReenablesTheModWithItsSettingAndWorlds() throws IOException {
        int mark = test.mark();
        test.server.stop();
        // Stopping the server disables the loaded mod plugin.
        assertTrue(test.printed(test.since(mark), "[ExampleMod] Disabling ExampleMod v1"));
        // The plugin's own commands are removed from the command map on shutdown.
        assertFalse(test.server.getCommandMap().getKnownCommands().containsKey("mods"));
        assertTrue(Files.readString(Path.of("plugins/BUtils/config.yml")).contains("locale: en"));

        test.restart();
        List<String> out = test.server.getOutput();
        assertTrue(test.printed(out, "[BUtils] Example has been enabled."));
        // The second mod was disabled in test 3 and stays off.
        assertFalse(test.printed(out, "Example Plus has been enabled."));
        // Registering the example world also brings up a nether world that uses the mod's
        // generator.
        assertTrue(test.printed(out, "Preparing level \"example_nether\" (NETHER, generator ModChunkGenerator)"));
        assertTrue(settings().contains("pvp: false"));
        // Op joins again, because the restart dropped all players.
        test.line("join Op op");
    }

    @Test
    @Order(8)
    void portalsStayInsideTheirWorldGroup() {
        // The worlds are created on the server thread through run.
        test.server.run(() -> {
            test.server.createWorld(new WorldCreator("lobby"));
            test.server.createWorld(new WorldCreator("lobby_the_end").environment(World.Environment.THE_END));
        });
        // A pig in lobby heading for the main end world is sent to lobby_the_end instead, the end
        // world of its own group.
        assertTrue(test.printed(test.line("portal lobby world_the_end"), "(portal) Pig: lobby -> lobby_the_end"));

        test.player("Op").teleport(test.server.getWorld("example").getSpawnLocation());
        // From the example world, the nether portal leads to example_nether.
        assertTrue(test.printed(test.line("Op: portal world_nether"), "[Op] (portal) example -> example_nether"));
    }

    @Test
    @Order(9)
    void secondClickDisablesTheModAndItStaysOffThisSession() throws IOException {
        // An unrelated command, used to check that disabling the mod removes only the mod's own
        // commands.
        Command other = new Command("ping") {
            @Override
            public boolean execute(CommandSender sender, String label, String[] args) {
                return true;
            }
        };
        test.server.getCommandMap().register("other", other);
        test.line("Op: /mods");
        List<String> out = test.line("Op: click 1", "[BUtils] Example has been disabled.");
        assertTrue(test.printed(out, "[Op] (boss bar hidden) Example mod"));
        assertFalse(test.server.getCommandMap().getKnownCommands().containsKey("example"));
        assertEquals(other, test.server.getCommandMap().getKnownCommands().get("other:ping"));
        // The mod is no longer listed in mods.yml, so a restart would not enable it.
        assertFalse(Files.readString(Path.of("butils-mods/mods.yml")).contains("- " + TestServer.EXAMPLE));

        // A click on a mod disabled this session is refused.
        assertTrue(test.printed(test.line("Op: click 1"), "This mod was disabled in this session."));
    }

    @Test
    @Order(10)
    void changedHubListAnnouncesUpdatesAndDropsMissingMods() throws IOException {
        // A higher version in the hub list is reported as an update at the next licence check.
        test.editCatalogue(mods -> mods.get(0).getAsJsonObject().getAsJsonObject("information").addProperty("version", 2));
        assertTrue(test.printed(test.line("license KEY", "License checked"), "An update is available for Example."));

        // Removing the entry makes the plugin drop the mod, so Example Plus moves up to slot 1.
        test.editCatalogue(mods -> mods.remove(0));
        assertTrue(test.printed(test.line("license KEY", "License checked"), "Example is no longer available and was removed."));
        test.line("Op: /mods");
        assertEquals("Example Plus", Server.plain(test.open("Op").getItem(1).getItemMeta().displayName()));
    }

    @Test
    @Order(11)
    void illegallyEnabledModRestartsTheServer() {
        ModAdapter example = (ModAdapter) test.server.getPluginManager().getPlugin("ExampleMod");
        int mark = test.mark();
        // Enabling the mod plugin directly, rather than through the mods menu, counts as illegal
        // use.
        test.server.run(() -> test.server.getPluginManager().enablePlugin(example));
        assertTrue(test.printed(test.since(mark), "This server is restarting due to illegal usage of the modification 'Example'"));
        assertFalse(example.isEnabled());
        // The restart happens within 20 ticks, after which the server is no longer running.
        test.line("ticks 20");
        assertFalse(test.server.isRunning());
    }
}
