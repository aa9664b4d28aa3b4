/*
 * Holds one typed value stored under a key in the mod's settings YAML, together with its default
 * and whether it survives a world reset. Every set writes the value into the shared configuration
 * and saves the whole file right away.
 */
package tv.norretor.butils.adapter.setting;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import org.bukkit.configuration.file.YamlConfiguration;

import tv.norretor.butils.adapter.ModAdapter;

public class Setting<T> {
    private final ModAdapter modAdapter;
    private final String key;
    private final T defaultValue;
    private final SettingType settingType;

    private T value;
    public Setting(ModAdapter modAdapter, String key, T defaultValue, T value) {
        this(modAdapter, key, defaultValue, SettingType.PERMANENT, value);
    }

    public Setting(ModAdapter modAdapter, String key, T defaultValue, SettingType settingType, T value) {
        this.modAdapter = modAdapter;
        this.key = key;
        this.defaultValue = defaultValue;
        this.settingType = settingType;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public T get() {
        return this.value;
    }

    @SuppressWarnings("unchecked")
    public Setting<T> set(T value) {
        // Doubles are formatted and parsed back, e.g. 1.236 becomes "1.24" and then 1.24; values
        // of any other type are stored as given.
        if (value instanceof Double) {
            // rounds to two decimals; fixed symbols keep the output parseable
            DecimalFormat format = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.ROOT));
            this.value = (T) Double.valueOf(format.format(value));
            this.save();
            return this;
        }
        this.value = value;
        this.save();
        return this;
    }

    public void reset() {
        set(defaultValue);
        save();
    }

    /**
     * Only RUN_ONLY settings go back to their default; PERMANENT ones keep their value.
     */
    public void resetSettingAfterWorldReset() {
        if (settingType.equals(SettingType.PERMANENT)) return;
        reset();
    }

    public void save() {
        save(key);
    }

    /**
     * Writes the current value under the given key, which may differ from this setting's own key.
     * A failed write is printed and not rethrown, and the in-memory value stays as it is.
     */
    public void save(String key) {
        YamlConfiguration config = modAdapter.getSettings().getConfig();
        config.set(key, value);
        try {
            modAdapter.getSettings().save(config);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
