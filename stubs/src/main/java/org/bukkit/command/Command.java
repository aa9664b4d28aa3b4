// Stand-in for Bukkit's Command (own code): a named command with aliases and a permission.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public abstract class Command {
    private final String name;
    private List<String> aliases = new ArrayList<>();
    private String permission;

    /**
     * Bukkit's constructor also sets a label, description and usage message; this stub keeps only
     * the name.
     */
    protected Command(@NotNull String name) {
        this.name = name;
    }

    public abstract boolean execute(@NotNull CommandSender sender, @NotNull String commandLabel, @NotNull String[] args);

    public String getName() {
        return name;
    }

    public List<String> getAliases() {
        return aliases;
    }

    public Command setAliases(List<String> aliases) {
        this.aliases = new ArrayList<>(aliases);
        return this;
    }

    public String getPermission() {
        return permission;
    }

    public void setPermission(String permission) {
        this.permission = permission;
    }
}
