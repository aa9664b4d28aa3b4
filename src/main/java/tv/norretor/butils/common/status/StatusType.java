/*
 * Enumerates service status states, each pairing a full localization key with a chat emoji markup
 * string. Unlike the license and mod enums, the stored name is already the complete key. getName
 * passes it to the one-argument get without a fallback locale.
 */
package tv.norretor.butils.common.status;

import java.util.Locale;

import org.jetbrains.annotations.NotNull;

import tv.norretor.butils.common.localization.CommonLocalization;

public enum StatusType {

    RUNNING("status.running", "<:status_running:1040257499661619241>"),
    PARTIAL_OUTAGE("status.partial-outage", "<:status_partial_outage:1040257502413070336>"),
    OUTAGE("status.outage", "<:status_outage:1040257497581228042>"),
    MAINTENANCE("status.maintenance", "<:status_maintenance:1040257506737393754>"),
    INVESTIGATING("status.investigating", "<:status_investigating:1040257504774471740>"),
    UNKNOWN("status.unknown", "<:status_unknown:1040257495307923527>");

    /**
     *
     * variables
     *
     */

    private final String name;
    private final String emoji;

    /**
     *
     * constructor
     *
     */

    StatusType(String name, String emoji) {
        this.name = name;
        this.emoji = emoji;
    }

    /**
     *
     * getter
     *
     */

    public String getName(@NotNull Locale locale) {
        // Keys use hyphens. For example, PARTIAL_OUTAGE looks up "status.partial-outage".
        return new CommonLocalization(locale).get(name);
    }

    public String getEmoji() {
        return emoji;
    }

}
