/*
 * Reacts to a modification event. If the event's mod is of game type, every other enabled mod is
 * disabled through the manager, and the event's own mod is left untouched.
 */
package tv.norretor.butils.wrapper.mod.listener;

import java.util.ArrayList;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

import tv.norretor.butils.adapter.event.DisableModificationsEvent;
import tv.norretor.butils.common.mod.ModType;
import tv.norretor.butils.wrapper.mod.ModManager;

/**
 * The type Disable modifications listener.
 *
 * @param manager the manager
 */
public record DisableModificationsListener(ModManager manager) implements Listener {

    /**
     * On disable mods.
     *
     * @param event the event
     */
    @EventHandler
    public void onDisableMods(final DisableModificationsEvent event) {
        if (!event.getMod().modType().equals(ModType.GAME)) return;

        // The loop walks a copy, so it is not affected if disablePlugin changes the manager's
        // enabled mods while the loop runs.
        final var list = new ArrayList<>(this.manager.getEnabledMods());
        list.forEach(mod -> {
            // Keeps the event's own mod; this return only skips the current element of forEach.
            if (mod.equals(event.getMod())) return;

            this.manager.disablePlugin(mod);
        });
    }
}
