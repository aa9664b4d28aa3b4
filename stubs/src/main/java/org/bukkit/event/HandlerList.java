// Stand-in for Bukkit's HandlerList (own code). The stand-in's PluginManager keeps the registered
// handlers itself, so a list holds nothing and unregistering asks the server's PluginManager.
package org.bukkit.event;

import org.bukkit.Bukkit;

public class HandlerList {

    public static void unregisterAll(Listener listener) {
        Bukkit.getServer().getPluginManager().unregisterEvents(listener);
    }
}
