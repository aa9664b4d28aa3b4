// Stand-in for Bukkit's CommandSender (own code): who runs a command and gets its answers.
package org.bukkit.command;

import net.kyori.adventure.audience.Audience;
import net.kyori.adventure.text.Component;
import org.jetbrains.annotations.NotNull;

public interface CommandSender extends Audience {
    void sendMessage(@NotNull String message);

    @Override
    void sendMessage(@NotNull Component message);

    String getName();

    boolean hasPermission(String permission);
}
