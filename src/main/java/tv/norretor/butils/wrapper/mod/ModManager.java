/*
 * Tracks the known mods, which of them run as plugins and which were turned off during this
 * session. Enabling goes through enableMod to the file manager, and addEnabledMod records a
 * running plugin. Disabling through disablePlugin or disableModPlugin stops the plugin, drops it
 * from modPlugins and records it in disabledInSession, after which enableMod refuses it. update
 * reconciles the known set with a JSON array of mod entries: missing mods are disabled and
 * removed, and version mismatches announce an update. disableModsAfterHeartbeat turns off enabled
 * mods whose permission exceeds the current license.
 */
package tv.norretor.butils.wrapper.mod;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.TextReplacementConfig;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.format.TextDecoration;

import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import tv.norretor.butils.adapter.ModAdapter;
import tv.norretor.butils.adapter.inventory.ModInventoryHolder;
import tv.norretor.butils.adapter.setting.Setting;
import tv.norretor.butils.common.license.LicenseType;
import tv.norretor.butils.common.mod.Mod;
import tv.norretor.butils.common.mod.ModId;
import tv.norretor.butils.wrapper.BUtilsWrapper;
import tv.norretor.butils.wrapper.api.request.ModRequest;
import tv.norretor.butils.wrapper.localization.WrapperLocalization;
import tv.norretor.butils.wrapper.mod.file.ModFileManager;
import tv.norretor.butils.wrapper.mod.inventory.ModMenu;
import tv.norretor.butils.wrapper.mod.listener.DisableModificationsListener;
import tv.norretor.butils.wrapper.mod.listener.EntityPortalListener;
import tv.norretor.butils.wrapper.mod.listener.ModChallengeListeners;
import tv.norretor.butils.wrapper.mod.listener.ModEnableListeners;
import tv.norretor.butils.wrapper.mod.listener.ModInventoryDragListener;

public class ModManager {

    private final BUtilsWrapper wrapper;
    private final ModMenu modMenu;
    private final ModRequest modRequest;
    private final ModFileManager file;

    /**
     * Sorted set of all known mods. A TreeSet relies on Mod's ordering, so contains and remove
     * compare through that ordering rather than equals.
     */
    private final TreeSet<Mod> mods;
    /**
     * Mods turned off since startup, which enableMod refuses.
     */
    private final Collection<Mod> disabledInSession;
    /**
     * Maps each mod to its running plugin. A key here is what isEnabled and getEnabledMods treat
     * as enabled.
     */
    private final Map<Mod, Plugin> modPlugins;

    public ModManager(BUtilsWrapper wrapper) {
        this.wrapper = wrapper;
        this.mods = new TreeSet<>();
        this.disabledInSession = new TreeSet<>();
        this.modPlugins = new HashMap<>();

        this.modRequest = new ModRequest(this);
        this.modMenu = new ModMenu(this);
        this.file = new ModFileManager(this);
    }

    /**
     * Adds a mod only once; an existing entry is left untouched.
     */
    public void addMod(Mod mod) {
        if (this.mods.contains(mod)) return;
        this.mods.add(mod);
    }

    /**
     * Completes true at once if the mod is already running. Completes false after warning the
     * player if it was disabled this session. Otherwise completes with whatever the file manager's
     * enable yields.
     */
    public CompletableFuture<Boolean> enableMod(Player player, Mod mod) {
        if (this.modPlugins.containsKey(mod)) return CompletableFuture.completedFuture(true);

        if (this.disabledInSession.contains(mod)) {
            player.closeInventory();
            player.sendMessage(this.wrapper.getLocalization().getMessage("message.mod.warning", NamedTextColor.RED).decorate(TextDecoration.BOLD)
                    .append(Component.text(" "))
                    .append(Component.text(this.wrapper.getLocalization().get("message.mod.re-enable-mod"), NamedTextColor.GRAY)));
            return CompletableFuture.completedFuture(false);
        }

        return this.file.enableMod(mod);
    }

    /**
     * Broadcasts the deactivation to the whole server, then disables the mod. Does nothing when
     * the mod has no plugin or its plugin is already disabled.
     */
    public void disablePlugin(Mod mod) {
        WrapperLocalization localization = this.wrapper.getLocalization();
        if (!this.modPlugins.containsKey(mod)) return;

        Plugin plugin = this.modPlugins.get(mod);
        if (plugin == null || !plugin.isEnabled()) return;

        this.wrapper.getServer().broadcast(localization.getMessage(Component.text(localization.get("message.mod.deactivated")).color(NamedTextColor.GRAY)
                .replaceText(TextReplacementConfig.builder().matchLiteral("{0}").replacement(Component.text(mod.name()).color(NamedTextColor.BLUE)).build())));

        this.disableModPlugin(mod, plugin);
    }

    /**
     * Disables without any broadcast. After the plugin stops, the mod leaves modPlugins and enters
     * disabledInSession, and then the installed mods' enabled list is refreshed through the file
     * manager.
     */
    public void disableModPlugin(Mod mod, Plugin plugin) {
        PluginManager manager = this.wrapper.getServer().getPluginManager();
        manager.disablePlugin(plugin);
        this.wrapper.getServer().reloadCommandAliases();

        this.modPlugins.remove(mod);
        this.disabledInSession.add(mod);

        this.file.getInstalledMods().setEnabledMods();
    }

    /**
     * Iterates the copied list from getEnabledMods, so disablePlugin can remove entries from
     * modPlugins without disturbing the loop. A mod stays when its permission is at most the
     * license's: license permission 1 keeps mods at 0 or 1 and disables one at 2.
     */
    public void disableModsAfterHeartbeat() {
        LicenseType type = this.getWrapper().getLicense().getType();

        this.getEnabledMods().forEach(mod -> {
            if (mod.permission() <= type.getPermission()) return;
            this.disablePlugin(mod);

            this.wrapper.getServer().broadcast(this.wrapper.getLocalization().getMessage("message.mod.warning", NamedTextColor.RED).decorate(TextDecoration.BOLD)
                    .append(Component.text(" "))
                    .append(Component.text(this.wrapper.getLocalization().get("message.mod.heartbeat-disabled"), NamedTextColor.GRAY)
                            .replaceText(TextReplacementConfig.builder().matchLiteral("{0}").replacement(Component.text(mod.name(), NamedTextColor.BLUE)).build())));
        });
    }

    public boolean isEnabled(Mod mod) {
        return this.modPlugins.containsKey(mod);
    }

    @Nullable
    public Mod getModByID(ModId id) {
        return this.mods.stream().filter(mod -> mod.id().equals(id)).findFirst().orElse(null);
    }

    @Nullable
    public ModAdapter getModAdapterByMod(Mod mod) {
        if (!this.modPlugins.containsKey(mod)) return null;

        Plugin plugin = this.modPlugins.get(mod);
        if (plugin instanceof ModAdapter adapter) return adapter;

        return null;
    }

    /**
     * Requires the mod to be running with a ModAdapter plugin. Otherwise the lookup gives null or
     * the cast throws.
     */
    public void resetModSettings(Mod mod) {
        ((ModAdapter) this.modPlugins.get(mod)).getSettings().getSettings().forEach(Setting::reset);
    }

    public void loadModList() {
        this.modRequest.load(true);
    }

    /**
     * Enables the menu first, then registers the mod-related listeners on the wrapper plugin.
     */
    public void enable() {
        this.modMenu.enable();

        PluginManager pluginManager = this.wrapper.getServer().getPluginManager();
        pluginManager.registerEvents(new ModEnableListeners(this.wrapper), this.wrapper);
        pluginManager.registerEvents(new ModChallengeListeners(this), this.wrapper);
        pluginManager.registerEvents(new DisableModificationsListener(this), this.wrapper);
        pluginManager.registerEvents(new EntityPortalListener(this.wrapper), this.wrapper);
        pluginManager.registerEvents(new ModInventoryDragListener(), this.wrapper);
    }

    /**
     * Stops each mod plugin that is still enabled and skips those already stopped.
     */
    public void disable() {
        this.modMenu.disable();

        PluginManager pluginManager = this.wrapper.getServer().getPluginManager();
        this.modPlugins.forEach((mod, plugin) -> {
            if (!pluginManager.isPluginEnabled(plugin)) return;
            pluginManager.disablePlugin(plugin);
        });
    }

    public void update(JsonArray array) {
        // Maps each known mod id to whether the array listed it, starting at false.
        Map<String, Boolean> map = new ConcurrentHashMap<>();
        this.mods.forEach(mod -> map.put(mod.id().id(), false));

        array.forEach(modElement -> {
            if (!(modElement instanceof JsonObject object)) return;
            // Entries are matched on their "uuid" string. Non-object elements and unknown ids are
            // skipped.
            String id = object.get("uuid").getAsString();
            if (!map.containsKey(id)) return;

            map.put(id, true);
            Mod installedMod = this.getModByID(ModId.fromString(id));
            if (installedMod == null) return;

            JsonObject information = object.getAsJsonObject("information");
            // An installed version that differs from the listed "information.version" triggers an
            // update warning framed by blank lines. Equal versions stay silent.
            if (installedMod.version() == information.get("version").getAsInt()) return;
            this.wrapper.getServer().broadcast(Component.empty());
            this.wrapper.getServer().broadcast(this.wrapper.getLocalization().getMessage("message.mod.warning", NamedTextColor.RED).decorate(TextDecoration.BOLD)
                    .append(Component.text(" "))
                    .append(Component.text(this.wrapper.getLocalization().get("message.mod.update-available"), NamedTextColor.GRAY)
                    .replaceText(TextReplacementConfig.builder().matchLiteral("{0}").replacement(Component.text(installedMod.name(), NamedTextColor.BLUE)).build())));
            this.wrapper.getServer().broadcast(Component.empty());
        });

        // Ids never marked true are absent from the array, so the mod is disabled, dropped from
        // the set and announced as unavailable. For example, with known mods A and B and only A in
        // the array, A is checked for a version change while B is disabled and removed.
        map.forEach((id, existing) -> {
            if (existing) return;
            Mod installedMod = this.getModByID(ModId.fromString(id));
            if (installedMod == null) return;

            this.disablePlugin(installedMod);
            this.mods.remove(installedMod);

            this.wrapper.getServer().broadcast(Component.empty());
            this.wrapper.getServer().broadcast(this.wrapper.getLocalization().getMessage("message.mod.warning", NamedTextColor.RED).decorate(TextDecoration.BOLD)
                    .append(Component.text(" "))
                    .append(Component.text(this.wrapper.getLocalization().get("message.mod.mod-not-available"), NamedTextColor.GRAY)
                    .replaceText(TextReplacementConfig.builder().matchLiteral("{0}").replacement(Component.text(installedMod.name(), NamedTextColor.BLUE)).build())));
            this.wrapper.getServer().broadcast(Component.empty());
        });
    }

    public void reload(@NotNull Player player, @NotNull ModInventoryHolder holder) {
        this.modRequest.reload(player, holder);
    }

    /**
     * Returns a new list sorted by name ignoring case, independent of the set's own ordering.
     */
    public Collection<Mod> getMods() { return this.mods.stream().sorted((o1, o2) -> o1.name().compareToIgnoreCase(o2.name())).toList(); }
    /**
     * Returns a snapshot of the currently running mods, detached from modPlugins.
     */
    public Collection<Mod> getEnabledMods() { return this.modPlugins.keySet().stream().toList(); }

    public BUtilsWrapper getWrapper() { return this.wrapper; }
    public ModMenu getMenu() { return this.modMenu; }
    public ModFileManager getFile() { return this.file; }

    /**
     * Marks a mod as running. isEnabled, enableMod, getModAdapterByMod and the disable paths all
     * read this map.
     */
    public void addEnabledMod(Mod mod, Plugin plugin) {
        this.modPlugins.put(mod, plugin);
    }
}
