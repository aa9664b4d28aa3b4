// Stand-in for Bukkit's RemoteConsoleCommandSender (own code); the stand-in has no remote console.
package org.bukkit.command;

public interface RemoteConsoleCommandSender extends CommandSender {
}
