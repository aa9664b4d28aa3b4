// Stand-in for Bukkit's Sound (own code): only the sounds the project plays.
package org.bukkit;

public enum Sound {
    BLOCK_NOTE_BLOCK_BASEDRUM,
    ENTITY_HORSE_SADDLE,
    ENTITY_IRON_GOLEM_DAMAGE,
    ITEM_ARMOR_EQUIP_CHAIN,
    ITEM_SPYGLASS_USE,
    UI_BUTTON_CLICK
}
