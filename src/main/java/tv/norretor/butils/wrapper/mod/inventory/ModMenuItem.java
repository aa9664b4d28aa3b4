package tv.norretor.butils.wrapper.mod.inventory;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.TextComponent;
import net.kyori.adventure.text.TextReplacementConfig;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.format.TextColor;
import net.kyori.adventure.text.format.TextDecoration;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataType;

import tv.norretor.butils.adapter.ModAdapter;
import tv.norretor.butils.adapter.builder.ItemBuilder;
import tv.norretor.butils.adapter.inventory.ModInventoryHolder;
import tv.norretor.butils.adapter.inventory.ModMenuSettings;
import tv.norretor.butils.common.license.LicenseType;
import tv.norretor.butils.common.mod.Mod;
import tv.norretor.butils.common.mod.ModValue;
import tv.norretor.butils.wrapper.localization.WrapperLocalization;

/**
 * Represents a menu item in the ModMenu.
 *
 * @param menu the ModMenu instance this item belongs to
 */
public record ModMenuItem(ModMenu menu) {

    /**
     * Retrieves the settings item for the mod menu.
     *
     * @param type the type of mod menu settings
     * @return the itemstack representing the settings
     */
    public ItemStack getSettings(ModMenuSettings type) {
        // This sign lists every ModMenuSettings value in enum order, with the holder's current
        // value in green and the others in gray.
        final ItemBuilder builder = new ItemBuilder(Material.OAK_SIGN);
        // Adventure components are immutable, so append returns a new component and this one
        // prefix serves every lore line.
        final TextComponent componentDot = Component.text(" ● ").color(NamedTextColor.DARK_GRAY);
        final WrapperLocalization localization = this.menu.getWrapper().getLocalization();

        // Setting the title
        builder.setDisplayName(Component.text(localization.get("modmenu.settings.title")).color(NamedTextColor.BLUE)
                .append(Component.text(" (" + localization.get("global.click") + ")").color(NamedTextColor.GRAY))
                .decoration(TextDecoration.ITALIC, false));

        // Iterating through all menu types
        for (ModMenuSettings menuType : ModMenuSettings.values()) {
            // Retrieving the localized name
            TextComponent text = Component.text(localization.get(menuType.getName()));

            // Checking if the current menu settings is equal to the current menu type
            if (type.equals(menuType)) {
                // If this is the case, the color will be changed to green and the lore with the dot will be added
                builder.addLore(componentDot.append(text.color(NamedTextColor.GREEN)).decoration(TextDecoration.ITALIC, false));
            } else {
                // If this is not the case, the color will be changed to gray and the lore with the dot will be added
                builder.addLore(componentDot.append(text.color(NamedTextColor.GRAY)).decoration(TextDecoration.ITALIC, false));
            }
        }
        return builder.build();
    }

    /**
     * Retrieves the reload item for the mod menu.
     *
     * @return the itemstack representing the reload item
     */
    public ItemStack getReload() {
        final ItemBuilder builder = new ItemBuilder(Material.PLAYER_HEAD);
        final WrapperLocalization localization = this.menu.getWrapper().getLocalization();

        builder.setBase64("eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvNWNkOWZhNTJkY2Y4ZGMzNjQwNmQ4MDlmNzYxZjdjMzlhOTlmNmRiM2RiYzA2YjJmYTZiN2NjYzhmYTZhZWRhNyJ9fX0=");

        // Setting the title of the item
        builder.setDisplayName(Component.text(localization.get("modmenu.refresh.title")).color(NamedTextColor.BLUE)
                .append(Component.text(" (" + localization.get("global.click") + ")").color(NamedTextColor.GRAY))
                .decoration(TextDecoration.ITALIC, false));
        builder.addLore(Component.text(localization.get("modmenu.refresh.description"), NamedTextColor.GRAY).decoration(TextDecoration.ITALIC, false));
        return builder.build();
    }

    /**
     * Retrieves the search item for the mod menu.
     *
     * @param search the search string to display
     * @return the itemstack representing the search item
     */
    public ItemStack getSearch(String search) {
        final ItemBuilder builder = new ItemBuilder(Material.SPYGLASS);
        final WrapperLocalization localization = this.menu.getWrapper().getLocalization();

        // Setting the title of the item
        builder.setDisplayName(Component.text(localization.get("modmenu.search.title")).color(NamedTextColor.BLUE)
                .append(Component.text(" (" + localization.get("global.click") + ")").color(NamedTextColor.GRAY)).decoration(TextDecoration.ITALIC, false));

        // Adding lore (description) to the item
        final Component pre = search == null ? Component.text("-", NamedTextColor.DARK_GRAY) : Component.text(search, NamedTextColor.BLUE);
        // A null search shows a dark gray dash. Otherwise the query is shown as typed, although
        // getMods matches it case-insensitively.
        builder.addLore(Component.text(localization.get("modmenu.search.description"), NamedTextColor.GRAY).append(Component.text(": ", NamedTextColor.DARK_GRAY)).append(pre).decoration(TextDecoration.ITALIC, false));

        return builder.build();
    }

    /**
     * Retrieves the page up item for the mod menu.
     *
     * @param holder the mod inventory holder
     * @param page the current page number
     * @return the itemstack representing the page up item
     */
    public ItemStack getPageUp(ModInventoryHolder holder, int page) {
        final ItemBuilder builder = new ItemBuilder(Material.PLAYER_HEAD);
        final WrapperLocalization localization = this.menu.getWrapper().getLocalization();

        // Runs the full filter and search again just to count pages.
        final boolean isUp = isPageUp(holder, page);

        // Without a next page the title turns red and struck through.
        builder.setDisplayName(Component.text(localization.get("modmenu.pageup.title")).color(isUp ? NamedTextColor.BLUE : NamedTextColor.RED)
                .decoration(TextDecoration.STRIKETHROUGH, !isUp).decoration(TextDecoration.ITALIC, false));
        // The stack size shows the target page number, capped at 64 items per stack. On page 3 it
        // shows 4; on page 70 it still shows 64. A disabled arrow shows 1.
        builder.setAmount(isUp ? Math.min(page + 1, 64) : 1);

        builder.setBase64(isUp
                ? "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvZjJmYzIzODY2NTIzY2FhYThhOTUzNDU2NjEyN2E2ZjgzODlhZjNlNzZiOGUzYzMzYzI0NzNjYmE2ODg5YzQifX19"
                : "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvMmQ5Mjg3NjE2MzQzZDgzM2U5ZTczMTcxNTljYWEyY2IzZTU5NzQ1MTEzOTYyYzEzNzkwNTJjZTQ3ODg4NGZhIn19fQ==");
        return builder.build();
    }

    /**
     * Retrieves the page down item for the mod menu.
     *
     * @param page the current page number
     * @return the itemstack representing the page down item
     */
    public ItemStack getPageDown(int page) {
        final ItemBuilder builder = new ItemBuilder(Material.PLAYER_HEAD);
        final WrapperLocalization localization = this.menu.getWrapper().getLocalization();

        boolean isDown = isPageDown(page);

        builder.setDisplayName(Component.text(localization.get("modmenu.pagedown.title")).color(isDown ? NamedTextColor.BLUE : NamedTextColor.RED)
                .decoration(TextDecoration.STRIKETHROUGH, !isDown).decoration(TextDecoration.ITALIC, false));
        // Shows the previous page number, e.g. 4 on page 5 and 64 from page 65 on. Expects page to
        // be at least 1; page 1 has no previous page and shows 1.
        builder.setAmount(isDown ? Math.min(page - 1, 64) : 1);

        builder.setBase64(isDown
                ? "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvZjBkMWRmODA0NmYwYjVkOTM0YzNlMDU3OThlYWNmZWVhNmQ3YjU5NWRiZTI2ZGViZjdkYjlhY2M4YzRmYTc5OCJ9fX0="
                : "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvYTM4NTJiZjYxNmYzMWVkNjdjMzdkZTRiMGJhYTJjNWY4ZDhmY2E4MmU3MmRiY2FmY2JhNjY5NTZhODFjNCJ9fX0=");
        return builder.build();
    }

    /**
     * Retrieves mod menu item
     *
     * @param mod the mod to create the mod menu item for
     * @return the mod menu item
     */
    public ItemStack getMod(Mod mod) {
        // isLocked is true when the license level is below the mod's required level.
        final LicenseType licenseType = this.menu.getWrapper().getLicense().getType();

        // Checks if the required permission level is greater than the current permission level
        final boolean isLocked = licenseType.getPermission() < mod.permission();

        // Material.valueOf needs the exact enum constant name and throws IllegalArgumentException
        // for any other value. A mod with an unknown material therefore stops the whole page from
        // being built.
        final ItemBuilder builder = new ItemBuilder(Material.valueOf(mod.material()));
        final WrapperLocalization localization = this.menu.getWrapper().getLocalization();

        final NamedTextColor textColor;

        // Locked mods are dark red whatever their enabled state. Otherwise the name is blue for
        // enabled and red for disabled.
        if (isLocked) {
            textColor = NamedTextColor.DARK_RED;
        } else {
            if (this.menu.getManager().isEnabled(mod)) {
                textColor = NamedTextColor.BLUE;
            } else {
                textColor = NamedTextColor.RED;
            }
        }

        // Setting the title of the mod item
        builder.setDisplayName(Component.text(mod.name()).color(textColor).decoration(TextDecoration.ITALIC, false));

        // Adding lore (information) to the mod item
        builder.addLore(Component.empty());
        if (isLocked) {
            // Looks up the license type for the mod's required level and puts its name in place of
            // {0} in the localized text, colored by that license's hex color.
            final LicenseType neededLicenseType = LicenseType.fromPermission(mod.permission());
            builder.addLore(Component.text(localization.get("global.mod.no-permission")).color(NamedTextColor.DARK_RED).decoration(TextDecoration.ITALIC, false)
                    .replaceText(TextReplacementConfig.builder().matchLiteral("{0}").replacement(Component.text(neededLicenseType.getName(ModValue.LOCALE.getValue()), TextColor.fromHexString(neededLicenseType.getHexColor()))).build()));
        } else if (this.menu.getManager().isEnabled(mod)) {
            builder.addLore(Component.text(localization.get("global.mod.active")).color(NamedTextColor.GREEN).decoration(TextDecoration.ITALIC, false));
        } else {
            builder.addLore(Component.text(localization.get("global.mod.inactive")).color(NamedTextColor.RED).decoration(TextDecoration.ITALIC, false));
        }

        builder.addLore(Component.empty());
        builder.addLore(Component.text(localization.get("global.mod.version") + ": ").color(NamedTextColor.GRAY).append(Component.text(mod.version()).color(NamedTextColor.BLUE)).decoration(TextDecoration.ITALIC, false));
        builder.addLore(Component.text(localization.get("global.mod.author") + ": ").color(NamedTextColor.GRAY).append(Component.text(mod.author()).color(NamedTextColor.BLUE)).decoration(TextDecoration.ITALIC, false));
        builder.addLore(Component.text(localization.get("global.mod.modtype") + ": ").color(NamedTextColor.GRAY).append(Component.text(mod.modType().getName(ModValue.LOCALE.getValue())).color(NamedTextColor.namedColor(mod.modType().getColor()))).decoration(TextDecoration.ITALIC, false));
        builder.addLore(Component.text(localization.get("global.mod.downloaded") + ": ").color(NamedTextColor.GRAY)
                .append(this.menu.getManager().getFile().isDownloaded(mod) ?
                        Component.text(localization.get("modmenu.mod.yes")).color(NamedTextColor.GREEN) :
                        Component.text(localization.get("modmenu.mod.no")).color(NamedTextColor.RED)).decoration(TextDecoration.ITALIC, false));

        builder.addLore(Component.text(localization.get("global.mod.description") + ": ").color(NamedTextColor.GRAY).decoration(TextDecoration.ITALIC, false));
        // Greedy word wrap: a line is flushed only once it is already longer than 25 characters,
        // so lines can run well past 25. With four ten-letter words, the first line holds three
        // (32 characters) and the fourth starts a new line. A single long word is never split.
        StringBuilder description = new StringBuilder();
        for (String s : mod.description().split(" ")) {
            if (description.length() > 25) {
                builder.addLore(Component.text(description.toString()).color(NamedTextColor.GRAY).decoration(TextDecoration.ITALIC, false));
                description = new StringBuilder();
            }

            if (!description.isEmpty()) {
                description.append(" ");
            }
            description.append(s);
        }

        // An empty description splits into one empty word. That leaves the buffer empty, so no
        // line is added here.
        if (!description.isEmpty()) {
            builder.addLore(Component.text(description.toString()).color(NamedTextColor.GRAY).decoration(TextDecoration.ITALIC, false));
        }

        builder.addLore(Component.empty());
        // Stores the mod id as a string under modid in this plugin's namespace, so the mod can be
        // found again from the clicked item.
        builder.addData(NamespacedKey.fromString("modid", this.menu.getWrapper()), PersistentDataType.STRING, mod.id().toString());

        // Adding item flags to the mod item
        builder.addItemFlags(ItemFlag.HIDE_ATTRIBUTES, ItemFlag.HIDE_ENCHANTS, ItemFlag.HIDE_ITEM_SPECIFICS);

        // Locked mods end with the upgrade hint only; no click hints are added.
        if (isLocked) {
            builder.addLore(Component.text(localization.get("modmenu.mod.upgrade-license")).color(NamedTextColor.GRAY).decoration(TextDecoration.ITALIC, true));
            return builder.build();
        }

        // If the mod is enabled, add additional lore based on whether it has configurable settings
        if (this.menu.getManager().isEnabled(mod)) {
            final ModAdapter modAdapter = this.menu.getManager().getModAdapterByMod(mod);
            // A missing adapter is treated like one without settings and gets the single any-click
            // hint.
            if (modAdapter != null && modAdapter.getInventory().hasSettings()) {
                builder.addLore(Component.text(localization.get("modmenu.mod.left-click-disable")).color(NamedTextColor.GRAY).decoration(TextDecoration.ITALIC, true));
                builder.addLore(Component.text(localization.get("modmenu.mod.right-click-modify")).color(NamedTextColor.GRAY).decoration(TextDecoration.ITALIC, true));
            } else {
                builder.addLore(Component.text(localization.get("modmenu.mod.any-click-deactivate")).color(NamedTextColor.GRAY).decoration(TextDecoration.ITALIC, true));
            }
        } else {
            builder.addLore(Component.text(localization.get("modmenu.mod.any-click-activate")).color(NamedTextColor.GRAY).decoration(TextDecoration.ITALIC, true));
        }

        return builder.build();
    }

    /**
     * Checks if the page is not the first page.
     *
     * @param page the page number to check
     * @return true if the page is not the first page, false otherwise
     */
    public boolean isPageDown(int page) {
        // Any page other than 1 counts as having a previous page.
        return page != 1;
    }

    /**
     * Checks if there is a page after the given page based on the menu data.
     *
     * @param holder the ModInventoryHolder
     * @param page the page number
     * @return true if the page is not the last page, false otherwise
     */
    public boolean isPageUp(ModInventoryHolder holder, int page) {
        // This is the ceiling of size / 35. 70 mods give 69 / 35 + 1 = 2 pages, and 71 give 3. An
        // empty list gives (-1) / 35 = 0 under Java's truncating division, so one page and no next
        // arrow.
        return (this.menu.getMods(holder).size() - 1) / 35 + 1 > page;
    }
}
