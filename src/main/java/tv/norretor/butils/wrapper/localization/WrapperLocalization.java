/*
 * Localises wrapper messages and frames them with the shared prefix. Every getMessage overload
 * ends in getMessage(String, Component). That method takes the "global.prefix" text from
 * CommonLocalization for the current ModValue.LOCALE and replaces its "{0}" with this bundle's
 * text for the prefix key in blue. It colours the prefix dark gray and appends the message.
 */
package tv.norretor.butils.wrapper.localization;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.TextReplacementConfig;
import net.kyori.adventure.text.format.NamedTextColor;

import tv.norretor.butils.adapter.localization.PluginLocalization;
import tv.norretor.butils.common.localization.CommonLocalization;
import tv.norretor.butils.common.mod.ModValue;
import tv.norretor.butils.wrapper.BUtilsWrapper;

public class WrapperLocalization extends PluginLocalization {

    public WrapperLocalization(BUtilsWrapper wrapper) {
        super("wrapper", wrapper.getClass().getClassLoader(), wrapper);
    }

    /**
     * Looks up the id and colours it gray.
     */
    public Component getMessage(String id) {
        return this.getMessage(Component.text(this.get(id)), NamedTextColor.GRAY);
    }

    public Component getMessage(String id, NamedTextColor color) {
        return this.getMessage(Component.text(this.get(id)), color);
    }

    /**
     * These component overloads use "global.name" as the prefix key.
     */
    public Component getMessage(Component component, NamedTextColor color) {
        return this.getMessage("global.name", component.color(color));
    }

    /**
     * Without a colour argument the component keeps its own styling and falls back to the dark
     * gray of the prefix it is appended to.
     */
    public Component getMessage(Component component) {
        return this.getMessage("global.name", component);
    }

    @Override
    public Component getMessage(String prefix, Component component) {
        return Component.text(new CommonLocalization(ModValue.LOCALE.getValue()).get("global.prefix") + " ").color(NamedTextColor.DARK_GRAY)
                .replaceText(TextReplacementConfig.builder().matchLiteral("{0}").replacement(Component.text(this.get(prefix)).color(NamedTextColor.BLUE)).build())
                .append(component);
    }

}
