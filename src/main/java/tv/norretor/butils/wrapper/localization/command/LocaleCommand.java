/*
 * Handles /locale, also reachable as /lang and /language, by opening the language menu for the
 * sending player. Senders that are not players, such as the console, get the server's permission
 * message, and the command still returns true.
 */
package tv.norretor.butils.wrapper.localization.command;

import java.util.List;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

import tv.norretor.butils.adapter.command.ModCommand;
import tv.norretor.butils.wrapper.localization.LocaleManager;

public class LocaleCommand extends ModCommand {

    private final LocaleManager manager;

    public LocaleCommand(@NotNull LocaleManager manager) {
        super("locale");
        this.manager = manager;

        this.setAliases(List.of("lang", "language"));
        this.setPermission("butils.command.language");
    }

    @Override
    public boolean execute(@NotNull CommandSender sender, @NotNull String commandLabel, @NotNull String[] args) {
        if (!(sender instanceof Player player)) {
            sender.sendMessage(this.manager.getWrapper().getServer().permissionMessage());
            return true;
        }

        // The menu is built anew on each call, so it shows the current locale.
        this.manager.getInventory().openInventory(player);
        return true;
    }
}
