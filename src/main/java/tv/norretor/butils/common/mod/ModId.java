package tv.norretor.butils.common.mod;

import org.jetbrains.annotations.NotNull;

/**
 *
 * the id of a mod as the hub
 * sends it ("uuid")
 *
 */

public record ModId(@NotNull String id) {

    public static ModId fromString(@NotNull String id) {
        return new ModId(id);
    }

    @Override
    public String toString() {
        // mods.yml, the jar's file name and the menu item's data use this form
        return id;
    }

}
