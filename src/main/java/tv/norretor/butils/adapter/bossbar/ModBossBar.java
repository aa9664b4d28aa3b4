/*
 * Wraps one Adventure boss bar and exposes chainable setters for its title, progress, overlay,
 * color and flags. Players are added and removed individually through show and hide. The manager
 * is kept only to reach the server when the bar is removed from every online player. Creation and
 * tracking go through the manager, which also hides the bar when the plugin shuts down.
 */
package tv.norretor.butils.adapter.bossbar;

import net.kyori.adventure.bossbar.BossBar;
import net.kyori.adventure.text.Component;

import org.bukkit.entity.Player;

public class ModBossBar {
    private final ModBossBarManager manager;
    private final BossBar bossBar;

    public ModBossBar(ModBossBarManager manager) {
        this.manager = manager;

        // Starts with an empty title, progress 1 (a full bar), white color and the plain progress
        // overlay.
        this.bossBar = BossBar.bossBar(Component.text(""), 1, BossBar.Color.WHITE, BossBar.Overlay.PROGRESS);
    }

    public ModBossBar setTitle(Component title) {
        bossBar.name(title);
        return this;
    }

    public ModBossBar setProgress(float progress) {
        // Adventure expects a value from 0 to 1, for example 0.5 for a half-filled bar.
        bossBar.progress(progress);
        return this;
    }

    public ModBossBar setOverlay(BossBar.Overlay overlay) {
        bossBar.overlay(overlay);
        return this;
    }

    public ModBossBar setColor(BossBar.Color color) {
        bossBar.color(color);
        return this;
    }

    public ModBossBar addFlags(BossBar.Flag... flags) {
        bossBar.addFlags(flags);
        return this;
    }

    public ModBossBar removeFlags(BossBar.Flag... flags) {
        bossBar.removeFlags(flags);
        return this;
    }

    public BossBar getBossBar() {
        return bossBar;
    }

    public void show(Player player) {
        player.showBossBar(bossBar);
    }

    public void hide(Player player) {
        player.hideBossBar(bossBar);
    }

    public void remove() {
        // Hides the bar from currently online players only; removal from the manager's list is
        // handled by removeBossBar.
        manager.getAdapter().getServer().getOnlinePlayers().forEach(this::hide);
    }
}
