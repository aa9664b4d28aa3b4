package tv.norretor.butils.wrapper.config;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Manages the lifecycle of the BUtils configuration file (`config.yml`),
 * including loading, creating, and saving.
 * <p>
 * If an existing `license.yml` is found, it will be migrated to `config.yml`.
 * </p>
 */
public class ConfigFile {
    private File file;
    private YamlConfiguration config;

    /**
     * The order is: create the directory, migrate license.yml, create the file, then load. If the
     * directory cannot be created, file and config stay null.
     */
    public ConfigFile() {
        File dir = new File("./plugins/BUtils/");
        if (!(dir.exists() || dir.mkdirs())) return;

        this.file = new File(dir, "config.yml");
        File licenseYml = new File(dir, "license.yml");
        // An existing license.yml is renamed to config.yml before loading, so its keys carry over.
        if(licenseYml.exists()) {
            licenseYml.renameTo(this.file);
        }
        // An empty file is created on first run. If createNewFile returns false, the constructor
        // exits before config is loaded.
        if (!file.exists()) {
            try {
                if (!file.createNewFile()) return;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Read from disk once here. Later edits to the file on disk are not re-read.
        config = YamlConfiguration.loadConfiguration(file);
    }

    /**
     * Gets the loaded {@link YamlConfiguration} instance.
     *
     * @return the YAML configuration object
     */
    public YamlConfiguration getConfig() {
        return config;
    }

    /**
     * Gets the underlying {@link File} instance.
     *
     * @return the configuration file
     */
    public File getFile() {
        return file;
    }

    /**
     * Gets the license key from the config.
     *
     * @return the stored license key, or an empty string if not set
     */
    public String getLicense() { return this.config.getString("license", ""); }

    /**
     * Gets the base URL of the mod hub API from the config.
     *
     * @return the configured URL, or the hub's own if not set
     */
    public String getApiURL() { return this.config.getString("api-url", "https://api.modhub.example/request/"); }

    /**
     * Gets the URL that the latest log is uploaded to from the config.
     *
     * @return the configured URL, or the log service's own if not set
     */
    public String getLogURL() { return this.config.getString("log-url", "https://api.mclo.gs/1/log"); }

    /**
     * Gets the locale configured in the config file.
     *
     * @return the configured {@link Locale}, or English if not set
     */
    public Locale getLocale() { return Locale.forLanguageTag(this.config.getString("locale", Locale.ENGLISH.toLanguageTag())); }

    /**
     * Sets a value in the config file and saves it.
     *
     * @param key   the config key
     * @param value the value to store
     */
    public void set(String key, Object value) {
        // Every set rewrites the whole file immediately. A failing save is only printed, not
        // thrown.
        this.config.set(key, value);
        try {
            save(this.config);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets and saves the license key.
     *
     * @param license the license key to set
     * @throws RuntimeException if saving fails
     */
    public void setLicense(String license) {
        set("license", license);
        // Unlike set(), a failing save here throws a RuntimeException.
        try {
            save(config);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Sets and saves the locale.
     *
     * @param locale the locale to set
     * @throws RuntimeException if saving fails
     */
    public void setLocale(Locale locale) {
        set("locale", locale.toLanguageTag());
        try {
            save(config);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Saves the YAML configuration to disk.
     *
     * @param config the configuration to save
     * @throws IOException if saving fails
     */
    public void save(YamlConfiguration config) throws IOException {
        // Writes whichever configuration is passed over this.file.
        config.save(this.file);
    }
}
