/*
 * Resolves localized strings and wraps them in chat components that start with a shared prefix.
 * The locale given to the superclass is read once at construction, but get reads ModValue.LOCALE
 * again on every call, so a locale change applies to later lookups. The message overloads narrow
 * down to getMessage(prefixKey, component), which builds the final prefix-plus-body component.
 */
package tv.norretor.butils.adapter.localization;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.TextReplacementConfig;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.plugin.java.JavaPlugin;

import tv.norretor.butils.common.localization.CommonLocalization;
import tv.norretor.butils.common.localization.Localization;
import tv.norretor.butils.common.mod.ModValue;

public class PluginLocalization extends Localization {
    private final JavaPlugin plugin;
    public PluginLocalization(String resourceBundlePrefix, JavaPlugin plugin) {
        super(resourceBundlePrefix, ModValue.LOCALE.getValue());
        this.plugin = plugin;
    }

    public PluginLocalization(String resourceBundlePrefix, ClassLoader loader, JavaPlugin plugin) {
        super(resourceBundlePrefix, ModValue.LOCALE.getValue(), loader);
        this.plugin = plugin;
    }

    /**
     * Both private constructors always throw after the super call, so only the public
     * constructors, which take a plugin, can create an instance.
     */
    @SuppressWarnings("unused")
    private PluginLocalization(String resourceBundlePrefix) {
        super(resourceBundlePrefix, ModValue.LOCALE.getValue());
        throw new RuntimeException("This constructor is not allowed");
    }

    @SuppressWarnings("unused")
    private PluginLocalization(String resourceBundlePrefix, ClassLoader loader) {
        super(resourceBundlePrefix, ModValue.LOCALE.getValue(), loader);
        throw new RuntimeException("This constructor is not allowed");
    }

    @Override
    public String get(String key, Object... format) {
        return super.get(key, ModValue.LOCALE.getValue(), format);
    }

    /**
     * Body text is gray by default; the next overload lets the caller choose the color.
     */
    public Component getMessage(String prefixKey, String id) {
        return getMessage(prefixKey, Component.text(this.get(id, ModValue.LOCALE.getValue())), NamedTextColor.GRAY);
    }

    public Component getMessage(String prefixKey, String id, NamedTextColor color) {
        return getMessage(prefixKey, Component.text(this.get(id, ModValue.LOCALE.getValue())), color);
    }

    public Component getMessage(String prefixKey, Component component, NamedTextColor color) {
        return getMessage(prefixKey, component.color(color));
    }

    /**
     * The prefix template comes from a new CommonLocalization for the current locale. Every
     * literal {0} in it becomes the localized prefixKey in blue, and the rest stays dark gray with
     * a trailing space. The body is appended as a child, so a body without its own color inherits
     * dark gray.
     */
    public Component getMessage(String prefixKey, Component component) {
        return Component.text(new CommonLocalization(ModValue.LOCALE.getValue()).get("global.prefix") + " ").color(NamedTextColor.DARK_GRAY).replaceText(TextReplacementConfig.builder().matchLiteral("{0}").replacement(Component.text(this.get(prefixKey)).color(NamedTextColor.BLUE)).build())
                .append(component);
    }
}
