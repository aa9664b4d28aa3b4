// Stand-in for Bukkit's SkullMeta (own code): the meta of a player head, with its profile.
package org.bukkit.inventory.meta;

import java.util.Objects;

import com.destroystokyo.paper.profile.PlayerProfile;

/**
 * Keeps only the profile; Bukkit's SkullMeta also offers owner methods such as setOwningPlayer.
 */
public class SkullMeta extends ItemMeta {
    private PlayerProfile profile;

    public PlayerProfile getPlayerProfile() {
        return profile == null ? null : profile.clone();
    }

    public void setPlayerProfile(PlayerProfile profile) {
        this.profile = profile == null ? null : profile.clone();
    }

    @Override
    public SkullMeta clone() {
        SkullMeta clone = (SkullMeta) super.clone();
        clone.setPlayerProfile(profile);
        return clone;
    }

    @Override
    public boolean equals(Object o) {
        return super.equals(o) && Objects.equals(profile, ((SkullMeta) o).profile);
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), profile);
    }
}
