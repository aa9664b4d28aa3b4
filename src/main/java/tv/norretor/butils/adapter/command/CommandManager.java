/*
 * Registers mod commands in the server's command map and remembers them, so that unregisterAll can
 * take them out again. Each new command is registered with the fallback prefix "butils".
 * unregisterAll rebuilds the map from a copy that leaves out only the remembered commands. After
 * every change, command aliases are reloaded and each online player is resent their command list,
 * so clients see the change.
 */
package tv.norretor.butils.adapter.command;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandMap;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class CommandManager {
    private final JavaPlugin plugin;
    private final List<ModCommand> list;

    public CommandManager(JavaPlugin plugin) {
        this.plugin = plugin;
        this.list = new ArrayList<>();
    }

    public void register(ModCommand command) {
        list.add(command);
        // With fallback prefix "butils" the command is also reachable as "butils:" plus its name.
        getCommandMap().register("butils", command);
        update();
    }

    public void unregisterAll() {
        final CommandMap map = getCommandMap();
        // Copied because clearCommands empties the live map, and the entries have to be read back
        // after it.
        final Map<String, Command> commands = new HashMap<>(map.getKnownCommands());
        map.clearCommands();

        // A command may sit under several keys, such as its name and its prefixed name; each key
        // pointing to a remembered command is dropped.
        commands.forEach((s, command) -> {
            // Drops the commands registered here. All others are put back under their own labels.
            if (list.contains(command)) return;
            map.getKnownCommands().put(s, command);
        });
        // The remembered list is not cleared, so a later call drops those same commands again.
        update();
    }

    private CommandMap getCommandMap() {
        return plugin.getServer().getCommandMap();
    }

    private void update() {
        plugin.getServer().reloadCommandAliases();
        // Without this resend, clients would keep offering commands that were added or removed in
        // their tab completion.
        plugin.getServer().getOnlinePlayers().forEach(Player::updateCommands);
    }
}
