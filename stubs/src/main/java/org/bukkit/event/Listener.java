// Stand-in for Bukkit's Listener (own code): marks a class whose @EventHandler methods take events.
package org.bukkit.event;

public interface Listener {
}
