// Stand-in for Bukkit's Enchantment (own code): only the enchantments the project names.
package org.bukkit.enchantments;

import org.bukkit.NamespacedKey;

public record Enchantment(NamespacedKey getKey) {
    public static final Enchantment ARROW_DAMAGE = new Enchantment(NamespacedKey.minecraft("power"));
}
