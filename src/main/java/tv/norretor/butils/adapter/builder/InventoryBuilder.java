/*
 * Wraps one inventory that Bukkit creates up front and fills or places items into it through
 * chained calls. Build hands back that same inventory, so calls made after build still change what
 * was returned.
 */
package tv.norretor.butils.adapter.builder;

import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;

/**
 * Builds an {@link Inventory} of a holder, a size and a title.
 */
public class InventoryBuilder {
    private final Inventory inventory;

    public InventoryBuilder(InventoryHolder holder, int size, Component title) {
        this.inventory = Bukkit.createInventory(holder, size, title);
    }

    public InventoryBuilder fillInventory(ItemBuilder itemBuilder) {
        return fillInventory(itemBuilder.build());
    }

    public InventoryBuilder fillInventory(ItemStack itemStack) {
        // Every slot, from 0 up to the size given at construction, gets the same stack object.
        for (int slot = 0; slot < inventory.getSize(); slot++) inventory.setItem(slot, itemStack);
        return this;
    }

    public InventoryBuilder setItem(ItemBuilder itemBuilder, int... slots) {
        return setItem(itemBuilder.build(), slots);
    }

    public InventoryBuilder setItem(ItemStack itemStack, int... slots) {
        // If no slots are given, nothing changes; each listed slot is overwritten.
        for (int slot : slots) inventory.setItem(slot, itemStack);
        return this;
    }

    /**
     * Puts the item into the first free slot.
     */
    public InventoryBuilder addItem(ItemStack itemStack) {
        inventory.addItem(itemStack);
        return this;
    }

    public Inventory build() {
        return inventory;
    }
}
