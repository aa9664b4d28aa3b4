/*
 * Localizes messages for a mod by reading the "mod" resource bundles through the mod adapter's own
 * class loader, so lookups reach resources packaged with that mod. Each overload without a prefix
 * argument fills in the mod's name as the prefix key and delegates to the PluginLocalization
 * methods.
 */
package tv.norretor.butils.adapter.localization;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.TextReplacementConfig;
import net.kyori.adventure.text.format.NamedTextColor;

import tv.norretor.butils.adapter.ModAdapter;
import tv.norretor.butils.common.localization.CommonLocalization;
import tv.norretor.butils.common.mod.ModValue;

public class ModLocalization extends PluginLocalization {
    private final ModAdapter adapter;
    public ModLocalization(ModAdapter adapter) {
        super("mod", adapter.getClass().getClassLoader(), adapter);
        this.adapter = adapter;
    }

    /**
     * The mod name is looked up as a bundle key, so the bundle needs an entry for that name to
     * show a translated tag.
     */
    public Component getMessage(String id) {
        return this.getMessage(adapter.getMod().name(), id);
    }

    public Component getMessage(String id, NamedTextColor color) {
        return getMessage(adapter.getMod().name(), id, color);
    }

    public Component getMessage(Component component, NamedTextColor color) {
        return getMessage(adapter.getMod().name(), component, color);
    }

    public Component getMessage(Component component) {
        return getMessage(adapter.getMod().name(), component);
    }

    /**
     * Builds the same prefixed message as the inherited version.
     */
    @Override
    public Component getMessage(String prefix, Component component) {
        return Component.text(new CommonLocalization(ModValue.LOCALE.getValue()).get("global.prefix") + " ").color(NamedTextColor.DARK_GRAY).replaceText(TextReplacementConfig.builder().matchLiteral("{0}").replacement(Component.text(this.get(prefix)).color(NamedTextColor.BLUE)).build())
                .append(component);
    }
}
