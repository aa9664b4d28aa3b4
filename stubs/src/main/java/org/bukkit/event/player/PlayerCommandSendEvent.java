// Stand-in for Bukkit's PlayerCommandSendEvent (own code): the command names about to be sent to a
// player; listeners may remove names from the set.
package org.bukkit.event.player;

import java.util.Collection;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public class PlayerCommandSendEvent extends Event {
    private final Player player;
    private final Collection<String> commands;

    public PlayerCommandSendEvent(Player player, Collection<String> commands) {
        this.player = player;
        this.commands = commands;
    }

    public Collection<String> getCommands() {
        return commands;
    }
}
