/*
 * Builds the 27-slot license menu. Every slot is first filled with blank gray panes, then three
 * items are placed on top: a dye showing the current license type, an add-license head and a
 * remove-license head. Item text comes from the wrapper's localization. The license type is read
 * on each call, so rebuilding the inventory reflects license changes.
 */
package tv.norretor.butils.wrapper.license;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.format.TextColor;
import net.kyori.adventure.text.format.TextDecoration;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;

import tv.norretor.butils.adapter.builder.InventoryBuilder;
import tv.norretor.butils.adapter.builder.ItemBuilder;
import tv.norretor.butils.common.license.LicenseType;
import tv.norretor.butils.common.mod.ModValue;
import tv.norretor.butils.wrapper.BUtilsWrapper;
import tv.norretor.butils.wrapper.localization.WrapperLocalization;

/**
 * Inventory to show the license menu
 */
public record LicenseInventory(BUtilsWrapper wrapper) {

    /**
     * Returns the configured and populated inventory.
     *
     * @return the inventory to use
     */
    public Inventory getInventory() {
        // A new Holder is attached as owner of each built inventory; 27 slots make three rows of
        // nine.
        InventoryBuilder inventoryBuilder = new InventoryBuilder(new Holder(), 27,
                Component.text(wrapper.getLocalization().get("license.title"), NamedTextColor.BLUE));

        // Filling comes first because the later setItem calls overwrite single slots; slots 11, 14
        // and 15 all fall in the middle row (9 to 17), with panes everywhere else.
        inventoryBuilder.fillInventory(new ItemBuilder(Material.GRAY_STAINED_GLASS_PANE).setDisplayName(Component.empty()));

        // Update license item
        inventoryBuilder.setItem(getLicenseItem(), 11);

        // Update add item
        inventoryBuilder.setItem(getAddItem(), 14);

        // Update remove item
        inventoryBuilder.setItem(getRemoveItem(), 15);

        return inventoryBuilder.build();
    }

    /**
     * Returns the configured ItemStack which shows information about the active license e.g. name and color.
     *
     * @return license ItemStack
     */
    public ItemStack getLicenseItem() {
        LicenseType licenseType = wrapper.getLicense().getType();
        ItemBuilder licenseBuilder = new ItemBuilder(getLicenseMaterial(licenseType));
        // The name is localized with ModValue.LOCALE and colored from the type's hex value;
        // italics are turned off because item names and lore otherwise render italic.
        licenseBuilder.setDisplayName(Component.text(licenseType.getName(ModValue.LOCALE.getValue()), TextColor.fromHexString(licenseType.getHexColor())).decoration(TextDecoration.ITALIC, false));
        licenseBuilder.addLore(Component.text(wrapper.getLocalization().get("license.info.description"), NamedTextColor.GRAY)
                .decoration(TextDecoration.ITALIC, false));

        return licenseBuilder.build();
    }

    /**
     * Returns the configured ItemStack to add a new license key.
     *
     * @return add ItemStack
     */
    public ItemStack getAddItem() {
        WrapperLocalization localization = wrapper.getLocalization();
        ItemBuilder addLicense = new ItemBuilder(Material.PLAYER_HEAD);
        addLicense.setDisplayName(Component.text(localization.get("license.add.name"), NamedTextColor.GREEN)
                .decoration(TextDecoration.ITALIC, false));
        addLicense.addLore(Component.text(localization.get("license.add.description"), NamedTextColor.GRAY)
                .decoration(TextDecoration.ITALIC, false));
        addLicense.setBase64("eyJ0ZXh0gUUnriC1itMED2eZPvm1InBuiNC2Fbu7dAP0Fk93ZOj0xBDevv6lkP5bX7SrCrLibxQ9R4ItoVW2kxYnIoU7HfAoVMT6OKRiIxS7PPK1RRWwTtNpAZIcEZMrA7ZoMKOqEnTqNzA4VXRvP8WmIwIwEYH2AxHsAXPppJ54");
        return addLicense.build();
    }

    /**
     * Returns the configured ItemStack to remove a license.
     *
     * @return remove ItemStack
     */
    public ItemStack getRemoveItem() {
        LicenseType licenseType = wrapper.getLicense().getType();
        WrapperLocalization localization = wrapper.getLocalization();

        ItemBuilder removeLicense = new ItemBuilder(Material.PLAYER_HEAD);
        removeLicense.setDisplayName(Component.text(localization.get("license.remove.name"), NamedTextColor.RED)
                .decoration(TextDecoration.ITALIC, false));

        // A FREE license has nothing to remove, so the head shows the no-license lore and a
        // different texture; every other type gets the remove description.
        if (licenseType.equals(LicenseType.FREE)) {
            removeLicense.addLore(Component.text(localization.get("license.no-license"), NamedTextColor.GRAY)
                    .decoration(TextDecoration.ITALIC, false));

            // Disabled
            removeLicense.setBase64("eyJ0ZXh0dVQainA9kcQTQ2aDFwg6OhPgbJT2Gzm6uLT7Ia11HXw4mABlha1aqI1wU3QdKoKdonB4Q1OvgKR7ntQjZpFaMIn4WpBxMOYdSJgrGRSuGeNhAPk2UwK0JlKwQiT2IQQjCfejPIE7XscrTRGqSDdoLGpgYxlxLoM8HKZ8Fu01wP==");
        } else {
            removeLicense.addLore(Component.text(localization.get("license.remove.description"), NamedTextColor.GRAY)
                    .decoration(TextDecoration.ITALIC, false));
            removeLicense.setBase64("eyJ0ZXh0dRKenkA7ezFPE1kTViq1EdOpaBS5Qcc6tVG3Io97SQl8aTQmbb0axV8oC9AkMyHuehW4M9FxnHC3bgLuKiW2KVZ8MMCkJWPlVDG3YSa8UUg9ImOxWTR1M3O9PLdqRdx2CRVrYyU5NEKzLHQ6YIP0S4NmXeMrYgJ7JHDuWIO2nD9=");
        }

        return removeLicense.build();
    }

    /**
     * Returns the correct Material according to the specific license type.
     *
     * @param licenseType the active license
     * @return material for the license item
     */
    private Material getLicenseMaterial(LicenseType licenseType) {
        // Any type not listed, including FREE, falls through to gray dye.
        return switch (licenseType) {
            case PAID_NORMAL -> Material.ORANGE_DYE;
            case PAID_BETA -> Material.RED_DYE;
            case ENTERPRISE -> Material.PURPLE_DYE;
            case CONTRIBUTOR -> Material.GREEN_DYE;
            case STAFF -> Material.BLUE_DYE;
            case DEVELOPMENT -> Material.LIGHT_BLUE_DYE;
            default -> Material.GRAY_DYE;
        };
    }

    /**
     * Its getInventory builds a new, empty nine-slot inventory with no owner on each call; it is
     * not the menu built above.
     */
    public static class Holder implements InventoryHolder {
        @Override
        public @NotNull Inventory getInventory() {
            return Bukkit.createInventory(null, 9);
        }
    }
}
