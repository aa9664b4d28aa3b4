// Stand-in for Bukkit's Event (own code): the base of all events passed to listeners. The stand-in's
// PluginManager keeps the handlers itself, so its events share one HandlerList.
package org.bukkit.event;

import org.jetbrains.annotations.NotNull;

public abstract class Event {

    private static final HandlerList HANDLERS = new HandlerList();

    @NotNull
    public HandlerList getHandlers() {
        return HANDLERS;
    }

    public String getEventName() {
        return getClass().getSimpleName();
    }
}
