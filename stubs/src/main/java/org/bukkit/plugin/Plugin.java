// Stand-in for Bukkit's Plugin (own code).
package org.bukkit.plugin;

import java.util.logging.Logger;

import org.bukkit.Server;

/**
 * Declares only part of Bukkit's Plugin interface, which also has members such as getDataFolder
 * and getConfig.
 */
public interface Plugin {
    String getName();

    boolean isEnabled();

    Server getServer();

    PluginDescriptionFile getDescription();

    Logger getLogger();

    void onLoad();

    void onEnable();

    void onDisable();
}
