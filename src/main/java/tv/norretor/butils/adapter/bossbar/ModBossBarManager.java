/*
 * Creates boss bars for one adapter and keeps track of them, so that they can all be hidden
 * together when the adapter shuts down.
 */
package tv.norretor.butils.adapter.bossbar;

import java.util.ArrayList;
import java.util.List;

import tv.norretor.butils.adapter.ModAdapter;

public class ModBossBarManager {
    private final ModAdapter adapter;
    private final List<ModBossBar> bossBars;

    public ModBossBarManager(ModAdapter adapter) {
        this.adapter = adapter;

        this.bossBars = new ArrayList<>();
    }

    public ModBossBar addBossBar() {
        final ModBossBar bossBar = new ModBossBar(this);
        bossBars.add(bossBar);
        return bossBar;
    }

    public void removeBossBar(ModBossBar bossBar) {
        // The bar is hidden before it is dropped from the list, so no player is left showing a bar
        // that is no longer tracked.
        bossBar.remove();
        bossBars.remove(bossBar);
    }

    public void disable() {
        // Hides every bar but leaves the list untouched.
        bossBars.forEach(ModBossBar::remove);
    }

    public ModAdapter getAdapter() {
        return adapter;
    }
}
