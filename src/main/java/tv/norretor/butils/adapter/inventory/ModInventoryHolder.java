package tv.norretor.butils.adapter.inventory;

import org.bukkit.Bukkit;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.jetbrains.annotations.NotNull;

import tv.norretor.butils.common.mod.ModId;

/**
 * This class represents an {@link InventoryHolder} for all {@link ModInventory}s.
 *
 */
@SuppressWarnings("unused")
public class ModInventoryHolder implements InventoryHolder {
    private final ModMenuSettings settings;
    private final int page;
    private final ModId modId;
    private final String search;

    /**
     * A page change clears the mod id, which leaves any single-mod view, but it keeps settings and
     * search.
     */
    public ModInventoryHolder(ModInventoryHolder holder, int newPage) {
        this(holder.settings, newPage, null, holder.search);
    }

    /**
     * Settings, page and search are kept, so leaving the mod view can restore the same menu state.
     */
    public ModInventoryHolder(ModInventoryHolder holder, ModId modId) {
        this(holder.settings, holder.page, modId, holder.search);
    }

    /**
     * A new search clears the mod id but keeps the current page and settings.
     */
    public ModInventoryHolder(ModInventoryHolder holder, String search) {
        this(holder.settings, holder.page, null, search);
    }

    /**
     * Switching settings clears the mod id but keeps page and search.
     */
    public ModInventoryHolder(ModInventoryHolder holder, ModMenuSettings settings) {
        this(settings, holder.page, null, holder.search);
    }

    /**
     * Create a {@link ModInventoryHolder} for the {@link ModMenu}.
     *
     * @param settings The {@link ModMenuSettings} to create the {@link ModMenu} with.
     * @param page What page to open/represent.
     */
    public ModInventoryHolder(ModMenuSettings settings, int page) {
        this(settings, page, null, null);
    }

    /**
     * Create a {@link ModInventoryHolder} for the {@link ModMenu}.
     *
     * @param page What page to open/represent.
     * @param settings The {@link ModMenuSettings} to create the {@link ModMenu} with.
     * @param modId Search {@link ModId} for the {@link ModMenu}.
     * @param search Search term for the {@link ModMenu}.
     */
    public ModInventoryHolder(ModMenuSettings settings, int page, ModId modId, String search) {
        this.settings = settings;
        this.page = page;
        this.modId = modId;
        this.search = search;
    }

    /**
     * Get the value of {@link #settings}.
     *
     * @return The {@link ModMenuSettings} option this instance is representing.
     */
    public ModMenuSettings getSettings() {
        return settings;
    }

    /**
     * Get the value of {@link #page}.
     *
     * @return The page this instance is representing.
     */
    public int getPage() {
        return page;
    }

    /**
     * Get the value of {@link #modId}.
     *
     * @return The {@link ModId} associated with this {@link ModInventoryHolder}.
     */
    public ModId getModId() {
        return modId;
    }

    /**
     * Get {@link #search} search term for the {@link ModMenu}.
     *
     * @return The search term used for this inventory.
     */
    public String getSearch() {
        return search;
    }

    @Override
    @NotNull
    public Inventory getInventory() {
        // Each call returns a new empty 9-slot inventory, not the one shown to the player. This
        // holder only carries menu state.
        return Bukkit.createInventory(null, 9);
    }

}
