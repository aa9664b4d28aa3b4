/*
 * Keeps one item stack and its meta; each setter changes the meta in place and returns the builder
 * for chaining. Build copies the stack and applies the meta to the copy, so one builder can hand
 * out several separate stacks. Lore lines pile up in call order, and head textures, persistent
 * data, flags and enchantments all go into the same meta.
 */
package tv.norretor.butils.adapter.builder;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import com.destroystokyo.paper.profile.PlayerProfile;
import com.destroystokyo.paper.profile.ProfileProperty;

import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.persistence.PersistentDataType;

/**
 * Builds an {@link ItemStack} step by step. The same calls always build equal items, so a clicked
 * item can be compared with one built afresh.
 */
public class ItemBuilder {
    private final ItemStack itemStack;
    private final ItemMeta itemMeta;

    public ItemBuilder(Material material) {
        this.itemStack = new ItemStack(material);
        // The meta is taken once here, and every later setter works on this object; the stack
        // itself only receives it in build.
        this.itemMeta = this.itemStack.getItemMeta();
    }

    public ItemBuilder(Material material, Component displayName) {
        this(material);
        setDisplayName(displayName);
    }

    public ItemBuilder setDisplayName(Component displayName) {
        itemMeta.displayName(displayName);
        return this;
    }

    public ItemBuilder setDisplayName(String displayName) {
        return setDisplayName(Component.text(displayName));
    }

    public ItemBuilder addLore(Component line) {
        // An item without lore gives null, so the first line starts a new list; the list is then
        // set back so the change reaches the meta.
        List<Component> lore = itemMeta.lore() == null ? new ArrayList<>() : itemMeta.lore();
        lore.add(line);
        itemMeta.lore(lore);
        return this;
    }

    public ItemBuilder addLore(String line) {
        return addLore(Component.text(line));
    }

    public ItemBuilder setAmount(int amount) {
        itemStack.setAmount(amount);
        return this;
    }

    /**
     * Sets the texture value of a player head. The profile's id comes from the value, so equal
     * values give equal heads.
     */
    public ItemBuilder setBase64(String value) {
        // Any material whose meta is not a skull meta is left as it is.
        if (!(itemMeta instanceof SkullMeta skullMeta)) return this;

        PlayerProfile profile = Bukkit.createProfile(UUID.nameUUIDFromBytes(value.getBytes(StandardCharsets.UTF_8)));
        profile.setProperty(new ProfileProperty("textures", value));
        skullMeta.setPlayerProfile(profile);
        return this;
    }

    public <T, Z> ItemBuilder addData(NamespacedKey key, PersistentDataType<T, Z> type, Z value) {
        itemMeta.getPersistentDataContainer().set(key, type, value);
        return this;
    }

    public ItemBuilder addItemFlags(ItemFlag... itemFlags) {
        itemMeta.addItemFlags(itemFlags);
        return this;
    }

    public ItemBuilder addUnsafeEnchantment(Enchantment enchantment, int level) {
        // The true flag lets the level go past the enchantment's normal maximum.
        itemMeta.addEnchant(enchantment, level, true);
        return this;
    }

    public ItemStack build() {
        // Cloning first means the builder's own stack never gets the meta, and two builds give two
        // stacks.
        ItemStack built = itemStack.clone();
        built.setItemMeta(itemMeta);
        return built;
    }
}
