/*
 * Registers the "mods" command, also reachable as "menu" or "settings" and gated by the
 * butils.command.settings permission, which opens the mod menu inventory built from the wrapper's
 * mod for a player.
 */
package tv.norretor.butils.wrapper.mod.command;

import java.util.List;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

import tv.norretor.butils.adapter.command.ModCommand;
import tv.norretor.butils.wrapper.BUtilsWrapper;

public class ModMenuCommand extends ModCommand {
    private final BUtilsWrapper wrapper;

    public ModMenuCommand(@NotNull BUtilsWrapper wrapper) {
        super("mods");
        this.wrapper = wrapper;
        this.setAliases(List.of(
                "menu",
                "settings"
        ));
        this.setPermission("butils.command.settings");
    }

    @Override
    public boolean execute(@NotNull CommandSender sender, @NotNull String commandLabel, @NotNull String[] args) {
        if (sender instanceof Player player) {
            player.openInventory(wrapper.getMod().getMenu().createInventory());
            return true;
        }

        // Senders that aren't players, such as the console, get the server's permission message
        // instead of a menu, and true is still returned.
        sender.sendMessage(wrapper.getServer().permissionMessage());
        return true;
    }
}
