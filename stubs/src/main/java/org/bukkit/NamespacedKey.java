// Stand-in for Bukkit's NamespacedKey (own code): "namespace:key", where a plugin's namespace is
// its lower-case name.
package org.bukkit;

import java.util.Locale;

import org.bukkit.plugin.Plugin;

public record NamespacedKey(String namespace, String key) {
    public static final String MINECRAFT = "minecraft";

    public NamespacedKey {
        if (!namespace.matches("[a-z0-9._-]+") || !key.matches("[a-z0-9/._-]+")) {
            throw new IllegalArgumentException("Invalid key " + namespace + ":" + key);
        }
    }

    public NamespacedKey(Plugin plugin, String key) {
        this(plugin.getName().toLowerCase(Locale.ROOT), key);
    }

    public static NamespacedKey minecraft(String key) {
        return new NamespacedKey(MINECRAFT, key);
    }

    /** "ns:key" as given, or a bare key in the plugin's namespace; null when it is no valid key. */
    public static NamespacedKey fromString(String string, Plugin defaultNamespace) {
        String[] parts = string.split(":", -1);
        try {
            if (parts.length == 2) return new NamespacedKey(parts[0].isEmpty() ? MINECRAFT : parts[0], parts[1]);
            if (parts.length != 1) return null;
            return defaultNamespace == null ? minecraft(string) : new NamespacedKey(defaultNamespace, string);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    @Override
    public String toString() {
        return namespace + ":" + key;
    }
}
