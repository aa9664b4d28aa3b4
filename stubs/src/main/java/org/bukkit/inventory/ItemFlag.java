// Stand-in for Bukkit's ItemFlag (own code): parts of an item's tooltip to hide.
package org.bukkit.inventory;

public enum ItemFlag {
    HIDE_ENCHANTS,
    HIDE_ATTRIBUTES,
    HIDE_UNBREAKABLE,
    HIDE_DESTROYS,
    HIDE_PLACED_ON,
    HIDE_ITEM_SPECIFICS,
    HIDE_DYE,
    HIDE_ARMOR_TRIM
}
