/*
 * Answers "plugins" (alias "pl") with two lines: one for ordinary server plugins and one for
 * plugins that are ModAdapter instances. Each line shows a count and a comma-separated list of
 * names. Names are green when the plugin is enabled and red when not. Both lines come from
 * localized templates with {0} and {1} placeholders.
 */
package tv.norretor.butils.wrapper.mod.command;

import java.util.Collections;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.TextReplacementConfig;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.command.CommandSender;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.jetbrains.annotations.NotNull;

import tv.norretor.butils.adapter.ModAdapter;
import tv.norretor.butils.adapter.command.ModCommand;
import tv.norretor.butils.wrapper.BUtilsWrapper;
import tv.norretor.butils.wrapper.localization.WrapperLocalization;

public class PluginCommand extends ModCommand {
    private final BUtilsWrapper wrapper;

    public PluginCommand(@NotNull BUtilsWrapper wrapper) {
        super("plugins");
        this.wrapper = wrapper;
        this.setAliases(Collections.singletonList("pl"));
    }

    @Override
    public boolean execute(@NotNull CommandSender sender, @NotNull String commandLabel, @NotNull String[] args) {
        WrapperLocalization locale = wrapper.getLocalization();
        PluginManager pluginManager = wrapper.getServer().getPluginManager();

        // The lists start as empty text components, and comparing against a fresh empty component
        // is how the loop tells whether a ", " separator is needed before the next name.
        Component plugins = Component.text("");
        Component mods = Component.text("");
        int pluginsAmount = 0;
        int modsAmount = 0;

        // Each plugin lands in exactly one list; for example an enabled mod "A" followed by a
        // disabled mod "B" builds "A, B" with A green, B red and modsAmount 2.
        for (Plugin plugin : pluginManager.getPlugins()) {
            NamedTextColor color = plugin.isEnabled() ? NamedTextColor.GREEN : NamedTextColor.RED;

            if (plugin instanceof ModAdapter) {
                if (!mods.equals(Component.text(""))) mods = mods.append(Component.text(", ", NamedTextColor.WHITE));
                mods = mods.append(Component.text(plugin.getName(), color));
                modsAmount++;
            } else {
                if (!plugins.equals(Component.text(""))) plugins = plugins.append(Component.text(", ", NamedTextColor.WHITE));
                plugins = plugins.append(Component.text(plugin.getName(), color));
                pluginsAmount++;
            }
        }

        // {0} takes the count as plain text and {1} the coloured list, so a group with no plugins
        // shows 0 followed by an empty list.
        sender.sendMessage(locale.getMessage("command.plugins.spigot", NamedTextColor.GRAY).replaceText(TextReplacementConfig.builder().replacement(pluginsAmount + "").matchLiteral("{0}").build()).replaceText(TextReplacementConfig.builder().replacement(plugins).matchLiteral("{1}").build()));
        sender.sendMessage(locale.getMessage("command.plugins.butils", NamedTextColor.GRAY).replaceText(TextReplacementConfig.builder().replacement(modsAmount + "").matchLiteral("{0}").build()).replaceText(TextReplacementConfig.builder().replacement(mods).matchLiteral("{1}").build()));
        return true;
    }

}
