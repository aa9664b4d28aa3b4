/*
 * Binds the Localization base to the "common" bundle for the given locale, loading it through this
 * class's class loader.
 */
package tv.norretor.butils.common.localization;

import java.util.Locale;

import org.jetbrains.annotations.NotNull;

public class CommonLocalization extends Localization {

    /**
     *
     * constructor
     *
     */

    public CommonLocalization(@NotNull Locale locale) {
        super("common", locale, CommonLocalization.class.getClassLoader());
    }

}
