/*
 * Reacts to clicks in the license inventory, identified by its holder type. All clicks there are
 * cancelled so items cannot be taken. The add item closes the inventory and asks for a key in
 * chat, then verifies it off the main thread. The remove item clears the key, which makes the
 * license FREE, and reopens the inventory.
 */
package tv.norretor.butils.wrapper.license.listener;

import java.util.concurrent.TimeUnit;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.TextReplacementConfig;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.format.TextColor;

import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;

import tv.norretor.butils.adapter.builder.TextInput;
import tv.norretor.butils.common.license.LicenseType;
import tv.norretor.butils.common.mod.ModValue;
import tv.norretor.butils.wrapper.license.LicenseInventory;
import tv.norretor.butils.wrapper.license.LicenseManager;
import tv.norretor.butils.wrapper.localization.WrapperLocalization;

public record InventoryClickListener(LicenseInventory inventory) implements Listener {

  @EventHandler
  public void onClick(InventoryClickEvent event) {
    if (!(event.getWhoClicked() instanceof Player player)) {
      return;
    }

    // Clicks outside any inventory, or on empty slots, have nothing to compare against the menu
    // items.
    if (event.getClickedInventory() == null) {
      return;
    }

    if (event.getCurrentItem() == null) {
      return;
    }

    if (!(event.getClickedInventory().getHolder() instanceof LicenseInventory.Holder)) {
      return;
    }

    // Cancels every click inside the license menu, including clicks on filler slots, so the menu's
    // items stay in place.
    event.setCancelled(true);

    LicenseManager license = this.inventory.wrapper().getLicense();
    WrapperLocalization localization = this.inventory.wrapper().getLocalization();
    if (this.inventory.getAddItem().equals(event.getCurrentItem())) {
      // The prompt expires after one minute (60000 ms); the inventory is closed first so the
      // player can type in chat.
      TextInput input = new TextInput.Builder(this.inventory.wrapper(), player)
          .setMessage(localization.getMessage("license.input-license", NamedTextColor.GREEN))
          .setExpire(TimeUnit.MINUTES.toMillis(1))
          .build();

      player.closeInventory();
      // Runs asynchronously because setLicense waits for the verification request; doing that on
      // the main thread would stall the server.
      input.getResult().whenCompleteAsync((s, throwable) -> {
        player.sendMessage(localization.getMessage("license.license-requesting", NamedTextColor.GREEN));
        license.setLicense(s);
        player.sendMessage(localization.getMessage("license.license-requested", NamedTextColor.GREEN)
            .replaceText(TextReplacementConfig.builder().matchLiteral("{0}").replacement(Component.text(license.getType().getName(ModValue.LOCALE.getValue()), TextColor.fromHexString(license.getType().getHexColor()))).build()));
      });
    } else if (this.inventory.getRemoveItem().equals(event.getCurrentItem())) {
      // A FREE license has no key to remove, so the player only hears a feedback sound.
      if (license.getType().equals(LicenseType.FREE)) {
        player.playSound(player.getLocation(), Sound.ENTITY_IRON_GOLEM_DAMAGE, 0.3f, 1);
        return;
      }

      // Passing null takes the blank-key path in setLicense, which makes the license FREE and
      // reloads the mods.
      license.setLicense(null);
      player.openInventory(this.inventory.getInventory());
    }
  }
}
