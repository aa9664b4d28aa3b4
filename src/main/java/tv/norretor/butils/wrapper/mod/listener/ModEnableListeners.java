package tv.norretor.butils.wrapper.mod.listener;

import java.io.File;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.server.PluginEnableEvent;
import org.bukkit.plugin.java.PluginClassLoader;

import tv.norretor.butils.adapter.ModAdapter;
import tv.norretor.butils.wrapper.BUtilsWrapper;

/**
 * The type Mod enable listeners.
 *
 * @param wrapper the wrapper
 */
public record ModEnableListeners(BUtilsWrapper wrapper) implements Listener {

    /**
     * On plugin enable.
     *
     * @param event the event
     */
    @EventHandler
    public void onPluginEnable(final PluginEnableEvent event) {
        // Only plugins that are ModAdapter instances are checked.
        if (!(event.getPlugin() instanceof final ModAdapter adapter)) return;

        // A mod is accepted only if the manager knows it and it is either downloaded through the
        // manager's file handler or already enabled.
        if (this.wrapper.getMod().getModByID(adapter.getMod().id()) != null && (this.wrapper.getMod().getFile().isDownloaded(adapter.getMod()) || this.wrapper.getMod().isEnabled(adapter.getMod())))
            return;

        if (!(adapter.getClass().getModule().getClassLoader() instanceof final PluginClassLoader loader)) return;
        // Get the file path of the plugin
        final var string = loader.toString().split("url=")[1];
        final var path = "." + File.separator + string.substring(0, (string.length() - 1));

        this.wrapper.getServer().getPluginManager().disablePlugin(event.getPlugin());
        // Log warning message
        this.wrapper.getLogger().warning("This server is restarting due to illegal usage of the modification '" + adapter.getMod().name() + "'");

        // Remove file when the JVM exits
        new File(path).deleteOnExit();

        // The file is only deleted when the JVM exits, so the restart is what removes it. The
        // 20-tick delay is about one second at the normal tick rate.
        this.wrapper.getServer().getScheduler().runTaskLater(this.wrapper, () -> this.wrapper.getServer().spigot().restart(), 20);
    }
}
