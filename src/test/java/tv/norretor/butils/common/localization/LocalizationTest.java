/*
 * Checks three things about the common bundle: its texts ignore the JVM default locale, they are
 * formatted only when arguments are given, and they supply the display names of status, licence
 * and mod types.
 */
package tv.norretor.butils.common.localization;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Locale;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import tv.norretor.butils.common.license.LicenseOrigin;
import tv.norretor.butils.common.license.LicenseType;
import tv.norretor.butils.common.mod.ModType;
import tv.norretor.butils.common.status.StatusType;

class LocalizationTest {
    /**
     * The tests change the JVM default locale globally, so it is saved before each test and set
     * back after it.
     */
    private final Locale jvmLocale = Locale.getDefault();

    @AfterEach
    void restore() {
        Locale.setDefault(jvmLocale);
    }

    @Test
    void englishDoesNotFallBackToTheJvmLocale() {
        Locale.setDefault(Locale.GERMAN);
        // With the default set to German, English still gives the English text, because a missing
        // locale falls back to the base bundle.
        assertEquals("Maintenance", new CommonLocalization(Locale.ENGLISH).get("status.maintenance"));
        assertEquals("Wartung", StatusType.MAINTENANCE.getName(Locale.GERMAN));
    }

    @Test
    void textsAreFormattedOnlyWithArguments() {
        Localization localization = new CommonLocalization(Locale.ENGLISH);
        // Without arguments, the placeholder stays as written.
        assertEquals("[{0}]", localization.get("global.prefix"));
        assertEquals("[BUtils]", localization.get("global.prefix", "BUtils"));
    }

    @Test
    void licenceAndModTypeNamesComeFromTheCommonBundle() {
        Locale.setDefault(Locale.ENGLISH);
        assertEquals("Advanced", LicenseType.PAID_NORMAL.getName(Locale.ENGLISH));
        assertEquals("Ultimate", LicenseOrigin.PAID_BETA.getName(Locale.ENGLISH));
        assertEquals("Game rule", ModType.GAMERULE.getName(Locale.ENGLISH));
    }
}
