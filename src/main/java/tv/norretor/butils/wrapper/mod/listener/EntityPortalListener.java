package tv.norretor.butils.wrapper.mod.listener;

import java.util.Objects;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityPortalEvent;

import tv.norretor.butils.wrapper.BUtilsWrapper;

/**
 * The type Entity portal listener.
 *
 * @param wrapper the wrapper
 */
public record EntityPortalListener(BUtilsWrapper wrapper) implements Listener {

    /**
     * On portal.
     *
     * @param event the event
     */
    @EventHandler(ignoreCancelled = true)
    public void onPortal(final EntityPortalEvent event) {
        var to = event.getTo();
        if (to == null) return;

        // nothing to redirect when staying in the same world
        if (Objects.equals(to.getWorld(), event.getFrom().getWorld())) return;

        // only redirect when the world name prefixes differ
        final var prefix = event.getFrom().getWorld().getName().split("_")[0];
        // The prefix is the part of the name before the first underscore, e.g. "lobby_nether"
        // gives "lobby"; a name without an underscore is its own prefix.
        final var prefixTo = to.getWorld().getName().split("_")[0];

        if (prefix.equals(prefixTo)) return;

        // The target is the source prefix plus the suffix for the destination's environment, e.g.
        // "game" into a NETHER world gives "game_nether"; other environments use the bare prefix.
        var suffix = switch (to.getWorld().getEnvironment()) {
            case NETHER -> "_nether";
            case THE_END -> "_the_end";
            default -> "";
        };

        var world = this.wrapper.getServer().getWorld(prefix + suffix);
        // If no world has the built name, the original destination is kept.
        if (world == null) return;

        to.setWorld(world);
        event.setTo(to);
    }
}
