/*
 * Handles the "license" command in three ways. Senders without the permission only see the current
 * license type and UUID, with a click action that opens an external page. Console senders set a
 * new key by passing exactly one argument. Permitted players get the license inventory instead.
 * Every path returns true, so the server never prints its own usage text.
 */
package tv.norretor.butils.wrapper.license.command;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.TextReplacementConfig;
import net.kyori.adventure.text.event.ClickEvent;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.format.TextColor;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.RemoteConsoleCommandSender;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

import tv.norretor.butils.adapter.command.ModCommand;
import tv.norretor.butils.common.license.LicenseType;
import tv.norretor.butils.common.mod.ModValue;
import tv.norretor.butils.wrapper.BUtilsWrapper;
import tv.norretor.butils.wrapper.license.LicenseManager;
import tv.norretor.butils.wrapper.localization.WrapperLocalization;

public class LicenseCommand extends ModCommand {

  private final BUtilsWrapper wrapper;

  public LicenseCommand(@NotNull BUtilsWrapper wrapper) {
    super("license");
    this.wrapper = wrapper;
  }

  @Override
  public boolean execute(@NotNull CommandSender sender, @NotNull String commandLabel, @NotNull String[] args) {
    WrapperLocalization locale = this.wrapper.getLocalization();

    if (!sender.hasPermission("butils.command.license")) {
      // A UUID only exists after a key has been verified, so "N/A" is shown until then.
      LicenseType type = this.wrapper.getLicense().getType();
      String uuid = this.wrapper.getLicense().getUUID();
      if (uuid == null) {
        uuid = "N/A";
      }
      // {0} becomes the type name in the type's colour and {1} becomes the UUID in blue; the whole
      // message opens the shop page when clicked.
      sender.sendMessage(locale.getMessage(Component.text(locale.get("license.uuid"), NamedTextColor.GRAY)
          .replaceText(TextReplacementConfig.builder().matchLiteral("{0}").replacement(Component.text(type.getName(ModValue.LOCALE.getValue()), TextColor.fromHexString(type.getHexColor()))).build())
          .replaceText(TextReplacementConfig.builder().matchLiteral("{1}").replacement(Component.text(uuid, NamedTextColor.BLUE)).build())
      ).clickEvent(ClickEvent.openUrl("https://shop.example/shop")));

      return true;
    }

    if (sender instanceof ConsoleCommandSender || sender instanceof RemoteConsoleCommandSender) {
      if (args.length != 1) {
        sender.sendMessage(locale.getMessage(Component.text(locale.get("license.console.usage"))
            .color(NamedTextColor.RED)));
        return true;
      }

      LicenseManager license = this.wrapper.getLicense();
      sender.sendMessage(locale.getMessage("license.license-requesting", NamedTextColor.GREEN));
      // Blocks this thread until verification finishes, so the message that follows already
      // reports the new type.
      license.setLicense(args[0]);
      sender.sendMessage(locale.getMessage("license.license-requested", NamedTextColor.GREEN)
          .replaceText(TextReplacementConfig.builder().matchLiteral("{0}").replacement(Component.text(license.getType().getName(ModValue.LOCALE.getValue()), TextColor.fromHexString(license.getType().getHexColor()))).build()));
      return true;
    }

    if (sender instanceof Player player) {
      player.openInventory(this.wrapper.getLicense().getInventory().getInventory());
      return true;
    }

    // Reached by permitted senders that are neither a console nor a player.
    sender.sendMessage(locale.getMessage(Component.text(locale.get("message.command.no_permission"))
        .color(NamedTextColor.RED)));
    return true;
  }
}
