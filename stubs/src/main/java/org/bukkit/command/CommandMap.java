// Stand-in for Bukkit's command map (own code): commands by "prefix:label" and by bare label, with
// their aliases; a bare label that is taken stays with its first command.
package org.bukkit.command;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class CommandMap {
    private final Map<String, Command> knownCommands = new LinkedHashMap<>();

    public boolean register(String fallbackPrefix, Command command) {
        boolean registered = registerLabel(fallbackPrefix, command.getName(), command);
        for (String alias : command.getAliases()) registerLabel(fallbackPrefix, alias, command);
        return registered;
    }

    private boolean registerLabel(String prefix, String label, Command command) {
        label = label.toLowerCase(Locale.ROOT);
        knownCommands.put(prefix.toLowerCase(Locale.ROOT) + ":" + label, command);
        return knownCommands.putIfAbsent(label, command) == null;
    }

    public Command getCommand(String label) {
        return knownCommands.get(label.toLowerCase(Locale.ROOT));
    }

    public Map<String, Command> getKnownCommands() {
        return knownCommands;
    }

    public void clearCommands() {
        knownCommands.clear();
    }
}
