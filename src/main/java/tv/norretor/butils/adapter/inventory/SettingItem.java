package tv.norretor.butils.adapter.inventory;

import java.util.List;

import javax.annotation.Nullable;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.TextReplacementConfig;

import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;

import tv.norretor.butils.adapter.ModAdapter;
import tv.norretor.butils.adapter.builder.ItemBuilder;
import tv.norretor.butils.adapter.setting.InventorySetting;

/**
 * This is a clickable item for one InventorySetting. The setting's key is stored in the item's
 * persistent data, so a clicked ItemStack can be matched back to its setting.
 */
public class SettingItem {
    private final InventorySetting<?> setting;
    private final ItemStack itemStack;
    private final NamespacedKey namespacedKey;

    /**
     * Instantiate a new {@link SettingItem}.
     *
     * @param adapter The {@link ModAdapter} that instantiated the {@link SettingItem}.
     * @param setting The {@link InventorySetting} the {@link SettingItem} should represent in the {@link ModInventory}.
     * @param itemBuilder The {@link ItemBuilder} that creates the {@link ItemStack}.
     */
    public SettingItem(ModAdapter adapter, InventorySetting<?> setting, ItemBuilder itemBuilder) {
        this.setting = setting;
        // The key is always "key" in the adapter's namespace, so all settings of one adapter share
        // it. Only the stored value tells them apart.
        this.namespacedKey = NamespacedKey.fromString("key", adapter);
        // The template is built once. It keeps any "{VALUE}" placeholder, and
        // getItemStack(Component) fills it on a clone.
        this.itemStack = itemBuilder.addData(this.namespacedKey, PersistentDataType.STRING, setting.getKey()).build();
    }

    /**
     * Get the value of {@link #setting}.
     *
     * @return The {@link InventorySetting} this {@link SettingItem} is representing.
     */
    public InventorySetting<?> getSetting() {
        return setting;
    }

    /**
     * Get whether an {@link ItemStack} represents this {@link SettingItem}.
     *
     * @param itemStack The {@link ItemStack} to represent.
     *
     * @return Whether an {@link ItemStack} represents this {@link SettingItem}.
     */
    public boolean isItemStack(@Nullable ItemStack itemStack) {
        // Empty slots, items without meta and items lacking this namespace's tag never match.
        if (itemStack == null)
            return false;

        ItemMeta itemMeta = itemStack.getItemMeta();
        if (itemMeta == null)
            return false;

        String s = itemMeta.getPersistentDataContainer().get(namespacedKey, PersistentDataType.STRING);
        if (s == null)
            return false;

        // Two settings with the same key would both match here. In that case manageEvent uses the
        // first.
        return s.equals(this.setting.getKey());
    }

    /**
     * Get the {@link ItemStack} representing this {@link SettingItem}.
     *
     * @return The {@link ItemStack} representing this {@link SettingItem}.
     */
    public ItemStack getItemStack() {
        return itemStack;
    }

    /**
     * Get the {@link ItemStack} representing this {@link SettingItem}.
     * Replaces the placeholder "{VALUE}" in the display name and lore with the given value.
     *
     * @param value The value the "{VALUE}" placeholder should get replaced with.
     *
     * @return An {@link ItemStack} representing this {@link SettingItem} with the value at the "{VALUE}" placeholder.
     */
    public ItemStack getItemStack(Component value) {
        // The clone keeps the stored template untouched, so the placeholder stays for every later
        // render.
        ItemStack itemStack = this.itemStack.clone();
        ItemMeta itemMeta = itemStack.getItemMeta();
        if (itemMeta == null)
            return itemStack;

        Component displayName = itemMeta.displayName();
        if (displayName != null)
            itemMeta.displayName(displayName.replaceText(TextReplacementConfig.builder().matchLiteral("{VALUE}").replacement(value).build()));

        List<Component> lore = itemMeta.lore();
        if (lore != null) {
            // Every "{VALUE}" in each lore line is replaced, not only the first.
            lore.replaceAll(component -> component.replaceText(TextReplacementConfig.builder().matchLiteral("{VALUE}").replacement(value).build()));
            itemMeta.lore(lore);
        }

        // Bukkit's getItemMeta returns a copy, so the edited meta has no effect until it is set
        // back.
        itemStack.setItemMeta(itemMeta);

        return itemStack;
    }

}
