package tv.norretor.butils.wrapper.mod.inventory;

import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;

import tv.norretor.butils.adapter.builder.InventoryBuilder;
import tv.norretor.butils.adapter.builder.ItemBuilder;
import tv.norretor.butils.adapter.builder.TextInput;
import tv.norretor.butils.adapter.inventory.ModInventoryHolder;
import tv.norretor.butils.adapter.inventory.ModMenuSettings;
import tv.norretor.butils.common.mod.Mod;
import tv.norretor.butils.wrapper.BUtilsWrapper;
import tv.norretor.butils.wrapper.localization.WrapperLocalization;
import tv.norretor.butils.wrapper.mod.ModManager;
import tv.norretor.butils.wrapper.mod.listener.ModMenuClickListener;
import tv.norretor.butils.wrapper.mod.listener.ModSettingsClickListener;

/**
 * Builds the paged mod menu: a 45-slot inventory with controls in the left and right columns and
 * up to 35 mods per page. It also registers the menu's click listeners.
 */
public class ModMenu {

    /**
     * This is the source of the mod list, the enabled and download state, and the wrapper used for
     * localization and the server.
     */
    private final ModManager manager;

    /**
     * Represents a menu item
     */
    private final ModMenuItem item;

    /**
     * Constructs a {@code ModMenu} with the provided {@code ModManager}.
     *
     * @param manager the {@code ModManager} instance used to manage mods.
     */
    public ModMenu(ModManager manager) {
        this.manager = manager;
        // ModMenuItem reaches the wrapper and manager through this menu, so both objects share
        // this one manager.
        this.item = new ModMenuItem(this);
    }

    /**
     * Creates an inventory for the given ModInventoryHolder.
     *
     * @param settings the ModInventoryHolder to create the inventory for
     * @return the created inventory
     */
    public Inventory createInventory(ModInventoryHolder settings) {
        // Keeps the holder's stored page, so a redraw shows the same page with the same filter and
        // search.
        return createInventory(settings, settings.getPage());
    }

    /**
     * Creates an inventory on the first page for a new holder with the specified ModMenuSettings.
     *
     * @param settings the ModMenuSettings to set for the holder
     * @param page the page to store in the new holder
     * @return the created inventory
     */
    public Inventory createInventory(ModMenuSettings settings, int page) {
        // Always renders page 1. The page argument only reaches this intermediate holder, which is
        // wrapped again with page 1 when the inventory is built.
        return createInventory(new ModInventoryHolder(settings, page), 1);
    }

    /**
     * Creates an inventory for the given ModInventoryHolder with the specified search string.
     *
     * @param settings the ModInventoryHolder to create the inventory for
     * @param search the search string to set for the holder
     * @return the created inventory
     */
    public Inventory createInventory(ModInventoryHolder settings, String search) {
        // A new search restarts at page 1, since the filtered list can be shorter and the old page
        // could lie past its end.
        return createInventory(new ModInventoryHolder(settings, search), 1);
    }

    /**
     * Creates an inventory based on the provided ModInventoryHolder and ModMenuSettings.
     *
     * @param settings the ModInventoryHolder containing the inventory settings
     * @param type the ModMenuSettings to apply to the inventory
     * @return the created inventory
     */
    public Inventory createInventory(ModInventoryHolder settings, ModMenuSettings type) {
        // Changing the filter type restarts at page 1 for the same reason.
        return createInventory(new ModInventoryHolder(settings, type), 1);
    }

    /**
     * Creates an inventory ordered A-Z on the first page.
     *
     * @return the created inventory
     */
    public Inventory createInventory() {
        return createInventory(new ModInventoryHolder(ModMenuSettings.ORDERED_A_Z, 1), 1);
    }

    /**
     * Creates an inventory with the given inventory holder and page number.
     *
     * @param holder the inventory holder
     * @param page the page number
     * @return the created inventory
     */
    public Inventory createInventory(ModInventoryHolder holder, int page) {
        // The inventory gets its own holder copy carrying the rendered page. This lets disable()
        // recognise open menus by holder type and keeps page, filter and search readable from the
        // inventory. 45 slots are 5 rows of 9; the left and right columns take 10 of them, leaving
        // 35 for mods, which is the page size used below. The panes go in first because slots 9
        // and 36 are then given to search and reload.
        InventoryBuilder builder = new InventoryBuilder(new ModInventoryHolder(holder, page), 45, getTitle());

        // Adds the glass item to the menu
        builder.setItem(new ItemBuilder(Material.GRAY_STAINED_GLASS_PANE).setDisplayName(Component.empty()),
                9, 17, 18, 26, 27, 35, 36);

        // Adds the menu type to the menu
        builder.setItem(item.getSettings(holder.getSettings()), 0);

        // Adds the search to the menu
        builder.setItem(item.getSearch(holder.getSearch()), 9);

        // Adds the reload element to the menu
        builder.setItem(item.getReload(), 36);

        // Adds the up and down element to the menu
        builder.setItem(item.getPageUp(holder, page), 8);
        // The arrows and the loop below share the 35-per-page split. With 80 mods, page 3 shows
        // list indices 70 to 79, and a page past the end adds no mods.
        builder.setItem(item.getPageDown(page), 44);

        // Retrieve the list of mods that match the mod menu type
        List<Mod> list = getMods(holder);
        // Iterate through the list of mods from the specified starting index to the specified ending index
        for (int i = 35 * (page - 1); i < Math.min(list.size(), 35 * page) ; i++) {
            // Add each mod item to the inventory
            builder.addItem(this.item.getMod(list.get(i)));
        }
        return builder.build();
    }

    /**
     * Returns the title of the {@code ModMenu}.
     *
     * @return the title of the {@code ModMenu}.
     */
    public Component getTitle() {
        return Component.text(getWrapper().getLocalization().get("modmenu.inventory.title")).color(NamedTextColor.BLUE);
    }

    /**
     * Retrieves the {@code ModMenuItem} associated with this {@code ModMenu}.
     *
     * @return the {@code ModMenuItem} associated with this {@code ModMenu}.
     */
    public ModMenuItem getItem() {
        return this.item;
    }

    /**
     * Retrieves the {@code ModManager} associated with this {@code ModMenu}.
     *
     * @return the {@code ModManager} associated with this {@code ModMenu}.
     */
    public ModManager getManager() {
        return this.manager;
    }

    /**
     * Retrieves the {@code BUtilsWrapper} instance associated with this {@code ModMenu}.
     *
     * @return the {@code BUtilsWrapper} instance associated with this {@code ModMenu}.
     */
    public BUtilsWrapper getWrapper() {
        return this.manager.getWrapper();
    }

    /**
     * Enables the mod menu by registering the necessary listeners.
     */
    public void enable() {
        // Retrieve the BUtilsWrapper instance
        final BUtilsWrapper wrapper = this.manager.getWrapper();
        // Get the plugin manager from the wrapper's server
        final PluginManager pluginManager = wrapper.getServer().getPluginManager();
        // Register the ModMenuClickListener and ModSettingsClickListener events
        pluginManager.registerEvents(new ModMenuClickListener(this.manager.getMenu()), wrapper);
        // enable must run once. Each call registers another pair of listeners with Bukkit, and
        // every click would then be handled by both.
        pluginManager.registerEvents(new ModSettingsClickListener(this.manager.getMenu()), wrapper);
    }

    /**
     * Disables the mod menu by closing it for all online players who have it open.
     */
    public void disable() {
        // Iterate through all online players
        getWrapper().getServer().getOnlinePlayers().forEach(player -> {
            // Get the holder of the player's top inventory
            final InventoryHolder holder = player.getOpenInventory().getTopInventory().getHolder();
            // Skip if the inventory has no holder
            if (holder == null) return;

            // Check if the inventory is an instance of ModInventoryHolder
            if (!(holder instanceof ModInventoryHolder)) return;
            // Close the inventory
            player.closeInventory();
        });
    }

    /**
     * Retrieves a list of mods based on the provided ModInventoryHolder.
     *
     * @param holder the ModInventoryHolder containing the menu type and search parameters
     * @return a list of mods that match the menu type and search parameters
     */
    public List<Mod> getMods(ModInventoryHolder holder) {
        // Get the ModMenuSettings from the provided holder
        final ModMenuSettings modMenuType = holder.getSettings();
        // Use a switch statement to determine the list of mods based on the menu type
        final List<Mod> mods = switch (modMenuType) {
            // If the menu type is "ENABLED", return a list of enabled mods
            case ENABLED -> this.manager.getMods().stream().filter(this.manager::isEnabled).toList();
            // If the menu type is "DISABLED", return a list of disabled mods
            case DISABLED -> this.manager.getMods().stream().filter(mod -> !this.manager.isEnabled(mod)).toList();
            // If the menu type is "DOWNLOADED", return a list of downloaded mods
            case DOWNLOADED -> this.manager.getMods().stream().filter(this.manager.getFile()::isDownloaded).toList();
            // If the menu type is "NOT_DOWNLOADED", return a list of not downloaded mods
            case NOT_DOWNLOADED -> this.manager.getMods().stream().filter(mod -> !this.manager.getFile().isDownloaded(mod)).toList();
            // If the menu type is not one of the above, return a list of all mods
            default -> this.manager.getMods().stream().toList();
        };
        // Get the search query from the holder
        final String search = holder.getSearch();
        // If the search query is null, return the list of mods
        if (search == null) return mods;

        // Filter the list of mods based on the search query
        return mods.stream().filter(mod -> mod.name().toLowerCase().contains(search.toLowerCase())).toList();
    }

    /**
     * Creates a TextInput object for searching mods in the ModMenu.
     *
     * @param player the player for which the search input is created
     * @return the created TextInput object
     */
    public TextInput createSearchInput(Player player) {
        final WrapperLocalization localization = this.getWrapper().getLocalization();
        return new TextInput.Builder(this.getWrapper(), player)
                .setMessage(localization.getMessage("modmenu.search.message", NamedTextColor.GRAY)).build();
    }
}
