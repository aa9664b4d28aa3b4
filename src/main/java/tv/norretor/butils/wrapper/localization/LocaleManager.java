/*
 * Wires up locale selection. The constructor creates the shared LocaleInventory and registers the
 * click listener and the locale command on the wrapper. It then exposes the wrapper and the
 * inventory to both of them.
 */
package tv.norretor.butils.wrapper.localization;

import org.bukkit.plugin.PluginManager;

import tv.norretor.butils.wrapper.BUtilsWrapper;
import tv.norretor.butils.wrapper.localization.command.LocaleCommand;
import tv.norretor.butils.wrapper.localization.listener.LocaleListener;

public class LocaleManager {

    private final BUtilsWrapper wrapper;
    private final LocaleInventory inventory;

    public LocaleManager(BUtilsWrapper wrapper) {
        this.wrapper = wrapper;
        this.inventory = new LocaleInventory(wrapper);

        PluginManager manager = this.wrapper.getServer().getPluginManager();
        manager.registerEvents(new LocaleListener(this), this.wrapper);

        this.wrapper.getCommand().register(new LocaleCommand(this));
    }

    public BUtilsWrapper getWrapper() { return this.wrapper; }
    public LocaleInventory getInventory() { return this.inventory; }

}
