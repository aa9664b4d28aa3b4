// Stand-in for Bukkit's HumanEntity (own code): an entity that opens inventories. With none open,
// its view shows its own crafting grid on top.
package org.bukkit.entity;

import java.util.UUID;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.InventoryView;
import org.jetbrains.annotations.NotNull;

public class HumanEntity extends Entity implements InventoryHolder {
    private final Inventory inventory = new Inventory(this, 36, Component.text("Inventory"));
    private final Inventory crafting = new Inventory(this, 5, Component.text("Crafting"));
    private InventoryView view = new InventoryView(this, crafting, inventory);

    public HumanEntity(String name, UUID uniqueId, Location location) {
        super(name, uniqueId, location);
    }

    @Override
    public @NotNull Inventory getInventory() {
        return inventory;
    }

    public InventoryView getOpenInventory() {
        return view;
    }

    public InventoryView openInventory(Inventory top) {
        // Unlike Bukkit, no InventoryOpenEvent is called before the view changes.
        view = new InventoryView(this, top, inventory);
        Bukkit.getServer().print("[" + getName() + "] (opened) " + PlainTextComponentSerializer.plainText().serialize(top.title())
                + " [" + top.getSize() + " slots]");
        return view;
    }

    public void closeInventory() {
        if (view.getTopInventory() == crafting) return;
        // Unlike Bukkit, no InventoryCloseEvent is called here.
        view = new InventoryView(this, crafting, inventory);
        Bukkit.getServer().print("[" + getName() + "] (closed the inventory)");
    }
}
