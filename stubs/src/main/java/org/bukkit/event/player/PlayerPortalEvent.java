// Stand-in for Bukkit's PlayerPortalEvent (own code): a player about to go through a portal.
package org.bukkit.event.player;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.jetbrains.annotations.NotNull;

public class PlayerPortalEvent extends Event implements Cancellable {
    /**
     * Unlike Bukkit's PlayerEvent, this stub offers no getter for the player.
     */
    private final Player player;
    private final Location from;
    private Location to;
    private boolean cancelled;

    public PlayerPortalEvent(Player player, Location from, Location to) {
        this.player = player;
        this.from = from;
        this.to = to;
    }

    public @NotNull Location getFrom() {
        return from;
    }

    public @NotNull Location getTo() {
        return to;
    }

    public void setTo(Location to) {
        this.to = to;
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
