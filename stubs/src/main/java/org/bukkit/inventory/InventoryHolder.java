// Stand-in for Bukkit's InventoryHolder (own code).
package org.bukkit.inventory;

import org.jetbrains.annotations.NotNull;

public interface InventoryHolder {
    @NotNull
    Inventory getInventory();
}
