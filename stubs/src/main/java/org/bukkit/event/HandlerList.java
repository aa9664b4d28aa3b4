// Stand-in for Bukkit's HandlerList (own code). The stand-in's PluginManager keeps the registered
// handlers itself, so a list holds nothing.
package org.bukkit.event;

public class HandlerList {
}
