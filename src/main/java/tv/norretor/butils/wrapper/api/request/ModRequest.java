/*
 * Loads the mod list from the API into the ModManager and lets a player refresh it from the mod
 * menu at most once per two minutes. load runs synchronously and records its start time. It then
 * hands the raw array to the manager and parses and adds each entry. reload checks that time and
 * either reports the remaining wait in minutes and seconds or reloads and reopens the menu
 * inventory.
 */
package tv.norretor.butils.wrapper.api.request;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.TextReplacementConfig;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

import tv.norretor.butils.adapter.inventory.ModInventoryHolder;
import tv.norretor.butils.common.api.APIResponse;
import tv.norretor.butils.common.localization.CommonLocalization;
import tv.norretor.butils.common.mod.Mod;
import tv.norretor.butils.common.mod.ModId;
import tv.norretor.butils.common.mod.ModType;
import tv.norretor.butils.common.mod.ModValue;
import tv.norretor.butils.wrapper.localization.WrapperLocalization;
import tv.norretor.butils.wrapper.mod.ModManager;

public class ModRequest {

    private final ModManager manager;
    /**
     * Start time of the last load attempt in epoch milliseconds, set before the request so failed
     * attempts also start the cooldown.
     */
    private long lastUpdate;

    public ModRequest(ModManager manager) {
        this.manager = manager;
    }

    public void load(boolean startUp) {
        this.lastUpdate = System.currentTimeMillis();
        try {
            APIResponse res = new APIRequest("mod/list").sync(this.manager.getWrapper().getAPI());
            try {
                if (res.getError().isFailed()) {
                    final int code = res.getError().getCode();
                    final String reason = res.getError().getReason();
                    this.manager.getWrapper().getLogger().log(Level.SEVERE, MessageFormat.format("Error while loading mod list from BUtils (code={0},reason=''{1}'')", code, reason));
                    res.close();
                    return;
                }
                // A missing or non-array "mods" member throws here and is logged by the general
                // catch below.
                final JsonElement element = res.getJson().getAsJsonArray("mods");
                if (!element.isJsonArray()) {
                    res.close();
                    return;
                }
                final JsonArray array = element.getAsJsonArray();
                // The raw array reaches the manager before any entry is parsed and added.
                this.manager.update(array);
                array.forEach((jsonElement -> {
                    // Entries are parsed one by one: a missing field or an unknown type name
                    // prints that entry's exception and skips it, while the rest still load.
                    try {
                        final JsonObject object = jsonElement.getAsJsonObject();
                        final JsonObject information = object.getAsJsonObject("information");
                        // uuid and permission sit at the entry's top level, the other fields under
                        // its "information" object.
                        final Mod mod = new Mod(ModId.fromString(object.get("uuid").getAsString()),
                                information.get("author").getAsString(),
                                information.get("name").getAsString(),
                                information.get("version").getAsInt(),
                                information.get("description").getAsString(),
                                information.get("material").getAsString(),
                                ModType.valueOf(information.get("type").getAsString()),
                                object.get("permission").getAsInt()
                        );
                        this.manager.addMod(mod);
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }));
                res.close();
                // Mods are enabled from file only on start-up and only after every entry has been
                // added.
                if (startUp) {
                    this.manager.getFile().enableMods();
                }
            } catch (Exception ex) {
                this.manager.getWrapper().getLogger().log(Level.SEVERE, "Error while loading mod list from BUtils", ex);
                res.close();
            }
        } catch (IOException ignored) {
            // the mod list simply stays as it is when the request fails
        }
    }

    public void reload(@NotNull Player player, @NotNull ModInventoryHolder holder) {
        final WrapperLocalization localization = this.manager.getWrapper().getLocalization();
        final long latestUpdate = this.lastUpdate + TimeUnit.MINUTES.toMillis(2L);
        // Example: with 95,000 ms left, minutes is 1 and seconds is 35, giving "1 <minute> 35
        // <seconds>"; under one second both are 0 and the placeholder is filled with empty text.
        if (latestUpdate > System.currentTimeMillis()) {
            final long time = latestUpdate - System.currentTimeMillis();
            final long minutes = TimeUnit.MILLISECONDS.toMinutes(time);
            final long seconds = TimeUnit.MILLISECONDS.toSeconds(time - TimeUnit.MINUTES.toMillis(minutes));
            final StringBuilder builder = new StringBuilder();
            final CommonLocalization commonLocalization = new CommonLocalization(ModValue.LOCALE.getValue());
            if (minutes > 0L) {
                // The minute word uses one key whatever the count.
                builder
                        .append(minutes)
                        .append(" ")
                        .append(commonLocalization.get("global.time.minute"));
            }
            if (seconds > 0L) {
                // A space separates the parts only when a minute part precedes the seconds.
                if (!builder.isEmpty()) {
                    builder
                            .append(" ");
                }
                builder
                        .append(seconds)
                        .append(" ")
                        .append(commonLocalization.get(seconds == 1 ? "global.time.second" : "global.time.seconds"));
            }
            player.sendMessage(localization.getMessage("modmenu.refresh.cooldown", NamedTextColor.RED).replaceText(
                    TextReplacementConfig.builder().matchLiteral("{0}").replacement(Component.text(builder.toString(), NamedTextColor.BLUE)).build()
            ));
            return;
        }
        // The reload blocks the calling thread until the API answers, then opens a fresh inventory
        // built from the updated list.
        this.load(false);
        player.openInventory(this.manager.getMenu().createInventory(holder));
        player.sendMessage(localization.getMessage("modmenu.refresh.success", NamedTextColor.GREEN));
    }

}
