/*
 * Builds a 27-slot language picker of player-head items, one per offered locale, and reads the
 * chosen locale back from a clicked item. Each head stores its locale's language tag in persistent
 * data under a plugin-scoped key, and getLocale turns that tag back into a Locale. Menus are
 * created with a Holder so the click listener can recognise them by holder type. The lore and the
 * enchant glow depend on ModValue.LOCALE, and openInventory builds a new inventory on every call,
 * so each opening reflects the current selection.
 */
package tv.norretor.butils.wrapper.localization;

import java.util.Locale;
import java.util.Optional;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.TextReplacementConfig;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.format.TextDecoration;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataType;
import org.jetbrains.annotations.NotNull;

import tv.norretor.butils.adapter.builder.InventoryBuilder;
import tv.norretor.butils.adapter.builder.ItemBuilder;
import tv.norretor.butils.common.mod.ModValue;
import tv.norretor.butils.wrapper.BUtilsWrapper;

public class LocaleInventory {

    private final BUtilsWrapper wrapper;
    /**
     * Key "locale" in this plugin's namespace. getItem writes with this same instance and
     * getLocale reads with it, so the two sides always match.
     */
    private final NamespacedKey key;

    public LocaleInventory(BUtilsWrapper wrapper) {
        this.wrapper = wrapper;
        this.key = NamespacedKey.fromString("locale", wrapper);
    }

    public void openInventory(Player player) {
        WrapperLocalization localization = this.wrapper.getLocalization();
        // The Holder instance marks the inventory as this menu, and the title is resolved in the
        // current locale.
        InventoryBuilder builder = new InventoryBuilder(new Holder(), 27, Component.text(localization.get("locale.title")));
        builder.fillInventory(new ItemBuilder(Material.GRAY_STAINED_GLASS_PANE).setDisplayName("").build());

        // Slots 10 and 11 are the first two slots of the middle row. The second argument is the
        // number shown as a percentage in the progress lore line.
        builder.setItem(this.getItem(Locale.forLanguageTag("de"), 100), 10);
        builder.setItem(this.getItem(Locale.forLanguageTag("en"), 10), 11);

        player.openInventory(builder.build());
    }

    /**
     * Lore order is: the locale's name in the current locale (only when the two differ), a blank
     * line, then a selected marker and a blank line when this is the current locale, then the
     * progress line, a blank line and the click hint.
     */
    public ItemBuilder getItem(Locale locale, int progress) {
        WrapperLocalization localization = this.wrapper.getLocalization();

        ItemBuilder builder = new ItemBuilder(Material.PLAYER_HEAD);
        builder.setBase64(this.getValueByLocale(locale));
        // The name is shown in its own language. For example, Locale.GERMAN gives "Deutsch"
        // whatever the current locale is.
        builder.setDisplayName(Component.text(locale.getDisplayName(locale), NamedTextColor.BLUE).decoration(TextDecoration.ITALIC, false));
        if (!locale.equals(ModValue.LOCALE.getValue()))
            builder.addLore(Component.text(locale.getDisplayName(ModValue.LOCALE.getValue()), NamedTextColor.DARK_GRAY).decoration(TextDecoration.ITALIC, false));

        builder.addLore("");
        if (ModValue.LOCALE.getValue().equals(locale)) {
            builder.addLore(Component.text(localization.get("locale.selected", locale), NamedTextColor.GREEN).decoration(TextDecoration.ITALIC, false));
            builder.addLore("");
            // The enchantment only adds the glint. ItemFlag.values() below hides the enchantment
            // line along with the other flagged tooltip parts.
            builder.addUnsafeEnchantment(Enchantment.ARROW_DAMAGE, 1);
        }

        // "{0}" in the progress text is replaced with the number plus a percent sign, so progress
        // 10 becomes a green "10%".
        builder.addLore(Component.text(localization.get("locale.progress", locale), NamedTextColor.GRAY)
                .replaceText(TextReplacementConfig.builder().replacement(Component.text(progress + "%", NamedTextColor.GREEN)).matchLiteral("{0}").build())
                .decoration(TextDecoration.ITALIC, false));

        builder.addLore("");
        builder.addLore(Component.text(localization.get("locale.click", locale), NamedTextColor.GRAY)
                .decoration(TextDecoration.ITALIC, false));

        // Stored as a language tag string such as "de", which getLocale parses back.
        builder.addData(this.key, PersistentDataType.STRING, locale.toLanguageTag());
        builder.addItemFlags(ItemFlag.values());

        return builder;
    }

    /**
     * Returns empty when the item lacks the key or holds no string under it. The tag is parsed
     * with forLanguageTag, so "de" gives a Locale equal to Locale.GERMAN.
     */
    public Optional<Locale> getLocale(ItemStack itemStack) {
        if (!itemStack.getItemMeta().getPersistentDataContainer().has(this.key)) return Optional.empty();
        String languageTag = itemStack.getItemMeta().getPersistentDataContainer().get(this.key, PersistentDataType.STRING);
        if (languageTag == null) return Optional.empty();

        return Optional.of(Locale.forLanguageTag(languageTag));
    }

    /**
     * Picks an encoded head texture for each language. Only English, German and French are
     * matched, and any other locale throws IllegalStateException, so openInventory may offer only
     * these.
     */
    private String getValueByLocale(Locale locale) {
        if (locale.equals(Locale.ENGLISH))
            return "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvODgzMWM3M2Y1NDY4ZTg4OGMzMDE5ZTI4NDdlNDQyZGZhYTg4ODk4ZDUwY2NmMDFmZDJmOTE0YWY1NDRkNTM2OCJ9fX0=";
        if (locale.equals(Locale.GERMAN))
            return "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvNWU3ODk5YjQ4MDY4NTg2OTdlMjgzZjA4NGQ5MTczZmU0ODc4ODY0NTM3NzQ2MjZiMjRiZDhjZmVjYzc3YjNmIn19fQ==";
        if (locale.equals(Locale.FRENCH))
            return "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvNjkwMzM0OWZhNDViZGQ4NzEyNmQ5Y2QzYzZjMGFiYmE3ZGJkNmY1NmZiOGQ3ODcwMTg3M2ExZTdjOGVlMzNjZiJ9fX0=";

        throw new IllegalStateException("Invalid locale " + locale.getLanguage());
    }

    /**
     * Marker holder that lets click listeners tell this menu apart by type.
     */
    public static class Holder implements InventoryHolder {
        @Override @NotNull public Inventory getInventory() {
            return Bukkit.createInventory(null, 9);
        }
    }

}
