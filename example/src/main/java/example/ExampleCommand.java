/*
 * Handles the one-argument "example" command. Finish and cancel go to the mod, each with a
 * localized result text, and disable goes to the mod as well; any other argument is answered with
 * the localized usage message.
 */
package example;

import net.kyori.adventure.text.Component;

import org.bukkit.command.CommandSender;
import org.jetbrains.annotations.NotNull;

import tv.norretor.butils.adapter.command.ModCommand;

/**
 * The "example" command: finish, cancel or disable. Anything else shows the usage.
 */
public class ExampleCommand extends ModCommand {
    private final ExampleMod mod;

    public ExampleCommand(@NotNull ExampleMod mod) {
        super("example");
        this.mod = mod;
    }

    @Override
    public boolean execute(@NotNull CommandSender sender, @NotNull String commandLabel, @NotNull String[] args) {
        // A missing argument or several arguments also get the usage, so "example finish now" does
        // nothing.
        if (args.length != 1) {
            sender.sendMessage(mod.getLocalization().getMessage("command.usage"));
            return true;
        }

        switch (args[0]) {
            case "finish" -> mod.finishChallenge(Component.text(mod.getLocalization().get("challenge.finished")));
            case "cancel" -> mod.cancelChallenge(Component.text(mod.getLocalization().get("challenge.cancelled")));
            case "disable" -> mod.disableModifications();
            default -> sender.sendMessage(mod.getLocalization().getMessage("command.usage"));
        }
        return true;
    }
}
