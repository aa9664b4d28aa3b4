// Stand-in for the Paper server (own code). It runs in a folder: loads plugins/*.jar (onLoad of
// each, then onEnable of each, then ServerLoadEvent), runs commands, events and scheduled tasks on
// one server thread that ticks every 50 ms, and prints everything to the console and to
// logs/latest.log as plain text, a message's click action after it.
package org.bukkit;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import net.kyori.adventure.audience.Audience;
import net.kyori.adventure.audience.ForwardingAudience;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.event.ClickEvent;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;
import net.minecraft.SharedConstants;

import org.bukkit.command.Command;
import org.bukkit.command.CommandMap;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.server.ServerLoadEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;
import org.jetbrains.annotations.NotNull;

public class Server implements ForwardingAudience {
    private final File folder;
    private final ConsoleCommandSender console = new ConsoleCommandSender(this);
    private final PluginManager pluginManager = new PluginManager(this);
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final CommandMap commandMap = new CommandMap();
    private final Map<String, World> worlds = new LinkedHashMap<>();
    private final List<Player> players = new CopyOnWriteArrayList<>();
    private final List<String> output = new CopyOnWriteArrayList<>();
    private final BlockingQueue<Runnable> queue = new LinkedBlockingQueue<>();
    private final CompletableFuture<Void> stopped = new CompletableFuture<>();
    private Thread thread;
    private Writer log;
    private volatile boolean running;

    public Server(File folder) {
        this.folder = folder;
        Bukkit.setServer(this);
    }

    /** Starts the server thread and loads and enables the plugins on it. */
    public void start() throws IOException {
        new File(folder, "logs").mkdirs();
        new File(folder, "plugins").mkdirs();
        log = new FileWriter(new File(folder, "logs/latest.log"));
        running = true;
        thread = new Thread(this::loop, "Server thread");
        thread.start();
        run(this::load);
    }

    private void load() {
        print("Starting the stand-in server for Minecraft " + SharedConstants.getVersion());
        // As on Paper, Paper's own classes are loaded before any plugin.
        new io.papermc.paper.event.player.AsyncChatEvent(null, Component.empty());
        // Worlds exist before any plugin loads, and all plugins enable after them; Paper loads
        // plugins first and enables STARTUP plugins before the worlds.
        createWorld(new WorldCreator("world"));
        createWorld(new WorldCreator("world_nether").environment(World.Environment.NETHER));
        createWorld(new WorldCreator("world_the_end").environment(World.Environment.THE_END));
        File[] jars = new File(folder, "plugins").listFiles((dir, name) -> name.endsWith(".jar"));
        List<Plugin> loaded = new ArrayList<>();
        if (jars != null) {
            // File-name order only; Paper orders plugins by their declared dependencies.
            Arrays.sort(jars);
            for (File jar : jars) {
                try {
                    loaded.add(pluginManager.loadPlugin(jar));
                } catch (RuntimeException e) {
                    print(e.getMessage());
                }
            }
        }
        for (Plugin plugin : loaded) {
            print("[" + plugin.getName() + "] Loading " + plugin.getName() + " v" + plugin.getDescription().getVersion());
            try {
                plugin.onLoad();
            } catch (Throwable t) {
                print("Error while loading " + plugin.getName() + ": " + t);
                t.printStackTrace();
            }
        }
        loaded.forEach(pluginManager::enablePlugin);
        pluginManager.callEvent(new ServerLoadEvent());
        print("Done! Type a command, or \"stop\".");
    }

    private void loop() {
        long next = System.nanoTime();
        while (running) {
            try {
                Runnable task = queue.poll(Math.max(0, next - System.nanoTime()), TimeUnit.NANOSECONDS);
                if (task != null) {
                    task.run();
                    continue;
                }
                next += TimeUnit.MILLISECONDS.toNanos(50);
                scheduler.tick();
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** Runs the task on the server thread and waits for it; once the server stopped, right here. */
    public void run(Runnable task) {
        if (Thread.currentThread() == thread || !running) {
            task.run();
            return;
        }
        CompletableFuture<Void> done = new CompletableFuture<>();
        queue.add(() -> {
            try {
                task.run();
                done.complete(null);
            } catch (Throwable t) {
                done.completeExceptionally(t);
            }
        });
        done.join();
    }

    /** Runs the given number of ticks at once, as if that much time had passed. */
    public void runTicks(long ticks) {
        run(() -> {
            for (long i = 0; i < ticks; i++) scheduler.tick();
        });
    }

    /** Disables the plugins, last loaded first, and ends the server thread. */
    public void stop() {
        run(() -> {
            if (!running) return;
            print("Stopping the server");
            pluginManager.disablePlugins();
            running = false;
            try {
                log.close();
            } catch (IOException ignored) {
                // nothing more to write
            }
            stopped.complete(null);
        });
    }

    public boolean isRunning() {
        return running;
    }

    public CompletableFuture<Void> whenStopped() {
        return stopped;
    }

    /** Prints a line on the console and into logs/latest.log. */
    public synchronized void print(String line) {
        System.out.println(line);
        output.add(line);
        try {
            if (running) {
                log.write(line + System.lineSeparator());
                log.flush();
            }
        } catch (IOException ignored) {
            // the console still has it
        }
    }

    /** Everything printed so far. */
    public List<String> getOutput() {
        return output;
    }

    public static String plain(String legacy) {
        return legacy.replaceAll("§.", "");
    }

    /** The plain text of a message, with its click action behind it. */
    public static String plain(Component component) {
        String text = PlainTextComponentSerializer.plainText().serialize(component);
        ClickEvent click = component.clickEvent();
        return click == null ? text : text + " [click: " + click.action() + " " + click.value() + "]";
    }

    /** A player joins; an operator holds every permission. */
    public Player join(String name, boolean op) {
        Player player = new Player(this, name, op, worlds.get("world").getSpawnLocation());
        players.add(player);
        print(name + " joined the game" + (op ? " (operator)" : ""));
        player.updateCommands();
        return player;
    }

    public Player getPlayer(String name) {
        // Whole name only, ignoring case; Bukkit's getPlayer(String) also returns the closest
        // online name that starts with it.
        return players.stream().filter(player -> player.getName().equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    public Player getPlayer(UUID id) {
        return players.stream().filter(player -> player.getUniqueId().equals(id)).findFirst().orElse(null);
    }

    public Collection<? extends Player> getOnlinePlayers() {
        return Collections.unmodifiableList(players);
    }

    /** Runs a command line ("label args") for the sender; false when no command has that label. */
    public boolean dispatchCommand(CommandSender sender, String line) {
        String[] parts = line.trim().split(" +");
        Command command = commandMap.getCommand(parts[0]);
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return false;
        }
        if (command.getPermission() != null && !sender.hasPermission(command.getPermission())) {
            sender.sendMessage(permissionMessage());
            return true;
        }
        try {
            command.execute(sender, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
        } catch (Throwable t) {
            print("An error occurred while running /" + line + ": " + t);
            t.printStackTrace();
        }
        return true;
    }

    public int broadcast(Component message) {
        players.forEach(player -> player.getMessages().add(plain(message)));
        print(plain(message));
        return players.size() + 1;
    }

    @Override
    public @NotNull Iterable<? extends Audience> audiences() {
        List<Audience> audiences = new ArrayList<>(players);
        audiences.add(console);
        return audiences;
    }

    public @NotNull Component permissionMessage() {
        // Fixed text; Paper's permissionMessage comes from the server configuration.
        return Component.text("You do not have permission to use this command.", NamedTextColor.RED);
    }

    public World createWorld(WorldCreator creator) {
        World world = worlds.get(creator.name());
        if (world != null) return world;
        world = new World(creator.name(), creator.environment());
        worlds.put(world.getName(), world);
        new File(folder, world.getName()).mkdirs();
        print("Preparing level \"" + world.getName() + "\" (" + world.getEnvironment()
                + (creator.generator() == null ? "" : ", generator " + creator.generator().getClass().getSimpleName()) + ")");
        return world;
    }

    public World getWorld(String name) {
        return worlds.get(name);
    }

    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public CommandMap getCommandMap() {
        return commandMap;
    }

    /**
     * Bukkit's reloadCommandAliases reloads aliases from commands.yml; here nothing happens.
     */
    public void reloadCommandAliases() {
        // the stand-in keeps no alias file
    }

    public String getVersion() {
        return "stand-in (MC: " + SharedConstants.getVersion() + ")";
    }

    public Spigot spigot() {
        return new Spigot();
    }

    public class Spigot {
        /** The stand-in cannot start itself again: it stops, and its start command brings it back. */
        public void restart() {
            print("Restarting the server: it stops now, start it again");
            Server.this.stop();
        }
    }
}
