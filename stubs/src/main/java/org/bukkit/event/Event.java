// Stand-in for Bukkit's Event (own code): the base of all events passed to listeners.
package org.bukkit.event;

import org.jetbrains.annotations.NotNull;

public abstract class Event {

    @NotNull
    public abstract HandlerList getHandlers();

    public String getEventName() {
        return getClass().getSimpleName();
    }
}
