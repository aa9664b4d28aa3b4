package tv.norretor.butils.common.mod;

import org.jetbrains.annotations.NotNull;

/**
 *
 * this record will be used to transfer
 * the mod data
 *
 * id: id of the mod
 * version: version of the mod
 * material: material of the mod
 * modType: type of mod
 *
 */

public record Mod(
        ModId id,
        String author,
        String name,
        int version,
        String description,
        String material,
        ModType modType,
        int permission
) implements Comparable<Mod> {

    @Override
    public int compareTo(@NotNull Mod o) {
        // Orders mods only by the string form of their id. Two mods with equal ids compare as 0
        // even when their other fields differ.
        return id.toString().compareTo(o.id.toString());
    }

}
