/*
 * Handles clicks in a single mod's settings view, recognised by a ModInventoryHolder that carries
 * a mod ID. The return item goes back to the main menu at the stored page. The reset item restores
 * the mod's settings and redraws the view. Any other click is handed to the mod's own inventory,
 * with a click sound when it reports the event as handled.
 */
package tv.norretor.butils.wrapper.mod.listener;

import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;

import tv.norretor.butils.adapter.inventory.ModInventory;
import tv.norretor.butils.adapter.inventory.ModInventoryHolder;
import tv.norretor.butils.wrapper.mod.inventory.ModMenu;

/**
 * The type Mod settings click listener.
 *
 * @param menu the menu
 */
public record ModSettingsClickListener(ModMenu menu) implements Listener {
    /**
     * On click.
     *
     * @param event the event
     */
    @EventHandler
    public void onClick(final InventoryClickEvent event) {
        if (!(event.getWhoClicked() instanceof final Player player)) return;

        if (event.getClickedInventory() == null) return;
        if (event.getCurrentItem() == null) return;

        final var inventory = event.getClickedInventory();
        final var itemStack = event.getCurrentItem();

        if (!(inventory.getHolder() instanceof final ModInventoryHolder holder)) return;

        final var modId = holder.getModId();
        if (modId == null) return;

        final var mod = this.menu.getManager().getModByID(modId);
        if (mod == null) return;

        // Cancelled once the mod is found, so items in the view cannot be moved even while the mod
        // is disabled.
        event.setCancelled(true);

        // The return item is checked before the adapter and enabled checks, so it works for any
        // mod that is found.
        if (itemStack.getItemMeta().getPersistentDataContainer().has(ModInventory.RETURN_ITEM_KEY)) {
            player.openInventory(this.menu.createInventory(holder, holder.getPage()));
            return;
        }

        final var adapter = this.menu.getManager().getModAdapterByMod(mod);
        if (adapter == null || !adapter.getInventory().hasSettings()) return;

        // Settings of a disabled mod can be neither reset nor edited.
        if (!this.menu.getManager().isEnabled(mod)) return;

        if (itemStack.getItemMeta().getPersistentDataContainer().has(ModInventory.RESET_ITEM_KEY)) {
            this.menu.getManager().resetModSettings(mod);

            player.openInventory(adapter.getInventory().createInventory(holder));
            player.playSound(player.getLocation(), Sound.ENTITY_HORSE_SADDLE, .3F, .5F);
            return;
        }

        // manageEvent reports whether it handled the click, and a false result means no sound.
        if (!adapter.getInventory().manageEvent(event)) return;

        player.playSound(player, Sound.UI_BUTTON_CLICK, .3F, 1F);
    }
}
