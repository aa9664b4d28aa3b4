// Stand-in for Bukkit's plugin manager (own code): loads plugin jars, enables and disables plugins,
// and passes events to the @EventHandler methods of registered listeners, in registration order.
package org.bukkit.plugin;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.bukkit.Server;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.server.PluginEnableEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.java.PluginClassLoader;

public class PluginManager {
    private final Server server;
    private final List<Plugin> plugins = new CopyOnWriteArrayList<>();
    private final List<Handler> handlers = new CopyOnWriteArrayList<>();

    private record Handler(Plugin plugin, Listener listener, Method method, Class<?> type, boolean ignoreCancelled) {
    }

    public PluginManager(Server server) {
        this.server = server;
    }

    /** Reads the jar's plugin.yml and builds its main class; the plugin is neither loaded nor enabled yet. */
    public Plugin loadPlugin(File file) {
        // Every failure is wrapped in IllegalArgumentException here, where Bukkit throws
        // InvalidPluginException or InvalidDescriptionException, and dependencies are never
        // checked.
        try (JarFile jar = new JarFile(file)) {
            JarEntry entry = jar.getJarEntry("plugin.yml");
            if (entry == null) throw new IllegalArgumentException(file + " has no plugin.yml");
            PluginDescriptionFile description = new PluginDescriptionFile(jar.getInputStream(entry));
            PluginClassLoader loader = new PluginClassLoader(description.getName(), file, Server.class.getClassLoader());
            JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain(), true, loader).getConstructor().newInstance();
            plugin.init(server, description);
            plugins.add(plugin);
            return plugin;
        } catch (Exception e) {
            throw new IllegalArgumentException("Could not load plugin " + file + ": " + e, e);
        }
    }

    public Plugin[] getPlugins() {
        return plugins.toArray(new Plugin[0]);
    }

    public Plugin getPlugin(String name) {
        return plugins.stream().filter(plugin -> plugin.getName().equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    public boolean isPluginEnabled(Plugin plugin) {
        return plugin != null && plugins.contains(plugin) && plugin.isEnabled();
    }

    public void enablePlugin(Plugin plugin) {
        if (plugin.isEnabled()) return;
        server.print("[" + plugin.getName() + "] Enabling " + plugin.getName() + " v" + plugin.getDescription().getVersion());
        ((JavaPlugin) plugin).setEnabled(true);
        try {
            plugin.onEnable();
        } catch (Throwable t) {
            server.print("Error while enabling " + plugin.getName() + ": " + t);
            t.printStackTrace();
            disablePlugin(plugin);
            return;
        }
        if (plugin.isEnabled()) callEvent(new PluginEnableEvent(plugin));
    }

    /**
     * No PluginDisableEvent is fired here, unlike Bukkit, which calls it before onDisable.
     */
    public void disablePlugin(Plugin plugin) {
        if (!plugin.isEnabled()) return;
        server.print("[" + plugin.getName() + "] Disabling " + plugin.getName() + " v" + plugin.getDescription().getVersion());
        ((JavaPlugin) plugin).setEnabled(false);
        try {
            plugin.onDisable();
        } catch (Throwable t) {
            server.print("Error while disabling " + plugin.getName() + ": " + t);
            t.printStackTrace();
        }
        server.getScheduler().cancelTasks(plugin);
        handlers.removeIf(handler -> handler.plugin() == plugin);
    }

    /** Disables every plugin, the last loaded first. */
    public void disablePlugins() {
        List<Plugin> reversed = new ArrayList<>(plugins);
        for (int i = reversed.size() - 1; i >= 0; i--) disablePlugin(reversed.get(i));
    }

    /**
     * A plugin that is not enabled can still register here, where Bukkit throws
     * IllegalPluginAccessException.
     */
    public void registerEvents(Listener listener, Plugin plugin) {
        for (Class<?> type = listener.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
            for (Method method : type.getDeclaredMethods()) {
                EventHandler annotation = method.getAnnotation(EventHandler.class);
                if (annotation == null || method.getParameterCount() != 1) continue;
                if (!Event.class.isAssignableFrom(method.getParameterTypes()[0])) continue;
                method.setAccessible(true);
                handlers.add(new Handler(plugin, listener, method, method.getParameterTypes()[0], annotation.ignoreCancelled()));
            }
        }
    }

    public void unregisterEvents(Listener listener) {
        handlers.removeIf(handler -> handler.listener() == listener);
    }

    /**
     * Handlers run in registration order, whereas Bukkit runs them by their EventPriority.
     */
    public void callEvent(Event event) {
        for (Handler handler : handlers) {
            if (!handler.type().isInstance(event)) continue;
            if (handler.ignoreCancelled() && event instanceof Cancellable cancellable && cancellable.isCancelled()) continue;
            try {
                handler.method().invoke(handler.listener(), event);
            } catch (InvocationTargetException e) {
                server.print("Could not pass event " + event.getEventName() + " to " + handler.plugin().getName() + ": " + e.getCause());
                e.getCause().printStackTrace();
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
