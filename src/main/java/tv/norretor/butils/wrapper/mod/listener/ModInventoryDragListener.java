package tv.norretor.butils.wrapper.mod.listener;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryDragEvent;

import tv.norretor.butils.adapter.inventory.ModInventoryHolder;

/**
 * The type Mod inventory drag listener.
 */
public class ModInventoryDragListener implements Listener {

    /**
     * On drag.
     *
     * @param event the event
     */
    @EventHandler
    public void onDrag(final InventoryDragEvent event) {
        // Drags in the mod menu and the mod settings are cancelled, as clicks there are.
        if (!(event.getInventory().getHolder() instanceof ModInventoryHolder)) return;

        event.setCancelled(true);
    }
}
