// Stand-in for Bukkit's HandlerList (own code). The stand-in's PluginManager keeps the registered
// handlers itself, so an event's list only marks the event type.
package org.bukkit.event;

public class HandlerList {
}
