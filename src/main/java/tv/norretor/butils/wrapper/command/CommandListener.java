package tv.norretor.butils.wrapper.command;

import java.util.ArrayList;
import java.util.Set;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandSendEvent;

import tv.norretor.butils.wrapper.BUtilsWrapper;

/**
 * Listens for player command send events and filters non-registered commands.
 * <p>
 * This listener removes commands from the {@link org.bukkit.event.player.PlayerCommandSendEvent}
 * that are not registered in the server's {@link org.bukkit.command.CommandMap}, ensuring
 * that players only see valid commands in tab-completion.
 * </p>
 *
 * @param wrapper the main plugin instance
 */
public record CommandListener(BUtilsWrapper wrapper) implements Listener {
    /**
     * Runs each time the server sends a player their command list for tab-completion.
     */
    @EventHandler
    public void onCommand(PlayerCommandSendEvent event) {
        Set<String> set = wrapper.getServer().getCommandMap().getKnownCommands().keySet();
        (new ArrayList<>(event.getCommands())).forEach((command) -> {

            // Some commands are registered with a prefix (e.g. essentials:)
            // So we split the command and check if the command is registered
            String[] split = command.split(":");
            // Only the text after the last colon is compared, so "essentials:home" stays when
            // "home" is a known key.
            if (set.stream().anyMatch((s) -> split[split.length - 1].equals(s))) return;
            // Safe to remove from the live set because the loop walks a copy of it.
            event.getCommands().remove(command);
        });
    }
}
