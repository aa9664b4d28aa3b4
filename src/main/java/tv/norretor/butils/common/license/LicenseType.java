/*
 * Has the same shape as LicenseOrigin, with seven tiers whose permission levels run from 1 to 100.
 * getStandardizedName exposes the raw, unlocalized key suffix. fromPermission maps a stored level
 * back to a tier and falls back to FREE when no level matches.
 */
package tv.norretor.butils.common.license;

import java.util.Locale;

import org.jetbrains.annotations.NotNull;

import tv.norretor.butils.common.localization.CommonLocalization;

public enum LicenseType {

    FREE("free", "\uD83E\uDD0D", "#ffffff", 1),
    PAID_NORMAL("advanced", "\uD83E\uDDE1", "#ff7200", 10),
    PAID_BETA("ultimate", "\uD83D\uDC96", "#ff3636", 20),
    ENTERPRISE("enterprise", "\uD83D\uDC9C", "#9454ce", 50),
    CONTRIBUTOR("contributor", "\uD83D\uDC9A", "#18c234", 70),
    STAFF("staff", "\uD83D\uDD28", "#0066ff", 80),
    DEVELOPMENT("development", "\uD83D\uDC68\u200D\uD83D\uDCBB", "#00f2ff", 100);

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

    LicenseType(String name, String emoji, String hexColor, int permission) {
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
        // For example, ENTERPRISE looks up "license.enterprise".
        return new CommonLocalization(locale).get("license." + name, Locale.getDefault());
    }

    public String getStandardizedName() {
        return name;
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

    public boolean canUse(LicenseType challenge) {
        // A higher level unlocks the lower ones. STAFF (80) can use CONTRIBUTOR (70), but
        // ENTERPRISE (50) cannot use STAFF. A null challenge throws a NullPointerException.
        return challenge.getPermission() <= permission;
    }

    public static LicenseType fromPermission(int permission) {
        // Scans values() in declaration order. The levels are unique, so at most one constant
        // matches. For example, 20 returns PAID_BETA, while 15 or 0 fall through to FREE.
        for(LicenseType value : LicenseType.values()) if(value.permission == permission) return value;
        return FREE;
    }

}
