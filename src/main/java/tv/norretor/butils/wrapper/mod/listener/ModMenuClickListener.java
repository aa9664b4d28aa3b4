/*
 * Handles clicks in the main modification menu, meaning inventories whose ModInventoryHolder has
 * no mod ID. The clicked item is compared with the menu's control items in a fixed order (page
 * down, page up, settings, reload, search), and the first match acts. Otherwise the item's stored
 * modid tag selects a mod, which is then checked against the license and either opened in its
 * settings, enabled or disabled. Work that finishes asynchronously reopens the inventory one tick
 * later through the server scheduler.
 */
package tv.norretor.butils.wrapper.mod.listener;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.TextReplacementConfig;
import net.kyori.adventure.text.event.ClickEvent;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.format.TextColor;
import net.kyori.adventure.text.format.TextDecoration;

import org.bukkit.NamespacedKey;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.persistence.PersistentDataType;

import tv.norretor.butils.adapter.inventory.ModInventoryHolder;
import tv.norretor.butils.common.license.LicenseType;
import tv.norretor.butils.common.mod.ModId;
import tv.norretor.butils.common.mod.ModValue;
import tv.norretor.butils.wrapper.mod.inventory.ModMenu;

/**
 * The type Mod menu click listener.
 *
 * @param menu the menu
 */
public record ModMenuClickListener(ModMenu menu) implements Listener {
    /**
     * On click.
     *
     * @param event the event
     */
    @EventHandler
    public void onClick(final InventoryClickEvent event) {
        if (!(event.getWhoClicked() instanceof final Player player)) return;

        if (event.getClickedInventory() == null) return;

        final var inventory = event.getClickedInventory();
        final var itemStack = event.getCurrentItem();
        if (!(inventory.getHolder() instanceof final ModInventoryHolder holder)) return;

        // Holders that carry a mod ID belong to a mod's settings view, which
        // ModSettingsClickListener handles.
        if (holder.getModId() != null) return;

        // Cancelled before the null-item check, so clicks on empty slots in the menu cannot move
        // items either.
        event.setCancelled(true);
        if (itemStack == null) return;

        final var page = holder.getPage();
        final var item = this.menu.getItem();

        if (itemStack.isSimilar(item.getPageDown(page))) {
            // When isPageDown reports no earlier page, a low drum sound is played instead of
            // navigating.
            if (!item.isPageDown(page)) {
                player.playSound(player, Sound.BLOCK_NOTE_BLOCK_BASEDRUM, .3F, .5F);
                return;
            }

            // Reopens with the same holder state at the previous page number.
            player.openInventory(this.menu.createInventory(holder, page - 1));
            player.playSound(player, Sound.UI_BUTTON_CLICK, .3F, 1F);
            return;
        }

        // Mirrors page down, but the holder is also passed so the menu can tell whether a later
        // page exists.
        if (itemStack.isSimilar(item.getPageUp(holder, page))) {
            if (!item.isPageUp(holder, page)) {
                player.playSound(player, Sound.BLOCK_NOTE_BLOCK_BASEDRUM, .3F, .5F);
                return;
            }

            player.openInventory(this.menu.createInventory(holder, page + 1));
            player.playSound(player, Sound.UI_BUTTON_CLICK, .3F, 1F);
            return;
        }

        // The settings item reflects the holder's current setting, and a click reopens the menu
        // with the setting returned by next().
        if (itemStack.isSimilar(item.getSettings(holder.getSettings()))) {
            player.openInventory(this.menu.createInventory(holder, holder.getSettings().next()));
            player.playSound(player, Sound.UI_BUTTON_CLICK, .3F, 1F);
            return;
        }

        // Closes the menu before handing the player and holder to the manager's reload.
        if (itemStack.isSimilar(item.getReload())) {
            player.closeInventory();
            player.playSound(player, Sound.UI_BUTTON_CLICK, .3F, 1F);

            this.menu.getManager().reload(player, holder);
            return;
        }

        if (itemStack.isSimilar(item.getSearch(holder.getSearch()))) {
            // With an active search, this button clears it and reopens page 1 with only the
            // current settings.
            if (holder.getSearch() != null) {
                player.openInventory(this.menu.createInventory(holder.getSettings(), 1));
                player.playSound(player, Sound.ITEM_ARMOR_EQUIP_CHAIN, .3F, 1F);
                return;
            }

            // Otherwise a text input is created and the menu is closed so the player can type.
            final var search = this.menu.createSearchInput(player);

            player.playSound(player, Sound.UI_BUTTON_CLICK, .3F, 1F);
            player.closeInventory();

            // The completion callback runs on an async executor, so reopening is deferred one tick
            // onto the server scheduler, where Bukkit inventory calls belong.
            search.getResult().whenCompleteAsync((string, throwable) -> this.menu.getWrapper().getServer().getScheduler().runTaskLater(this.menu.getWrapper(), () -> {
                player.openInventory(this.menu.createInventory(holder, string));
                player.playSound(player, Sound.ITEM_SPYGLASS_USE, .3F, 1F);
            }, 1));
            return;
        }

        if (itemStack.getItemMeta() == null) return;

        final var container = itemStack.getItemMeta().getPersistentDataContainer();
        // Mod items carry their ID as a string under this plugin's modid key, and items without
        // meta or without that key are ignored.
        final var key = NamespacedKey.fromString("modid", this.menu.getWrapper());

        if (key == null) return;
        if (!container.has(key)) return;

        final var id = container.get(key, PersistentDataType.STRING);

        try {
            final var mod = this.menu.getManager().getModByID(ModId.fromString(id));
            if (mod == null) return;

            // Besides the tag, the item must match the freshly rendered item for that mod, so an
            // item that differs from it does nothing.
            if (!itemStack.isSimilar(item.getMod(mod)))
                return;

            // If the license's permission level is below the mod's required level, the player only
            // gets a message naming the license type needed, clickable to open the configured shop
            // link.
            if (this.menu.getWrapper().getLicense().getType().getPermission() < mod.permission()) {
                final var localization = this.menu.getWrapper().getLocalization();
                final var licenseType = LicenseType.fromPermission(mod.permission());
                player.sendMessage(localization.getMessage("message.mod.warning", NamedTextColor.RED).decorate(TextDecoration.BOLD)
                        .append(Component.text(" "))
                        .append(Component.text(localization.get("message.mod.no-permission"), NamedTextColor.GRAY)
                                .replaceText(TextReplacementConfig.builder().matchLiteral("{0}").replacement(Component.text(mod.name(), NamedTextColor.BLUE)).build())
                                .replaceText(TextReplacementConfig.builder().matchLiteral("{1}").replacement(Component.text(licenseType.getName(ModValue.LOCALE.getValue()), TextColor.fromHexString(licenseType.getHexColor()))).build()))
                        .clickEvent(ClickEvent.openUrl(this.menu.getWrapper().getDefaultConfig().getString("shop.link"))));
                return;
            }

            final var adapter = this.menu.getManager().getModAdapterByMod(mod);
            // A right click opens the mod's own settings view when it has one, taking precedence
            // over toggling; other clicks, or mods without settings, fall through to the toggle.
            if (adapter != null && adapter.getInventory().hasSettings() && event.isRightClick()) {
                player.openInventory(adapter.getInventory().createInventory(holder));
                return;
            }

            // The enabled state decides the toggle: a disabled mod is enabled asynchronously, and
            // an enabled one is disabled at once.
            if (!this.menu.getManager().isEnabled(mod))
                this.menu.getManager().enableMod(player, mod).whenComplete((enabled, throwable) -> {
                    // The menu is reopened one tick later whether or not enabling failed, so it
                    // shows the resulting state.
                    this.menu.getWrapper().getServer().getScheduler().runTaskLater(this.menu.getWrapper(), () -> {
                        player.openInventory(this.menu.getManager().getMenu().createInventory(holder));
                        player.playSound(player, Sound.UI_BUTTON_CLICK, .3F, 1F);
                    }, 1L);

                    if (throwable == null) return;

                    throwable.printStackTrace();
                    final var wrapper = this.menu.getWrapper();
                    // NoClassDefFoundError is reported as an incompatible mod and any other
                    // failure as a download error; both messages are broadcast to the whole
                    // server.
                    if (throwable instanceof NoClassDefFoundError)
                        wrapper.getServer().broadcast(wrapper.getLocalization().getMessage("message.mod.warning", NamedTextColor.RED).decorate(TextDecoration.BOLD)
                                .append(Component.text(" "))
                                .append(Component.text(wrapper.getLocalization().get("message.mod.incompatible-no-version"), NamedTextColor.GRAY)
                                        .replaceText(TextReplacementConfig.builder().matchLiteral("{0}").replacement(Component.text(mod.name(), NamedTextColor.BLUE)).build())));
                    else
                        wrapper.getServer().broadcast(wrapper.getLocalization().getMessage("message.mod.warning", NamedTextColor.RED).decorate(TextDecoration.BOLD)
                                .append(Component.text(" "))
                                .append(Component.text(wrapper.getLocalization().get("message.mod.error-downloading"), NamedTextColor.GRAY)
                                        .replaceText(TextReplacementConfig.builder().matchLiteral("{0}").replacement(Component.text(mod.name(), NamedTextColor.BLUE)).build())));
                });
            else {
                // Disabling happens in the same call, so the menu is reopened right away.
                this.menu.getManager().disablePlugin(mod);

                player.openInventory(this.menu.getManager().getMenu().createInventory(holder));
                player.playSound(player, Sound.UI_BUTTON_CLICK, .3F, 1F);
            }
        } catch (final Exception e) {
            // Any exception thrown while resolving or toggling the mod is printed, and the click
            // is otherwise ignored.
            e.printStackTrace();
        }
    }
}
