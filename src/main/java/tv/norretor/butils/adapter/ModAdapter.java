/*
 * Base plugin class that owns a set of helpers (localization, commands, inventory, boss bars,
 * worlds) and a settings file, and hands control to subclasses through onModEnable and
 * onModDisable. On enable, the world manager is enabled first, then the settings file is created,
 * and only then is the subclass hook run, so the hook can rely on both. On disable, the hook runs
 * first, then boss bars are hidden, commands are unregistered and every setting is saved. The
 * setting helpers delegate to the settings file. The challenge methods fire events through the
 * server's plugin manager, each carrying the current mod.
 */
package tv.norretor.butils.adapter;

import java.util.function.Consumer;

import net.kyori.adventure.text.Component;

import org.bukkit.Material;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.plugin.java.JavaPlugin;

import tv.norretor.butils.adapter.bossbar.ModBossBarManager;
import tv.norretor.butils.adapter.builder.ItemBuilder;
import tv.norretor.butils.adapter.command.CommandManager;
import tv.norretor.butils.adapter.event.ChallengeCancelEvent;
import tv.norretor.butils.adapter.event.ChallengeFinishEvent;
import tv.norretor.butils.adapter.event.DisableModificationsEvent;
import tv.norretor.butils.adapter.inventory.ModInventory;
import tv.norretor.butils.adapter.localization.ModLocalization;
import tv.norretor.butils.adapter.setting.InventorySetting;
import tv.norretor.butils.adapter.setting.Setting;
import tv.norretor.butils.adapter.setting.SettingType;
import tv.norretor.butils.adapter.setting.SettingsFile;
import tv.norretor.butils.adapter.world.ModWorldManager;
import tv.norretor.butils.common.localization.CommonLocalization;
import tv.norretor.butils.common.mod.Mod;
import tv.norretor.butils.common.mod.ModValue;

public class ModAdapter extends JavaPlugin {
    /**
     * These helpers are built during construction with this plugin instance, before the server
     * calls onEnable.
     */
    protected final ModLocalization localization = new ModLocalization(this);
    protected final CommandManager command = new CommandManager(this);
    protected final ModInventory inventory = new ModInventory(this);
    protected final ModBossBarManager bossBar = new ModBossBarManager(this);
    protected final ModWorldManager world = new ModWorldManager();

    protected final ModSettings modSettings;
    /**
     * Null until onEnable runs, so any setting helper called before then throws a
     * NullPointerException.
     */
    protected SettingsFile settings;
    /**
     * Null until setMod is called; getMaterialEnum dereferences it, and the challenge events
     * receive whatever value it holds.
     */
    protected Mod mod;

    public ModAdapter(int protocolVersion, boolean upwardsCompatible) {
        this.modSettings = new ModSettings(protocolVersion, upwardsCompatible);
    }

    /**
     * Defaults to protocol version 761 with upward compatibility enabled.
     */
    public ModAdapter() {
        this(761, true);
    }

    @Override
    public final void onEnable() {
        super.onEnable();

        // Enabled before the settings file and the subclass hook, so both can use the world
        // manager.
        world.enable(this);
        this.settings = new SettingsFile(this);
        onModEnable();
    }

    @Override
    public final void onDisable() {
        super.onDisable();

        // The hook runs while boss bars, commands and settings are still live, so changes it makes
        // to settings are still saved on the last line.
        onModDisable();
        bossBar.disable();
        command.unregisterAll();
        // Saves every setting the settings file knows of, not only the ones changed since load.
        settings.getSettings().forEach(Setting::save);
    }

    public Mod getMod() {
        return mod;
    }

    public void setMod(Mod mod) {
        this.mod = mod;
    }

    /**
     * The plugin localization
     *
     * @return The plugin ModLocalization
     */
    public ModLocalization getLocalization() {
        return localization;
    }

    /**
     * The core localization.
     *
     * @return The core localization of the plugin
     */
    public CommonLocalization getCoreLocalization() {
        // A new instance is built on every call from the current LOCALE value, so a changed locale
        // takes effect on the next call.
        return new CommonLocalization(ModValue.LOCALE.getValue());
    }

    /**
     * The enumeration of the mod defined material
     *
     * @return The mod material
     */
    public Material getMaterialEnum() {
        // valueOf needs the exact constant name, for example "DIAMOND", and throws
        // IllegalArgumentException for any other string.
        return Material.valueOf(mod.material());
    }

    /**
     * A <code>true</code> if the timer is active, otherwise <code>false</code>
     */
    public boolean isTimerEnabled() {
        return ModValue.TIMER.getValue();
    }

    public SettingsFile getSettings() {
        return settings;
    }

    public CommandManager getCommand() {
        return command;
    }

    public ModInventory getInventory() {
        return inventory;
    }

    public ModBossBarManager getBossBar() {
        return bossBar;
    }

    public ModWorldManager getWorld() {
        return world;
    }

    public ModSettings getModSettings() {
        return modSettings;
    }

    public <T> Setting<T> loadSetting(String key, T value) {
        return settings.loadSetting(key, value);
    }

    public <T> Setting<T> loadSetting(String key, T value, SettingType settingType) {
        return settings.loadSetting(key, value, settingType);
    }

    public <T> InventorySetting<T> loadInventorySetting(String key, T value, ItemBuilder itemBuilder, Consumer<InventoryClickEvent> onClick) {
        return settings.loadInventorySetting(key, value, itemBuilder, onClick);
    }

    public <T> InventorySetting<T> loadInventorySetting(String key, T value, SettingType settingType, ItemBuilder itemBuilder, Consumer<InventoryClickEvent> onClick) {
        return settings.loadInventorySetting(key, value, settingType, itemBuilder, onClick);
    }

    public <T> void setSetting(String key, T value) {
        // Loads the setting, using value as the default when the key is new, then overwrites it
        // with value and saves it under key at once.
        settings.loadSetting(key, value).set(value).save(key);
    }

    public <T> void setSetting(String key, T value, SettingType settingType) {
        settings.loadSetting(key, value, settingType).set(value).save(key);
    }

    public <T> Setting<T> resetSetting(String key, T value) {
        return settings.resetSetting(key, value);
    }

    public <T> Setting<T> resetSetting(String key, T value, SettingType settingType) {
        return settings.resetSetting(key, value, settingType);
    }

    public <T> InventorySetting<T> resetInventorySetting(String key, T value, ItemBuilder itemBuilder, Consumer<InventoryClickEvent> onClick) {
        return settings.resetInventorySetting(key, value, itemBuilder, onClick);
    }

    public <T> InventorySetting<T> resetInventorySetting(String key, T value, SettingType settingType, ItemBuilder itemBuilder, Consumer<InventoryClickEvent> onClick) {
        return settings.resetInventorySetting(key, value, settingType, itemBuilder, onClick);
    }

    /**
     * Call this to finish the current challenge.
     *
     * @param component The mod result details.
     */
    public void finishChallenge(Component component) {
        // callEvent runs the listeners synchronously, so they have all handled the finish before
        // this method returns.
        getServer().getPluginManager().callEvent(new ChallengeFinishEvent(getMod(), component));
    }

    /**
     * Call this to cancel the current challenge.
     *
     * @param details The mod result details.
     */
    public void cancelChallenge(Component details) {
        getServer().getPluginManager().callEvent(new ChallengeCancelEvent(getMod(), details));
    }

    /**
     * Call this to disable all modifications.
     */
    public void disableModifications() {
        getServer().getPluginManager().callEvent(new DisableModificationsEvent(getMod()));
    }

    /**
     * Empty by default; a subclass overrides this to run its own startup after the settings file
     * exists.
     */
    public void onModEnable() {
    }

    public void onModDisable() {
    }
}
