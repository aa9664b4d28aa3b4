/*
 * Checks that the language menu switches messages, menu titles and the stored locale to German,
 * and that the choice survives a restart through the config file.
 */
package tv.norretor.butils.it;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Locale;

import org.bukkit.Server;
import org.junit.jupiter.api.Test;

import tv.norretor.butils.common.mod.ModValue;

/** The language menu, and the language kept across a restart. */
class LocaleIT {

    @Test
    void languageMenuSwitchesEveryMessageAndIsKept() throws Exception {
        TestServer test = TestServer.start();
        test.line("join Op op");
        test.line("Op: /lang");
        assertEquals("Language", Server.plain(test.open("Op").title()));
        // Slot 11 holds English, and slot 10 is the German entry clicked next.
        assertEquals("English", Server.plain(test.open("Op").getItem(11).getItemMeta().displayName()));

        List<String> out = test.line("Op: click 10");
        assertTrue(test.printed(out, "[Op] [BUtils] Sprache auf Deutsch geändert."));
        assertEquals(Locale.GERMAN, ModValue.LOCALE.getValue());
        assertEquals("Sprache", Server.plain(test.open("Op").title()));
        // Clicking the language already chosen sends no change message.
        assertEquals(List.of(), test.line("Op: click 10").stream().filter(line -> line.contains("geändert")).toList());

        test.server.stop();
        assertTrue(Files.readString(Path.of("plugins/BUtils/config.yml")).contains("locale: de"));
        // The in-memory value is put back to English before restarting, so German output
        // afterwards can only come from the saved config.
        ModValue.LOCALE.setValue(Locale.ENGLISH);
        test.restart();
        assertTrue(test.printed(test.server.getOutput(), "Du nutzt die kostenlose Version von BUtils."));
        test.stop();
    }
}
