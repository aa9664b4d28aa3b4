/*
 * Bukkit listener that builds all registered world sets once the server has loaded, and redirects
 * portal travel so that a portal used inside a managed world leads to the sibling world of the
 * same set instead of the default target.
 */
package tv.norretor.butils.adapter.world;

import java.util.Optional;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityPortalEvent;
import org.bukkit.event.player.PlayerPortalEvent;
import org.bukkit.event.server.ServerLoadEvent;
import org.jetbrains.annotations.NotNull;

public record ModWorldListeners(ModWorldManager manager) implements Listener {

    @EventHandler
    public void onPostWorld(ServerLoadEvent event) {
        manager.generateWorlds();
    }

    @EventHandler
    public void onEntityWorldChange(EntityPortalEvent event) {
        if(event.getTo() == null) {
            return;
        }

        event.setTo(changeWorld(event.getFrom(), event.getTo()));
    }

    @EventHandler
    public void onPlayerWorldChange(PlayerPortalEvent event) {
        event.setTo(changeWorld(event.getFrom(), event.getTo()));
    }

    /**
     * Keeps the target position and only swaps its world, changing and returning the same
     * Location: leaving "arena" through a nether portal whose default target lies in a NETHER
     * world sends the traveller to "arena_nether".
     */
    private Location changeWorld(@NotNull Location from, @NotNull Location to) {
        Optional<ModWorld> optional = manager.getWorld(from.getWorld());
        if(optional.isEmpty()) {
            return to;
        }

        ModWorld world = optional.get();
        World toWorld = switch(to.getWorld().getEnvironment()) {
            case NORMAL -> world.getOverWorld();
            case NETHER -> world.getNether();
            case THE_END -> world.getEnd();
            default -> null;
        };

        // A disabled or not yet created sibling, or a CUSTOM environment falling into the default
        // branch, leaves the original target.
        if(toWorld == null) {
            return to;
        }

        to.setWorld(toWorld);
        return to;
    }
}
