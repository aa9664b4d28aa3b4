/*
 * Drives the plugin through console lines on one server shared by every test, with an operator Op
 * and a guest, and checks what players see: Op's open top inventory, item names and lore as plain
 * text, and printed lines. Nothing is reset between tests, so a key, menu or catalogue change made
 * in one test stays for any test run after it. The tests cover the licence menu and key entry,
 * one-shot chat input, the mod menu's filter, search, paging and locks, and drag cancelling.
 */
package tv.norretor.butils.it;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Server;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.PluginManager;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import tv.norretor.butils.adapter.builder.TextInput;
import tv.norretor.butils.adapter.inventory.ModInventoryHolder;
import tv.norretor.butils.adapter.inventory.ModMenuSettings;
import tv.norretor.butils.wrapper.license.LicenseInventory;

/** The menus that players open: licence, mods and their drags, on a FREE licence. */
class PlayerMenusIT {
    /**
     * Started once for the class; tests change its menus, licence and catalogue without restoring
     * them.
     */
    private static TestServer test;

    @BeforeAll
    static void start() throws IOException {
        test = TestServer.start();
        // The trailing op word is what separates the two players; the licence test relies on Op
        // getting a menu where Guest only gets a chat line.
        test.line("join Op op");
        test.line("join Guest");
    }

    @AfterAll
    static void stop() {
        test.stop();
    }

    private static String name(ItemStack item) {
        return Server.plain(item.getItemMeta().displayName());
    }

    private static List<String> lore(ItemStack item) {
        ItemMeta meta = item.getItemMeta();
        return meta.lore().stream().map(Server::plain).toList();
    }

    private static ModInventoryHolder holder() {
        // Only valid while Op has a mod menu open; any other holder makes this cast throw.
        return (ModInventoryHolder) test.open("Op").getHolder();
    }

    @Test
    void licenseShowsTypeWithoutPermissionAndTakesAKeyFromChatWithIt() throws IOException {
        // Guest gets a chat line with a click that opens the shop URL, instead of the menu.
        assertTrue(test.printed(test.line("Guest: /license"),
                "[Guest] [BUtils] This server uses BUtils Free (ID: N/A) [click: open_url https://shop.example/shop]"));

        test.line("Op: /license");
        assertInstanceOf(LicenseInventory.Holder.class, test.open("Op").getHolder());
        assertEquals("Free", name(test.open("Op").getItem(11)));
        // Slot 15 on a Free licence answers with the iron golem damage sound.
        assertTrue(test.printed(test.line("Op: click 15"), "[Op] (sound) ENTITY_IRON_GOLEM_DAMAGE"));

        assertTrue(test.printed(test.line("Op: click 14"), "[Op] [BUtils] Please enter your license key in the chat."));
        // Slot 14 makes Op's next chat line a key: this waits up to 10 seconds for the check, and
        // the line is not broadcast but saved as the license in config.yml.
        List<String> out = test.line("Op: chat KEY-2", "[Op] [BUtils] License checked. Current license: Free");
        assertFalse(test.printed(out, "<Op> KEY-2"));
        assertTrue(Files.readString(Path.of("plugins/BUtils/config.yml")).contains("license: KEY-2"));
    }

    @Test
    void chatInputTakesOneLineBeforeItsDeadline() throws ReflectiveOperationException, InterruptedException {
        // Reads the plugin manager's handlers field to count listeners before the two inputs
        // register theirs.
        Field handlers = PluginManager.class.getDeclaredField("handlers");
        handlers.setAccessible(true);
        int listening = ((List<?>) handlers.get(test.server.getPluginManager())).size();
        // An expiry of -1 gives a deadline that has already passed, so this input never takes a
        // line.
        TextInput late = new TextInput.Builder(test.wrapper(), test.player("Guest")).setExpire(-1).build();
        TextInput input = new TextInput.Builder(test.wrapper(), test.player("Guest")).build();
        assertFalse(test.printed(test.line("Guest: chat first"), "<Guest> first"));
        // The live input gets the first line, and that line is swallowed rather than broadcast.
        assertEquals("first", input.getResult().getNow(null));
        assertFalse(late.getResult().isDone());
        // Back to the starting count: the answered input and the expired one have both
        // unregistered.
        assertEquals(listening, ((List<?>) handlers.get(test.server.getPluginManager())).size());
        Thread.sleep(5);
        // With no input left, the next line is broadcast as normal chat.
        assertTrue(test.printed(test.line("Guest: chat second"), "<Guest> second"));
    }

    @Test
    void modMenuFiltersSearchesAndRefusesTheConsole() {
        test.line("Op: /mods");
        assertEquals("Mods", Server.plain(test.open("Op").title()));
        // 45 slots: five rows of nine.
        assertEquals(45, test.open("Op").getSize());
        assertEquals("Example", name(test.open("Op").getItem(1)));

        // Slot 0 cycles the filter: DOWNLOADED leaves slot 1 empty, then NOT_DOWNLOADED lists both
        // mods again.
        test.line("Op: click 0");
        assertEquals(ModMenuSettings.DOWNLOADED, holder().getSettings());
        assertNull(test.open("Op").getItem(1));
        test.line("Op: click 0");
        assertEquals(ModMenuSettings.NOT_DOWNLOADED, holder().getSettings());
        assertEquals("Example Plus", name(test.open("Op").getItem(2)));

        // Slot 9 asks for a search in chat; "plus" keeps the filter and leaves only Example Plus,
        // moved up to slot 1.
        test.line("Op: click 9");
        test.line("Op: chat plus", "[Op] (sound) ITEM_SPYGLASS_USE");
        assertEquals("plus", holder().getSearch());
        assertEquals(ModMenuSettings.NOT_DOWNLOADED, holder().getSettings());
        assertEquals("Example Plus", name(test.open("Op").getItem(1)));
        assertNull(test.open("Op").getItem(2));

        // On page 1, slot 44 (the previous-page slot) only plays a bass drum.
        assertTrue(test.printed(test.line("Op: click 44"), "(sound) BLOCK_NOTE_BLOCK_BASEDRUM"));
        // Slot 36 answers with a one-minute wait message.
        assertTrue(test.printed(test.line("Op: click 36"), "[Op] [BUtils] Please wait 1 minute"));
        // Without a player prefix, the line runs as the console, which is refused.
        assertTrue(test.printed(test.line("mods"), "You do not have permission to use this command."));
    }

    @Test
    void modItemShowsTheLockAndWrapsTheDescription() {
        test.line("Op: /mods");
        // Slot 2 holds Example Plus, locked behind Advanced: the lock is the second lore line and
        // the upgrade hint is the last.
        List<String> locked = lore(test.open("Op").getItem(2));
        assertEquals("Required license: Advanced", locked.get(1));
        assertEquals("Upgrade your license to use this mod", locked.get(locked.size() - 1));
        List<String> free = lore(test.open("Op").getItem(1));
        assertEquals("Inactive", free.get(1));
        // The description follows its heading line, split over two lines and closed by an empty
        // one.
        int description = free.indexOf("Description: ");
        assertEquals(List.of("A small example mod with a", "setting, a command and a world.", ""),
                free.subList(description + 1, description + 4));
    }

    @Test
    void lockedModAnswersWithTheShopLink() {
        test.line("Op: /mods");
        assertTrue(test.printed(test.line("Op: click 2"), "[Op] [BUtils] Warning! Example Plus requires the Advanced license."
                + " Click here to upgrade. [click: open_url https://shop.example/shop]"));
    }

    @Test
    void modMenuPagesBy35() throws IOException {
        // 38 copies of the first mod (i = 10 to 47) plus the two catalogue mods give 40 diamond
        // swords; at 35 per page, page 2 holds 40 - 35 = 5.
        test.editCatalogue(mods -> {
            for (int i = 10; i < 48; i++) {
                JsonObject mod = mods.get(0).getAsJsonObject().deepCopy();
                mod.addProperty("uuid", "mod-" + i);
                mod.getAsJsonObject("information").addProperty("name", "Mod " + i);
                mods.add(mod);
            }
        });
        // Re-checks the licence from the console; the test relies on this to take up the edited
        // catalogue.
        test.line("license KEY-3", "License checked");
        test.line("Op: /mods");
        // Slot 8 is Next page, and its stack amount is the page it leads to.
        assertEquals(2, test.open("Op").getItem(8).getAmount());
        assertEquals("Next page", name(test.open("Op").getItem(8)));

        test.line("Op: click 8");
        assertEquals(2, holder().getPage());
        assertEquals(40 - 35, Arrays.stream(test.open("Op").getContents())
                .filter(item -> item != null && item.getType().name().equals("DIAMOND_SWORD")).count());
        // On the last page, slot 8 only plays the bass drum; slot 44 then goes back to page 1.
        assertTrue(test.printed(test.line("Op: click 8"), "(sound) BLOCK_NOTE_BLOCK_BASEDRUM"));
        test.line("Op: click 44");
        assertEquals(1, holder().getPage());
    }

    @Test
    void dragsAreCancelledOnlyInModMenus() {
        test.line("Op: /mods");
        // A drag is cancelled in the mod menu but goes through in the licence menu.
        assertTrue(test.printed(test.line("Op: drag 10 11"), "(drag cancelled)"));
        test.line("Op: /license");
        assertTrue(test.printed(test.line("Op: drag 10 11"), "(drag done)"));
    }
}
