/*
 * Holds one text component and a set of target players, and sends that component to their action
 * bars when send is called. Nothing is sent automatically, so the caller must invoke send again
 * for each update it wants shown. Targets are stored as UUIDs, so a player stays listed across
 * disconnects. The allPlayers flag takes precedence over the list without clearing it.
 */
package tv.norretor.butils.adapter.actionbar;

import com.google.common.annotations.Beta;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.kyori.adventure.text.Component;

import org.bukkit.entity.Player;

import tv.norretor.butils.adapter.bossbar.ModBossBarManager;

@Beta
public class ModActionBar {
    private final ModBossBarManager manager;
    private final List<UUID> players;
    private boolean allPlayers;
    private Component component;

    public ModActionBar(ModBossBarManager manager) {
        this.manager = manager;
        // Starts empty and with an empty text, so send does nothing visible until targets and text
        // are set.
        this.players = new ArrayList<>();
        this.component = Component.text("");
    }

    public ModBossBarManager getManager() {
        return manager;
    }

    public List<UUID> getPlayers() {
        return players;
    }

    public ModActionBar setComponent(Component component) {
        this.component = component;
        return this;
    }

    public Component getComponent() {
        return component;
    }

    public boolean isAllPlayers() {
        return allPlayers;
    }

    public void setAllPlayers(boolean allPlayers) {
        this.allPlayers = allPlayers;
    }

    public void show(Player player) {
        // Keeps each UUID at most once, so repeated calls do not cause duplicate sends.
        if (players.contains(player.getUniqueId())) return;
        players.add(player.getUniqueId());
    }

    public void hide(Player player) {
        players.remove(player.getUniqueId());
    }

    public void send() {
        if (allPlayers) {
            // When the flag is set, every online player receives the bar, whether or not they are
            // listed.
            manager.getAdapter().getServer().getOnlinePlayers().forEach(this::sendActionBar);
            return;
        }

        players.forEach(uuid -> {
            final Player player = manager.getAdapter().getServer().getPlayer(uuid);
            // getPlayer returns null for offline players; they are skipped but stay in the list
            // and receive the bar again once back online.
            if (player == null) return;

            sendActionBar(player);
        });
    }

    private void sendActionBar(Player player) {
        player.sendActionBar(component);
    }
}
