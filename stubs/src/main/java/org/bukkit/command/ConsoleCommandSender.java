// Stand-in for Bukkit's ConsoleCommandSender (own code): prints what it is sent on the server's
// console, a message's click action after it. It holds every permission.
package org.bukkit.command;

import net.kyori.adventure.text.Component;
import org.bukkit.Server;
import org.jetbrains.annotations.NotNull;

public class ConsoleCommandSender implements CommandSender {
    private final Server server;

    public ConsoleCommandSender(Server server) {
        this.server = server;
    }

    @Override
    public void sendMessage(@NotNull String message) {
        server.print(Server.plain(message));
    }

    @Override
    public void sendMessage(@NotNull Component message) {
        server.print(Server.plain(message));
    }

    @Override
    public String getName() {
        return "CONSOLE";
    }

    @Override
    public boolean hasPermission(String permission) {
        return true;
    }
}
