package tv.norretor.butils.wrapper.config;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.configuration.file.YamlConfiguration;

import tv.norretor.butils.common.mod.Mod;
import tv.norretor.butils.wrapper.mod.ModManager;

/**
 * Manages the `mods.yml` file which stores information about installed
 * and enabled mods, along with their installed versions.
 * <p>
 * The list of enabled mods is taken from the {@link ModManager}.
 * </p>
 */
public class InstalledModsFile {
    private final ModManager modManager;
    private File file;
    private YamlConfiguration config;

    /**
     * Lives in ./butils-mods/ relative to the working directory. If the directory or file cannot
     * be created, config stays null.
     */
    public InstalledModsFile(ModManager modManager) {
        this.modManager = modManager;

        File dir = new File("./butils-mods/");
        if (!(dir.exists() || dir.mkdirs())) return;

        this.file = new File(dir, "mods.yml");
        if (!file.exists()) {
            try {
                if (!file.createNewFile()) return;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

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
     * Sets a value in the config and saves it to disk.
     *
     * @param key   the key to store
     * @param value the value to store
     */
    public void set(String key, Object value) {
        // Every change rewrites mods.yml at once. An IOException is only printed.
        this.config.set(key, value);
        try {
            save(this.config);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Gets the list of enabled mod IDs as strings.
     *
     * @return a list of enabled mod identifiers
     */
    public List<String> getEnabledMods() { return config.getStringList("enabled"); }

    /**
     * Gets the installed version of a given mod from the config.
     *
     * @param mod the {@link Mod} to check
     * @return the installed version number
     */
    public int getInstalledVersion(Mod mod) { return config.getInt("mod." + mod.id()); }

    /**
     * Sets the installed version of a given mod.
     *
     * @param mod the {@link Mod} whose installed version should be updated
     */
    public void setInstalledVersion(Mod mod) {
        set("mod." + mod.id(), mod.version());
    }

    /**
     * Updates the list of enabled mods based on the current {@link ModManager}.
     *
     * @see Mod#id()
     */
    public void setEnabledMods() {
        // Each entry is the id's toString, which is the form getEnabledMods reads back.
        List<String> list = new ArrayList<>();

        // Iterates a copy of the manager's list, so later changes to it do not affect this
        // snapshot.
        for (Mod mod : new ArrayList<>(modManager.getEnabledMods()))
            list.add(mod.id().toString());

        set("enabled", list);
    }

    /**
     * Saves the given YAML configuration to the file.
     *
     * @param config the configuration to save
     * @throws IOException if an I/O error occurs
     */
    public void save(YamlConfiguration config) throws IOException {
        // Writes whichever configuration is passed over this.file.
        config.save(this.file);
    }
}
