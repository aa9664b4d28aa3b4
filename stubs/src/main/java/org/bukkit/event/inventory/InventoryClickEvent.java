// Stand-in for Bukkit's InventoryClickEvent (own code): a click on a raw slot of an open view; the
// top inventory's slots come first, then the player's own.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.Nullable;

public class InventoryClickEvent extends Event implements Cancellable {
    private final InventoryView view;
    private final int rawSlot;
    private final boolean rightClick;
    private boolean cancelled;

    public InventoryClickEvent(InventoryView view, int rawSlot, boolean rightClick) {
        this.view = view;
        this.rawSlot = rawSlot;
        this.rightClick = rightClick;
    }

    public HumanEntity getWhoClicked() {
        return view.getPlayer();
    }

    @Nullable
    public Inventory getClickedInventory() {
        if (rawSlot < 0) return null;
        return rawSlot < view.getTopInventory().getSize() ? view.getTopInventory() : view.getBottomInventory();
    }

    public int getSlot() {
        int top = view.getTopInventory().getSize();
        // Bukkit remaps a slot in the player's inventory so that the hotbar comes last in raw
        // order. This stub only subtracts the top size, so raw 5 over a 5-slot top gives 0.
        return rawSlot < top ? rawSlot : rawSlot - top;
    }

    @Nullable
    public ItemStack getCurrentItem() {
        Inventory inventory = getClickedInventory();
        if (inventory == null || getSlot() >= inventory.getSize()) return null;
        return inventory.getItem(getSlot());
    }

    public boolean isRightClick() {
        return rightClick;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean cancel) {
        this.cancelled = cancel;
    }
}
