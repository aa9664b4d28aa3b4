// Stand-in for Bukkit's Inventory (own code): a holder, a title and a fixed number of slots.
package org.bukkit.inventory;

import java.util.HashMap;

import net.kyori.adventure.text.Component;

public class Inventory {
    private final InventoryHolder holder;
    private final Component title;
    private final ItemStack[] contents;

    public Inventory(InventoryHolder holder, int size, Component title) {
        // Bukkit accepts only multiples of 9 up to 54; size 5 is also accepted here, for the
        // crafting grid that HumanEntity keeps.
        if (size <= 0 || size > 54 || size % 9 != 0 && size != 5) {
            throw new IllegalArgumentException("Invalid inventory size " + size);
        }
        this.holder = holder;
        this.title = title;
        this.contents = new ItemStack[size];
    }

    public InventoryHolder getHolder() {
        return holder;
    }

    public Component title() {
        return title;
    }

    public int getSize() {
        return contents.length;
    }

    public ItemStack getItem(int slot) {
        return contents[slot];
    }

    public void setItem(int slot, ItemStack item) {
        contents[slot] = item == null ? null : item.clone();
    }

    public ItemStack[] getContents() {
        return contents.clone();
    }

    /** Puts each item into the first empty slot; those that find none are returned by index. */
    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        // Unlike Bukkit, items are never merged onto matching partial stacks; each one needs an
        // empty slot.
        HashMap<Integer, ItemStack> left = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            int slot = firstEmpty();
            if (slot < 0) {
                left.put(i, items[i]);
                continue;
            }
            setItem(slot, items[i]);
        }
        return left;
    }

    public int firstEmpty() {
        for (int i = 0; i < contents.length; i++) if (contents[i] == null) return i;
        return -1;
    }
}
