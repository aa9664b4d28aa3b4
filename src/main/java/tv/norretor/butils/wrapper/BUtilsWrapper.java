package tv.norretor.butils.wrapper;

import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

import tv.norretor.butils.adapter.command.CommandManager;
import tv.norretor.butils.common.mod.ModValue;
import tv.norretor.butils.wrapper.advertisement.Advertisement;
import tv.norretor.butils.wrapper.api.BUtilsAPI;
import tv.norretor.butils.wrapper.api.request.DownloadRequest;
import tv.norretor.butils.wrapper.command.CommandListener;
import tv.norretor.butils.wrapper.command.DebugCommand;
import tv.norretor.butils.wrapper.config.ConfigFile;
import tv.norretor.butils.wrapper.config.DefaultConfigFile;
import tv.norretor.butils.wrapper.license.LicenseManager;
import tv.norretor.butils.wrapper.license.command.LicenseCommand;
import tv.norretor.butils.wrapper.license.listener.InventoryClickListener;
import tv.norretor.butils.wrapper.localization.LocaleManager;
import tv.norretor.butils.wrapper.localization.WrapperLocalization;
import tv.norretor.butils.wrapper.mod.ModManager;
import tv.norretor.butils.wrapper.mod.command.ModMenuCommand;
import tv.norretor.butils.wrapper.mod.command.PluginCommand;
import tv.norretor.butils.wrapper.validate.ValidateServer;

/**
 * Plugin entry point. onLoad builds the services, and onEnable wires up listeners and commands.
 * Each later stage stops early when an earlier one left its fields null.
 */
public class BUtilsWrapper extends JavaPlugin {

    /**
     *
     * variables
     *
     */

    private ModManager mod;
    private CommandManager command;
    private DefaultConfigFile defaultConfig;
    private WrapperLocalization localization;
    private BUtilsAPI api;
    private LicenseManager license;
    private DownloadRequest downloadRequest;
    private ConfigFile configFile;

    /**
     *
     * init methods
     *
     */

    @Override
    public void onLoad() {

        // validate plugin validation
        ValidateServer validation = new ValidateServer(this); // init plugin validation
        // On failure every field stays null. onEnable and onDisable check localization to detect
        // this case.
        if(!validation.isValid()) return; // validate the plugin validation -> abort if false

        configFile = new ConfigFile();
        // The configured locale is set before any of the services below are created, so they
        // already see it.
        ModValue.LOCALE.setValue(configFile.getLocale());
        localization = new WrapperLocalization(this); // init localization
        api = new BUtilsAPI(this); // init the api
        defaultConfig = new DefaultConfigFile(); // init default config file
        mod = new ModManager(this); // init mod manager
        // Needs the mod manager, so it must come after ModManager is constructed.
        downloadRequest = new DownloadRequest(mod); // init the download request
        license = new LicenseManager(this); // init license manager
        // Runs during load, before onEnable registers the license inventory listener.
        license.verify(); // verify the license

    }

    @Override
    public void onEnable() {
        super.onEnable();

        // Null here means validation failed in onLoad, so nothing else was built either.
        if(localization == null) { // localization can't be null
            System.out.println("localization == null");
            this.getServer().getPluginManager().disablePlugin(this); // disable the plugin
            return;
        }

        // start advertisements
        new Advertisement(this);

        // init others
        command = new CommandManager(this); // init command manager
        new LocaleManager(this); // init locale manager

        // init event handling
        PluginManager manager = this.getServer().getPluginManager(); // get plugin manager
        // license is assigned whenever localization is, so this call is covered by the null check
        // above.
        manager.registerEvents(new InventoryClickListener(license.getInventory()), this); // license inventory listener
        manager.registerEvents(new CommandListener(this), this);

        // init commands
        command.register(new ModMenuCommand(this)); // mod command
        command.register(new PluginCommand(this));  // plugin command
        command.register(new LicenseCommand(this)); // license command
        command.register(new DebugCommand(this)); // debug command

        // Commands are already registered when this returns, so onDisable repeats this check
        // before it touches mod.
        if(defaultConfig == null) { // default config can't be null
            manager.disablePlugin(this); // disable this plugin
            return;
        }

        // Runs last, after commands and listeners exist.
        mod.enable(); // enable the mod manager
        license.enable(); // enable the license manager

    }

    @Override
    public void onDisable() {
        super.onDisable();

        if(localization == null) return; // localization can't be null
        // Writes the current shared locale back into the config file object.
        configFile.setLocale(ModValue.LOCALE.getValue());
        command.unregisterAll(); // unregister all commands
        // Mirrors the onEnable check, so mod.disable runs only when mod.enable could have run.
        if(defaultConfig == null) return; // default config can't be null
        mod.disable(); // disable the mod manager

    }

    /**
     *
     * getter
     *
     */

    public ModManager getMod() {
        return mod;
    }

    public ConfigFile getConfigFile() {
        return configFile;
    }

    public CommandManager getCommand() {
        return command;
    }

    public DefaultConfigFile getDefaultConfig() {
        return defaultConfig;
    }

    public WrapperLocalization getLocalization() {
        return localization;
    }

    public LicenseManager getLicense() {
        return license;
    }

    public BUtilsAPI getAPI() {
        return api;
    }

    public DownloadRequest getDownloadRequest() {
        return downloadRequest;
    }

}
