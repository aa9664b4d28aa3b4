/*
 * Holds the current license key, its type, expiry and server-issued UUID, and keeps the mod list
 * and console banner in step with them. setLicense is the single entry point. It saves the key to
 * the config, verifies it (or falls back to FREE when it is blank), reloads mods and reports
 * errors or an available update. After enable, a repeating task calls sendHeartBeat, which only
 * acts when the server reports a changed type or expiry. setLicenseType is the one place that
 * updates type and expiry, and it redraws the console banner each time.
 */
package tv.norretor.butils.wrapper.license;

import com.google.gson.JsonElement;

import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.format.TextColor;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;

import tv.norretor.butils.common.api.APIError;
import tv.norretor.butils.common.api.APIResponse;
import tv.norretor.butils.common.license.LicenseType;
import tv.norretor.butils.common.mod.ModValue;
import tv.norretor.butils.wrapper.BUtilsWrapper;
import tv.norretor.butils.wrapper.api.request.HeartbeatRequest;
import tv.norretor.butils.wrapper.api.request.LicenseRequest;
import tv.norretor.butils.wrapper.api.response.LicenseResponse;
import tv.norretor.butils.wrapper.localization.WrapperLocalization;

public class LicenseManager {

  private final BUtilsWrapper wrapper;

  private final LicenseInventory inventory;

  /**
   * Both request objects receive this manager in the constructor, so they hold a back-reference to
   * it.
   */
  private final LicenseRequest licenseRequest;

  private final HeartbeatRequest heartbeatRequest;

  private String license;

  private String uuid;

  private LicenseType licenseType;

  /**
   * Epoch milliseconds when the license ends, -1 for a lifetime license, and 0 for FREE (see
   * setLicense and setLicenseType).
   */
  private long expire;

  public LicenseManager(BUtilsWrapper wrapper) {
    this.wrapper = wrapper;
    this.inventory = new LicenseInventory(wrapper);
    this.licenseRequest = new LicenseRequest(this);
    this.heartbeatRequest = new HeartbeatRequest(this);
  }

  public BUtilsWrapper getWrapper() {
    return wrapper;
  }

  public LicenseInventory getInventory() {
    return inventory;
  }

  /**
   * Runs the verification request synchronously, so the calling thread waits for the reply; the
   * key is persisted to the config before verification, whether or not it turns out to be valid.
   */
  public void setLicense(String license) {
    this.license = license;
    this.wrapper.getConfigFile().setLicense(license);

    // A null or empty key needs no request: the type becomes FREE with expiry 0 and the mods are
    // reloaded for that type.
    if (this.license == null || this.license.equals("")) {
      setLicenseType(LicenseType.FREE, 0L);
      this.wrapper.getMod().loadModList();
      return;
    }

    LicenseResponse response = this.licenseRequest.verify();
    setLicenseType(response.type(), response.expire());
    this.uuid = response.uuid();
    // The mod list is reloaded after the type is set, even when the response is invalid, so the
    // loaded mods always match whatever type the server returned.
    this.wrapper.getMod().loadModList();

    ConsoleCommandSender sender = this.wrapper.getServer().getConsoleSender();
    WrapperLocalization localization = this.wrapper.getLocalization();

    if (!response.valid()) {
      APIResponse apiResponse = response.response();
      JsonElement codeElement = apiResponse.getValue("code");
      JsonElement reasonElement = apiResponse.getValue("reason");
      String reason = reasonElement == null ? null : reasonElement.getAsString();

      // Without a usable error code the detailed mapping cannot run, so a generic error with code
      // -1 is shown, keeping any reason the response carried.
      if (codeElement == null || codeElement.isJsonNull()) {
        sendUnknownError(sender, -1, reason);
        return;
      }

      sendError(sender, apiResponse);
      return;
    }

    // Compares the server's build number with the last dot-separated part of the plugin version;
    // for example, "1.4.27" gives 27, and a server version of 30 prints the update notice. That
    // last part must parse as an int.
    int version = response.version();
    String[] pluginVersion = wrapper.getDescription().getVersion().split("\\.");
    String buildVersion = pluginVersion[pluginVersion.length - 1];
    if (version > Integer.parseInt(buildVersion)) {
      sender.sendMessage("");
      sender.sendMessage(Component.text(localization.get("request.update-available"),
          NamedTextColor.RED));
      sender.sendMessage("");
    }
  }

  public void sendHeartBeat() {
    // FREE installs are never checked in the background.
    if (this.licenseType == LicenseType.FREE) {
      return;
    }

    // The callback runs asynchronously; an unchanged type and expiry return early, so the banner
    // is not redrawn and mods are not disabled on every tick of the timer.
    this.heartbeatRequest.send().whenCompleteAsync((response, throwable) -> {
      if (this.licenseType == response.type() && this.expire == response.expire()) {
        return;
      }

      if (!response.valid()) {
        sendError(this.wrapper.getServer().getConsoleSender(), response.response());
      }

      // A changed response always updates the state and calls disableModsAfterHeartbeat, even
      // after an error was printed.
      setLicenseType(response.type(), response.expire());
      this.wrapper.getMod().disableModsAfterHeartbeat();
    });
  }

  public LicenseType getType() {
    return this.licenseType;
  }

  public String getLicense() {
    return this.license;
  }

  public String getUUID() {
    return this.uuid;
  }

  public void verify() {
    setLicense(this.wrapper.getConfigFile().getLicense());
  }

  public void enable() {
    // Waits 6000 ticks before the first heartbeat and repeats every 6000 ticks, which is five
    // minutes at the nominal 20 ticks per second.
    this.wrapper.getServer().getScheduler().runTaskTimer(this.wrapper, this::sendHeartBeat, 6000, 6000);
  }

  private void setLicenseType(LicenseType type, long expire) {
    this.licenseType = type;
    this.expire = expire;

    ConsoleCommandSender sender = this.wrapper.getServer().getConsoleSender();
    WrapperLocalization localization = this.wrapper.getLocalization();
    TextColor color = TextColor.fromHexString(type.getHexColor());

    sender.sendMessage(Component.text(" "));
    sender.sendMessage(Component.text(" ______   __  __   ______  __   __       ______   ", color));
    sender.sendMessage(Component.text("/\\  == \\ /\\ \\/\\ \\ /\\__  _\\/\\ \\ /\\ \\     /\\  ___\\  ", color));
    sender.sendMessage(Component.text("\\ \\  __< \\ \\ \\_\\ \\\\/_/\\ \\/\\ \\ \\\\ \\ \\____\\ \\___  \\ ", color));
    sender.sendMessage(Component.text(" \\ \\_____\\\\ \\_____\\  \\ \\_\\ \\ \\_\\\\ \\_____\\\\/\\_____\\", color));
    sender.sendMessage(Component.text("  \\/_____/ \\/_____/   \\/_/  \\/_/ \\/_____/ \\/_____/", color));
    sender.sendMessage(Component.text("                                                   "));
    // deepToString renders the author list as "[a, b]"; removing the brackets leaves "a, b".
    sender.sendMessage(Component.text(MessageFormat.format(" BUtils {0} by {1} ", type.getName(ModValue.LOCALE.getValue()), Arrays.deepToString(this.wrapper.getDescription().getAuthors().toArray()).replace("[", "").replace("]", "")), color));
    sender.sendMessage(Component.text(" "));
    if (!type.equals(LicenseType.FREE)) {
      // An expiry of -1 means lifetime; any other value for a non-FREE type is treated as epoch
      // milliseconds and formatted as a date.
      if (expire == -1) {
        sender.sendMessage(Component.text(" " + localization.get("request.type-lifetime-information", type.getName(ModValue.LOCALE.getValue())), color));
      } else {
        String date = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss.SSS Z").format(new Date(expire));
        sender.sendMessage(Component.text(" " + localization.get("request.type-temporary-information", type.getName(ModValue.LOCALE.getValue()), date), color));
      }
    } else {
      sender.sendMessage(Component.text(" " + localization.get("request.free-information"), color));
    }
    sender.sendMessage(Component.text(" "));
  }

  /**
   * Stamps the message with the current time so the console entry can be matched to a moment.
   */
  private void sendUnknownError(CommandSender sender, int code, String reason) {
    SimpleDateFormat date = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss.SSS Z");
    sendError(sender, "request.error.information", code, reason, date.format(new Date()));
  }

  private void sendError(CommandSender sender, String key, Object... replacements) {
    WrapperLocalization localization = this.wrapper.getLocalization();
    sender.sendMessage("");
    sender.sendMessage(Component.text(localization.get("request.error.license"), NamedTextColor.RED));
    sender.sendMessage("");
    sender.sendMessage(Component.text(localization.get(key, replacements), NamedTextColor.RED));
    sender.sendMessage("");
    sender.sendMessage("");
  }

  /**
   * Maps the response's error code to a known APIError. Any exception, such as an unknown code or
   * a missing field type, falls back to the generic error with the original code and reason. For
   * the banned and expired cases, a missing detail field prints nothing at all.
   */
  private void sendError(CommandSender sender, APIResponse apiResponse) {
    int code = apiResponse.getError().getCode();
    String reason = apiResponse.getError().getReason();
    try {
      APIError error = APIError.byCode(code);
      SimpleDateFormat date = new SimpleDateFormat("d MMMMM yyyy, HH:mm:ss Z");
      switch (error) {
        case LICENSE_BANNED -> {
          JsonElement banExpireElement = apiResponse.getValue("ban-expire");
          JsonElement banReasonElement = apiResponse.getValue("ban-reason");

          if (banReasonElement == null || banExpireElement == null) {
            return;
          }

          String banReason = banReasonElement.getAsString();
          long banExpire = banExpireElement.getAsLong();
          sendError(sender, "request.error.banned", banReason, date.format(new Date(banExpire)));
        }
        case LICENSE_EXPIRED -> {
          JsonElement expiredElement = apiResponse.getValue("expired");
          if (expiredElement == null) {
            return;
          }

          long expired = expiredElement.getAsLong();
          sendError(sender, "request.error.expired", date.format(new Date(expired)));
        }
        case LICENSE_IN_USE -> sendError(sender, "request.error.in-use");
        case MAINTENANCE -> sendError(sender, "request.error.maintenance");
        default -> sendUnknownError(sender, code, reason);
      }
    } catch (Exception e) {
      sendUnknownError(sender, code, reason);
    }
  }
}
