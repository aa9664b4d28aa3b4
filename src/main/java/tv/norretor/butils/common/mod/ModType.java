/*
 * Lists mod categories, each pairing a localization key suffix with an RGB color packed into an
 * int. getName looks up "modtype." plus the suffix in the common bundle, so RUN_FINISH reads
 * "modtype.run_finish".
 */
package tv.norretor.butils.common.mod;

import java.util.Locale;

import org.jetbrains.annotations.NotNull;

import tv.norretor.butils.common.localization.CommonLocalization;

public enum ModType {

    RUN_FINISH("run_finish", 0x55FF55),
    RUN_CANCELLED("run_cancelled", 0x55FF55),
    GAMERULE("gamerule", 0x55FFFF),
    MODIFICATION("modification", 0x5555FF),
    FUNCTION("function", 0xFFAA00),
    GAME("game", 0xCF138A);

    /**
     *
     * variables
     *
     */

    private final String name;
    /**
     * Holds the color in 0xRRGGBB form with no alpha. RUN_FINISH and RUN_CANCELLED share the same
     * value, 0x55FF55.
     */
    private final int color;

    /**
     *
     * constructor
     *
     */

    ModType(String name, int color) {
        this.name = name;
        this.color = color;
    }

    /**
     *
     * getter
     *
     */

    public String getName(@NotNull Locale locale) {
        return new CommonLocalization(locale).get("modtype." + name, Locale.getDefault());
    }

    public int getColor() {
        return color;
    }

}
