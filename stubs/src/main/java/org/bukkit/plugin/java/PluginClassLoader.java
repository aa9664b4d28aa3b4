// Stand-in for Bukkit's PluginClassLoader (own code): loads a plugin's jar after the server's own
// classes, and finds the classes of the other loaded plugins too, so a mod links against the
// plugin it is built on.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PluginClassLoader extends URLClassLoader {
    private static final List<PluginClassLoader> LOADERS = new CopyOnWriteArrayList<>();
    private final String name;
    private final File file;

    public PluginClassLoader(String name, File file, ClassLoader parent) throws IOException {
        super(new URL[]{file.toURI().toURL()}, parent);
        this.name = name;
        this.file = file;
        LOADERS.add(this);
    }

    @Override
    protected Class<?> findClass(String className) throws ClassNotFoundException {
        try {
            return findOwnClass(className);
        } catch (ClassNotFoundException e) {
            for (PluginClassLoader loader : LOADERS) {
                if (loader == this) continue;
                try {
                    return loader.findOwnClass(className);
                } catch (ClassNotFoundException ignored) {
                    // not in that plugin either
                }
            }
            throw e;
        }
    }

    private Class<?> findOwnClass(String className) throws ClassNotFoundException {
        synchronized (getClassLoadingLock(className)) {
            Class<?> loaded = findLoadedClass(className);
            return loaded != null ? loaded : super.findClass(className);
        }
    }

    @Override
    public String toString() {
        return "PluginClassLoader{plugin=" + name + ", url=" + file.getPath() + "}";
    }
}
