// Stand-in for Bukkit's Player (own code): an online player, driven from the stand-in console. What
// it is sent is printed on the console behind its name and kept in its message list; an operator
// holds every permission, any other player none of the "butils." ones.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import net.kyori.adventure.bossbar.BossBar;
import net.kyori.adventure.text.Component;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.event.player.PlayerCommandSendEvent;
import org.jetbrains.annotations.NotNull;

public class Player extends HumanEntity implements CommandSender {
    /** Commands of the server's own dispatcher that no plugin registers in the command map. */
    private static final List<String> DISPATCHER_ONLY = List.of("minecraft:tp", "tp");
    private final Server server;
    private final boolean op;
    private final List<String> messages = Collections.synchronizedList(new ArrayList<>());

    public Player(Server server, String name, boolean op, Location location) {
        super(name, UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes()), location);
        this.server = server;
        this.op = op;
    }

    public List<String> getMessages() {
        return messages;
    }

    /** Keeps a line the player got and prints it behind the player's name. */
    public void receive(String line) {
        messages.add(line);
        server.print("[" + getName() + "] " + line);
    }

    @Override
    public void sendMessage(@NotNull String message) {
        receive(Server.plain(message));
    }

    @Override
    public void sendMessage(@NotNull Component message) {
        receive(Server.plain(message));
    }

    @Override
    public boolean hasPermission(String permission) {
        return op || permission == null || !permission.startsWith("butils.");
    }

    @Override
    public void sendActionBar(@NotNull Component message) {
        receive("(action bar) " + Server.plain(message));
    }

    @Override
    public void showBossBar(@NotNull BossBar bar) {
        receive("(boss bar shown) " + Server.plain(bar.name()) + " " + Math.round(bar.progress() * 100) + "%");
    }

    @Override
    public void hideBossBar(@NotNull BossBar bar) {
        receive("(boss bar hidden) " + Server.plain(bar.name()));
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        receive("(sound) " + sound);
    }

    public void playSound(Entity entity, Sound sound, float volume, float pitch) {
        receive("(sound) " + sound);
    }

    /** Sends the player the command list, which PlayerCommandSendEvent listeners may shorten. */
    public void updateCommands() {
        List<String> commands = new ArrayList<>(server.getCommandMap().getKnownCommands().keySet());
        commands.addAll(DISPATCHER_ONLY);
        server.getPluginManager().callEvent(new PlayerCommandSendEvent(this, commands));
        Collections.sort(commands);
        receive("(commands) " + String.join(", ", commands));
    }
}
