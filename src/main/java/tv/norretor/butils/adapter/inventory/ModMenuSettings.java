package tv.norretor.butils.adapter.inventory;

/**
 * This enum represents all different settings to modify the look of the {@link ModMenu}.
 *
 */
@SuppressWarnings("unused")
public enum ModMenuSettings {
    ORDERED_A_Z(0, "modmenu.settings.ordered"),
    DOWNLOADED(1, "modmenu.settings.downloaded"),
    NOT_DOWNLOADED(2, "modmenu.settings.not_downloaded"),
    ENABLED(3, "modmenu.settings.enabled"),
    DISABLED(4, "modmenu.settings.disabled");

    private final int id;
    private final String name;

    ModMenuSettings(int id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * Get the value of {@link #name}
     *
     * @return The name of the enum constant.
     */
    public String getName() {
        return name;
    }

    /**
     * Get the next {@link ModMenuSettings} option.
     *
     * @return The next {@link ModMenuSettings} option.
     */
    public ModMenuSettings next() {
        // This cycles by id. DISABLED (4) looks for 5, finds none and wraps to ORDERED_A_Z. The
        // ids must run without gaps from 0, or the cycle wraps early.
        int id = this.id + 1;

        for (ModMenuSettings value : values()) {
            if (value.id == id)
                return value;
        }

        return ORDERED_A_Z;
    }

}
