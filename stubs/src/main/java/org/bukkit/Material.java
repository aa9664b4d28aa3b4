// Stand-in for Bukkit's Material (own code): only the materials the project and the example
// catalogue name.
package org.bukkit;

public enum Material {
    BLUE_DYE,
    DIAMOND_SWORD,
    GRAY_DYE,
    GRAY_STAINED_GLASS_PANE,
    GREEN_DYE,
    LEVER,
    LIGHT_BLUE_DYE,
    OAK_SIGN,
    ORANGE_DYE,
    PLAYER_HEAD,
    PURPLE_DYE,
    RED_DYE,
    SPYGLASS
}
