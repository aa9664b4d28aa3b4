/*
 * Defines license tiers, each with a localization key suffix, an emoji, a hex color string and a
 * numeric permission level. getName resolves the display name on demand through CommonLocalization
 * under the "license." prefix. canUse compares permission levels, so a tier accepts any tier whose
 * level is equal to or lower than its own.
 */
package tv.norretor.butils.common.license;

import java.util.Locale;

import org.jetbrains.annotations.NotNull;

import tv.norretor.butils.common.localization.CommonLocalization;

public enum LicenseOrigin {

    GIVEAWAY("free", "\uD83E\uDD0D", "#ffffff", 0),
    XSOLLA_("advanced", "\uD83E\uDDE1", "#ff7200", 1),
    PAID_BETA("ultimate", "\uD83D\uDC9D", "#ff3636", 2),
    CLOSED_BETA("closed_beta", "\uD83D\uDC9C", "#9454ce", 4),
    CONTRIBUTOR("contributor", "\uD83D\uDC9A", "#18c234", 7),
    DEVELOPMENT("development", "\uD83D\uDC68\u200D\uD83D\uDCBB", "#00f2ff", 10);

    /**
     *
     * variables
     *
     */

    private final String name;
    private final String emoji;
    private final String hexColor;
    private final int permission;

    /**
     *
     * constructor
     *
     */

    LicenseOrigin(String name, String emoji, String hexColor, int permission) {
        this.name = name;
        this.emoji = emoji;
        this.hexColor = hexColor;
        this.permission = permission;
    }

    /**
     *
     * getter
     *
     */

    public String getName(@NotNull Locale locale) {
        // The key is built from the stored suffix, so PAID_BETA looks up "license.ultimate" and
        // passes the JVM default locale as the second argument.
        return new CommonLocalization(locale).get("license." + name, Locale.getDefault());
    }

    public String getEmoji() {
        return emoji;
    }

    public String getHexColor() {
        return hexColor;
    }

    public int getPermission() {
        return permission;
    }

    /**
     *
     * license methods
     *
     */

    public boolean canUse(LicenseOrigin challenge) {
        // Only the ordering of levels matters, and the levels have gaps. For example, XSOLLA_ (1)
        // can use GIVEAWAY (0) and itself, but not CLOSED_BETA (4).
        return challenge.getPermission() <= permission;
    }

}
