package tv.norretor.butils.adapter.command;

import org.bukkit.command.Command;
import org.jetbrains.annotations.NotNull;

/**
 * Base of every BUtils and mod command, registered through {@link CommandManager}.
 */
public abstract class ModCommand extends Command {

    protected ModCommand(@NotNull String name) {
        super(name);
    }

}
