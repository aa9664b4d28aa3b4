/*
 * Turns clicks in the language menu into locale changes. Clicks inside an inventory held by
 * LocaleInventory.Holder are cancelled so its items cannot be taken. A click on a tagged head
 * switches ModValue.LOCALE, tells the player the new language and reopens the menu so the glow and
 * lore follow the new selection.
 */
package tv.norretor.butils.wrapper.localization.listener;

import java.util.Locale;
import java.util.Optional;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.TextReplacementConfig;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;

import tv.norretor.butils.common.mod.ModValue;
import tv.norretor.butils.wrapper.localization.LocaleInventory;
import tv.norretor.butils.wrapper.localization.LocaleManager;
import tv.norretor.butils.wrapper.localization.WrapperLocalization;

public class LocaleListener implements Listener {

    private final LocaleManager manager;

    public LocaleListener(LocaleManager manager) {
        this.manager = manager;
    }

    @EventHandler(ignoreCancelled = true)
    public void onClick(InventoryClickEvent event) {
        if (event.getClickedInventory() == null) return;
        // Holder type is the only thing that tells this menu apart from other inventories.
        if (!(event.getClickedInventory().getHolder() instanceof LocaleInventory.Holder)) return;

        if (!(event.getWhoClicked() instanceof Player player)) return;
        event.setCancelled(true);

        // Empty slots and filler panes carry no locale tag, so they stop here after the cancel.
        if (event.getCurrentItem() == null) return;
        Optional<Locale> optional = this.manager.getInventory().getLocale(event.getCurrentItem());
        if (optional.isEmpty()) return;

        Locale locale = optional.get();
        // Clicking the language that is already selected does nothing more: no message and no
        // reopen.
        if (ModValue.LOCALE.getValue().equals(locale)) return;
        ModValue.LOCALE.setValue(locale);

        WrapperLocalization localization = this.manager.getWrapper().getLocalization();
        // "{0}" becomes the new language's name, written in that language and coloured blue.
        player.sendMessage(localization.getMessage("locale.success", NamedTextColor.GRAY)
                .replaceText(TextReplacementConfig.builder()
                        .replacement(Component.text(locale.getDisplayName(locale), NamedTextColor.BLUE)).matchLiteral("{0}").build()));
        this.manager.getInventory().openInventory(player);
    }

}
