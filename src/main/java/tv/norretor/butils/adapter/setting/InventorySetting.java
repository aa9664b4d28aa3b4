/*
 * Extends a persisted setting with what an inventory menu needs: a SettingItem built from this
 * setting and an item builder, and a callback for clicks on that item. Storage and reset rules
 * come unchanged from Setting.
 */
package tv.norretor.butils.adapter.setting;

import java.util.function.Consumer;

import org.bukkit.event.inventory.InventoryClickEvent;

import tv.norretor.butils.adapter.ModAdapter;
import tv.norretor.butils.adapter.builder.ItemBuilder;
import tv.norretor.butils.adapter.inventory.SettingItem;

public class InventorySetting<T> extends Setting<T> {
    private final Consumer<InventoryClickEvent> consumer;
    private final SettingItem item;

    public InventorySetting(ModAdapter modAdapter, String key, T defaultValue, T value, ItemBuilder itemBuilder, Consumer<InventoryClickEvent> consumer) {
        super(modAdapter, key, defaultValue, value);
        // The item is created before consumer is assigned, so the SettingItem constructor receives
        // a setting whose consumer is still null.
        this.item = new SettingItem(modAdapter, this, itemBuilder);
        this.consumer = consumer;
    }

    public InventorySetting(ModAdapter modAdapter, String key, T defaultValue, SettingType settingType, T value, ItemBuilder itemBuilder, Consumer<InventoryClickEvent> consumer) {
        super(modAdapter, key, defaultValue, settingType, value);
        this.item = new SettingItem(modAdapter, this, itemBuilder);
        this.consumer = consumer;
    }

    public SettingItem getItem() {
        return item;
    }

    public Consumer<InventoryClickEvent> getConsumer() {
        return consumer;
    }
}
