// Stand-in for Bukkit's ServerLoadEvent (own code): called once every plugin is enabled at start.
package org.bukkit.event.server;

import org.bukkit.event.Event;

public class ServerLoadEvent extends Event {
}
