/*
 * Builds a chest menu that lists a mod's inventory settings and handles clicks on it.
 * createInventory sizes the chest by setting count, fills it with gray panes, places each
 * setting's item in the inner columns from slot 10 onward, and puts the return and reset heads in
 * the top corners. manageEvent finds the setting whose item was clicked, runs that setting's
 * consumer, then reopens a freshly built menu so the shown values update. Both read the same
 * settings list from the adapter on every call.
 */
package tv.norretor.butils.adapter.inventory;

import java.util.Objects;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.format.TextDecoration;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataType;

import tv.norretor.butils.adapter.ModAdapter;
import tv.norretor.butils.adapter.builder.InventoryBuilder;
import tv.norretor.butils.adapter.builder.ItemBuilder;
import tv.norretor.butils.adapter.setting.InventorySetting;
import tv.norretor.butils.common.localization.CommonLocalization;
import tv.norretor.butils.common.mod.ModValue;

/**
 * This class provides utilities to compute and manage a {@link Mod}'s inventories.
 *
 * Beware that not all methods of this class are using the {@link Mod} but the {@link ModAdapter} that belongs to the {@link Mod}.
 *
 */
@SuppressWarnings("unused")
public class ModInventory {
    private final ModAdapter adapter;
    /**
     * Both keys use the minecraft namespace and are public, so click handlers elsewhere can
     * recognize these two items by their data key.
     */
    public static final NamespacedKey RETURN_ITEM_KEY = NamespacedKey.minecraft("butils-return-item");
    public static final NamespacedKey RESET_ITEM_KEY = NamespacedKey.minecraft("butils-reset-item");

    public ModInventory(ModAdapter adapter) {
        this.adapter = adapter;
    }

    public boolean hasSettings() {
        // createInventory throws for an empty settings list, so this tells callers whether a menu
        // can be built at all.
        return !adapter.getSettings().getInventorySettings().isEmpty();
    }

    /**
     * Get an {@link Inventory} for this {@link Mod}.
     *
     * @param holder The holder for the {@link Inventory}.
     *
     * @return An {@link Inventory} for this {@link Mod}.
     */
    public Inventory createInventory(ModInventoryHolder holder) {
        int inventorySlots;

        // Each inner row holds seven settings, so 1-7 settings need 3 rows (27 slots), up to 28
        // settings need 6 rows (54). Zero or more than 28 settings throw.
        switch (adapter.getSettings().getInventorySettings().size()) {
            case 1, 2, 3, 4, 5, 6, 7 -> inventorySlots = 27;
            case 8, 9, 10, 11, 12, 13, 14 -> inventorySlots = 36;
            case 15, 16, 17, 18, 19, 20, 21 -> inventorySlots = 45;
            case 22, 23, 24, 25, 26, 27, 28 -> inventorySlots = 54;
            default -> throw new IllegalStateException("Unexpected value: " + adapter.getSettings().getInventorySettings().size());
        }

        // The given holder is copied with this mod's id, keeping its menu settings, page and
        // search, so later clicks can be traced back to this mod.
        InventoryBuilder inventory = new InventoryBuilder(new ModInventoryHolder(holder, adapter.getMod().id()), inventorySlots,
                Component.text(adapter.getMod().name(), NamedTextColor.BLUE));

        //fill
        inventory.fillInventory(new ItemBuilder(Material.GRAY_STAINED_GLASS_PANE, Component.empty()));

        //add content
        int slot = 10;
        CommonLocalization localization = new CommonLocalization(ModValue.LOCALE.getValue());

        // Slots start at 10 and skip the border. After 10 to 16 the slot becomes 17, and 17 % 9 ==
        // 8 jumps it to 19, the next row's first inner slot.
        for (InventorySetting<?> setting : adapter.getSettings().getInventorySettings()) {
            //jump slots
            if (slot % 9 == 8)
                slot += 2;

            Object o = setting.get();
            SettingItem item = setting.getItem();

            // Boolean values show as localized active (green) or inactive (red); any other value
            // shows as its toString in blue, replacing the item's "{VALUE}" placeholder.
            if (o instanceof Boolean aBoolean) {
                if (aBoolean) {
                    inventory.setItem(item.getItemStack(Component.text(localization.get("global.active"), NamedTextColor.GREEN)), slot);
                    slot++;
                    continue;
                }

                inventory.setItem(item.getItemStack(Component.text(localization.get("global.inactive"), NamedTextColor.RED)), slot);
                slot++;
                continue;
            }

            inventory.setItem(item.getItemStack(Component.text(o.toString(), NamedTextColor.BLUE)), slot);
            slot++;
        }

        // Slots 0 and 8 are never reached by settings, which start at 10.
        inventory.setItem(this.getReturnItem(), 0);
        inventory.setItem(this.getResetItem(), 8);

        return inventory.build();
    }

    /**
     * Manage a {@link InventoryClickEvent} for this {@link Mod}'s {@link Inventory}.
     *
     * @param event The {@link InventoryClickEvent} to manage.
     *
     * @return If this event could successfully be managed.
     */
    public boolean manageEvent(InventoryClickEvent event) {
        for (InventorySetting<?> setting : adapter.getSettings().getInventorySettings()) {
            SettingItem item = setting.getItem();

            // Items are matched by the setting key stored in their persistent data, and the first
            // matching setting handles the click.
            if (!item.isItemStack(event.getCurrentItem()))
                continue;

            // The consumer runs before the menu is rebuilt, so the reopened menu shows the changed
            // value.
            setting.getConsumer().accept(event);

            // Throws NullPointerException if the click was outside any inventory, and expects the
            // clicked inventory's holder to be a ModInventoryHolder.
            event.getWhoClicked().openInventory(createInventory((ModInventoryHolder) Objects.requireNonNull(event.getClickedInventory()).getHolder()));
            return true;
        }

        return false;
    }

    /**
     * Get the return item.
     *
     * @return The return item.
     */
    public ItemStack getReturnItem() {
        // The locale is read on each call, so the label follows the current locale value.
        CommonLocalization localization = new CommonLocalization(ModValue.LOCALE.getValue());

        // The stored value is an empty string; the item is tagged by the presence of
        // RETURN_ITEM_KEY.
        return new ItemBuilder(Material.PLAYER_HEAD)
                .setDisplayName(Component.text(localization.get("global.back_to_menu"), NamedTextColor.BLUE).decoration(TextDecoration.ITALIC, false))
                .setBase64("eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvNWFlNzg0NTFiZjI2Y2Y0OWZkNWY1NGNkOGYyYjM3Y2QyNWM5MmU1Y2E3NjI5OGIzNjM0Y2I1NDFlOWFkODkifX19")
                .addData(RETURN_ITEM_KEY, PersistentDataType.STRING, "")
                .build();
    }

    /**
     * Get the reset settings item.
     *
     * @return The reset settings item.
     */
    public ItemStack getResetItem() {
        CommonLocalization localization = new CommonLocalization(ModValue.LOCALE.getValue());

        // Tagged under RESET_ITEM_KEY with an empty value, just like the return item.
        return new ItemBuilder(Material.PLAYER_HEAD)
                .setDisplayName(Component.text(localization.get("global.reset_settings"), NamedTextColor.BLUE)
                        .decoration(TextDecoration.ITALIC, false))
                .addLore(Component.text(localization.get("global.reset_settings.info"), NamedTextColor.GRAY))
                .setBase64("eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvZDVlMWJlMzMzNzRmZDdiMmJhZTljOGZjOTE0NmI2ZWQzZWVkY2IxNDc2YjNiN2I4MDEwZjVmNDRiZmE4NDNlIn19fQ==")
                .addData(RESET_ITEM_KEY, PersistentDataType.STRING, "")
                .build();
    }

}
