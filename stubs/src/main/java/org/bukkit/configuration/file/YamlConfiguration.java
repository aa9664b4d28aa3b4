// Stand-in for Bukkit's YamlConfiguration (own code), over snakeyaml: values under dotted paths of
// nested sections; setting a path to null removes it.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration {
    private final Map<String, Object> root = new LinkedHashMap<>();

    /** An unreadable or empty file gives an empty configuration. */
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        try (InputStream stream = new FileInputStream(file)) {
            Object loaded = new Yaml().load(stream);
            if (loaded instanceof Map<?, ?> map) config.copy(map, "");
        } catch (IOException | RuntimeException e) {
            System.err.println("Cannot load " + file + ": " + e);
        }
        return config;
    }

    private void copy(Map<?, ?> map, String prefix) {
        map.forEach((key, value) -> {
            if (value instanceof Map<?, ?> section) copy(section, prefix + key + ".");
            else set(prefix + key, value);
        });
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> section(String path, boolean create) {
        Map<String, Object> section = root;
        String[] parts = path.split("\\.");
        for (int i = 0; i < parts.length - 1; i++) {
            Object child = section.get(parts[i]);
            if (!(child instanceof Map)) {
                if (!create) return null;
                child = new LinkedHashMap<String, Object>();
                section.put(parts[i], child);
            }
            section = (Map<String, Object>) child;
        }
        return section;
    }

    private static String last(String path) {
        return path.substring(path.lastIndexOf('.') + 1);
    }

    public Object get(String path) {
        Map<String, Object> section = section(path, false);
        // A section comes back as a plain Map, where Bukkit gives a ConfigurationSection.
        return section == null ? null : section.get(last(path));
    }

    public void set(String path, Object value) {
        Map<String, Object> section = section(path, value != null);
        if (section == null) return;
        if (value == null) section.remove(last(path));
        else section.put(last(path), value);
    }

    public boolean contains(String path) {
        return get(path) != null;
    }

    public String getString(String path) {
        return getString(path, null);
    }

    public String getString(String path, String def) {
        Object value = get(path);
        return value == null || value instanceof Map || value instanceof List ? def : value.toString();
    }

    public int getInt(String path) {
        return get(path) instanceof Number number ? number.intValue() : 0;
    }

    public List<String> getStringList(String path) {
        List<String> list = new ArrayList<>();
        // Unlike Bukkit, which keeps only strings and primitive wrappers, this adds every element
        // through String.valueOf, including maps, nested lists and null.
        if (get(path) instanceof List<?> values) values.forEach(value -> list.add(String.valueOf(value)));
        return list;
    }

    /** The value when it is of the class, else null. */
    public <T> T getObject(String path, Class<T> type) {
        Object value = get(path);
        return type.isInstance(value) ? type.cast(value) : null;
    }

    public void save(File file) throws IOException {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        String text = root.isEmpty() ? "" : new Yaml(options).dump(root);
        // Bukkit's save creates missing parent folders first; this stub does not, so a missing
        // folder makes the write throw.
        Files.writeString(file.toPath(), text, StandardCharsets.UTF_8);
    }
}
