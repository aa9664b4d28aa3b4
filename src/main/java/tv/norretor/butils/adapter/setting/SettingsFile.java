/*
 * Owns one mod's settings file and the list of its settings. The constructor opens or creates the
 * YAML file. The load methods read a stored value or fall back to the default, then register the
 * setting. Each Setting later writes back through getConfig and save. The load methods read
 * config, so they depend on the constructor having reached its loading step.
 */
package tv.norretor.butils.adapter.setting;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.jetbrains.annotations.NotNull;

import tv.norretor.butils.adapter.ModAdapter;
import tv.norretor.butils.adapter.builder.ItemBuilder;
import tv.norretor.butils.common.mod.ModValue;

public class SettingsFile {
    private final ModAdapter modAdapter;
    private final List<Setting<?>> settings;
    private File file;
    private YamlConfiguration config;

    public SettingsFile(ModAdapter modAdapter) {
        this.modAdapter = modAdapter;
        this.settings = new ArrayList<>();

        // The path is relative to the process working directory, and the file is named after the
        // mod id plus ".yml", so each mod gets its own file.
        File dir = new File("./butils-mods/settings/");
        // When the directory cannot be made, the constructor returns with file and config left
        // null.
        if (!dir.exists() && !dir.mkdirs()) return;

        this.file = new File(dir, modAdapter.getMod().id() + ".yml");
        if (!this.file.exists()) {
            try {
                // A false result also returns early with config null; an IOException is only
                // printed, and loading goes on.
                if (!this.file.createNewFile()) return;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        this.config = YamlConfiguration.loadConfiguration(this.file);
    }

    public List<Setting<?>> getSettings() {
        return settings;
    }

    /**
     * Builds a new list on each call, holding only the InventorySetting entries in registration
     * order.
     */
    public List<InventorySetting<?>> getInventorySettings() {
        List<InventorySetting<?>> list = new ArrayList<>();
        this.settings.stream().filter(setting -> setting instanceof InventorySetting).forEach(setting -> list.add((InventorySetting<?>) setting));
        return list;
    }

    public YamlConfiguration getConfig() {
        return config;
    }

    public File getFile() {
        return file;
    }

    public void save(YamlConfiguration config) throws IOException {
        config.save(file);
    }

    public <T> Setting<T> loadSetting(@NotNull String key, @NotNull T defaultValue) {
        return loadSetting(key, defaultValue, SettingType.PERMANENT);
    }

    @SuppressWarnings("unchecked")
    public <T> Setting<T> loadSetting(@NotNull String key, @NotNull T defaultValue, SettingType settingType) {
        Setting<T> setting;
        // A present key is read as the default's class, and a null result falls back to the
        // default; e.g. default 5 with a stored 7 yields a setting holding 7.
        if (config.contains(key)) {
            Object o = config.getObject(key, defaultValue.getClass());
            if (o != null) {
                // The exact class comparison makes a stored value whose class differs from the
                // default's throw, naming the key.
                if (!o.getClass().equals(defaultValue.getClass()))
                    throw new RuntimeException("Value of " + key + " is no " + defaultValue.getClass());
                setting = new Setting<>(this.modAdapter, key, defaultValue, settingType, (T) o);
            }
            else setting = new Setting<>(this.modAdapter, key, defaultValue, settingType, defaultValue);
        }
        else setting = new Setting<>(this.modAdapter, key, defaultValue, settingType, defaultValue);
        // With the reset flag set, RUN_ONLY settings go back to their default and are saved at
        // once.
        if (ModValue.RESET.getValue()) setting.resetSettingAfterWorldReset();
        // Settings are appended without a key check, so loading the same key twice registers two
        // entries.
        this.settings.add(setting);
        return setting;
    }

    public <T> InventorySetting<T> loadInventorySetting(@NotNull String key, @NotNull T defaultValue, ItemBuilder itemBuilder, Consumer<InventoryClickEvent> consumer) {
        return loadInventorySetting(key, defaultValue, SettingType.PERMANENT, itemBuilder, consumer);
    }

    @SuppressWarnings("unchecked")
    public <T> InventorySetting<T> loadInventorySetting(@NotNull String key, @NotNull T defaultValue, SettingType settingType, ItemBuilder itemBuilder, Consumer<InventoryClickEvent> consumer) {
        InventorySetting<T> setting;
        // Uses the same read, type check and reset order as loadSetting, but the result also
        // appears in getInventorySettings.
        if (config.contains(key)) {
            Object o = config.getObject(key, defaultValue.getClass());
            if (o != null) {
                if (!o.getClass().equals(defaultValue.getClass()))
                    throw new RuntimeException("Value of " + key + " is no " + defaultValue.getClass());
                setting = new InventorySetting<>(this.modAdapter, key, defaultValue, settingType, (T) o, itemBuilder, consumer);
            }
            else setting = new InventorySetting<>(this.modAdapter, key, defaultValue, settingType, defaultValue, itemBuilder, consumer);
        }
        else setting = new InventorySetting<>(this.modAdapter, key, defaultValue, settingType, defaultValue, itemBuilder, consumer);
        if (ModValue.RESET.getValue()) setting.resetSettingAfterWorldReset();
        this.settings.add(setting);
        return setting;
    }

    public <T> Setting<T> resetSetting(String key, @NotNull T defaultValue) {
        return resetSetting(key, defaultValue, SettingType.PERMANENT);
    }

    /**
     * Creates the setting at its default without reading the config or saving, so the file keeps
     * its stored value until the setting is set or saved.
     */
    public <T> Setting<T> resetSetting(String key, @NotNull T defaultValue, SettingType settingType) {
        Setting<T> setting = new Setting<>(this.modAdapter, key, defaultValue, settingType, defaultValue);
        this.settings.add(setting);
        return setting;
    }

    public <T> InventorySetting<T> resetInventorySetting(@NotNull String key, @NotNull T defaultValue, ItemBuilder itemBuilder, Consumer<InventoryClickEvent> consumer) {
        return resetInventorySetting(key, defaultValue, SettingType.PERMANENT, itemBuilder, consumer);
    }

    /**
     * Inventory variant of resetSetting: it starts at the default, does no config read and no
     * save, and registers the setting.
     */
    public <T> InventorySetting<T> resetInventorySetting(@NotNull String key, @NotNull T defaultValue, SettingType settingType, ItemBuilder itemBuilder, Consumer<InventoryClickEvent> consumer) {
        InventorySetting<T> setting = new InventorySetting<>(this.modAdapter, key, defaultValue, settingType, defaultValue, itemBuilder, consumer);
        this.settings.add(setting);
        return setting;
    }
}
