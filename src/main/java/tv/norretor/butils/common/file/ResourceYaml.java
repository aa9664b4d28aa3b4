/*
 * Loads a YAML resource from the classpath once and serves its values through typed getters keyed
 * by dotted paths. The constructor copies the top-level mapping, then expands nested mappings
 * level by level into flat "parent.child" keys; top-level section keys keep their nested map
 * values alongside the flattened entries. Getters return 0 or null for absent keys and throw
 * ClassCastException when the stored type differs.
 */
package tv.norretor.butils.common.file;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class ResourceYaml {

    private final Map<String, Object> map;

    public ResourceYaml(String resourceName, Class<?> clazz) {
        // Resolved by the class loader, so the name is relative to the classpath root, not to the
        // class's package.
        InputStream stream = clazz.getClassLoader().getResourceAsStream(resourceName);
        Yaml yaml = new Yaml();

        this.map = new HashMap<>();

        Map<String, Object> yamlMap;
        try (stream) {
            yamlMap = yaml.load(stream);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // An empty document loads as null and leaves the map empty.
        if(yamlMap != null) {
            this.map.putAll(yamlMap);
        }

        // flatten nested sections into dot-separated keys
        Map<String, LinkedHashMap<String, Object>> sections = new HashMap<>();
        for(String key : this.map.keySet()) {
            Object o = this.map.get(key);
            // SnakeYAML loads mappings as LinkedHashMap, so only nested sections match here; lists
            // and scalars stay as they are.
            if(o instanceof LinkedHashMap<?, ?> linkedHashMap) {
                sections.put(key, (LinkedHashMap<String, Object>) linkedHashMap);
            }
        }

        while(!sections.isEmpty()) {
            // Iterates a copy because sections changes inside the loop; each pass handles one
            // nesting level and queues the next, so "db: {pool: {size: 5}}" gives "db.pool.size"
            // on the second pass while "db.pool" itself is never stored.
            Map<String, LinkedHashMap<String, Object>> cloned = new HashMap<>(sections);

            for(String prefixKey : cloned.keySet()) {
                LinkedHashMap<String, Object> map = cloned.get(prefixKey);
                sections.remove(prefixKey);
                for(String key : map.keySet()) {
                    Object o = map.get(key);
                    if(!(o instanceof LinkedHashMap<?, ?> linkedHashMap)) {
                        this.map.put(prefixKey + '.' + key, o);
                        continue;
                    }

                    sections.put(prefixKey + '.' + key, (LinkedHashMap<String, Object>) linkedHashMap);
                }
            }
        }
    }

    public Object get(String key) {
        return map.get(key);
    }

    public int getInt(String key) {
        Object o = get(key);
        if(o == null) {
            return 0;
        }

        if(!(o instanceof Integer)) {
            throw new ClassCastException("value '" + o + "' of key '" + key + "' is no integer");
        }

        return (int) o;
    }

    public long getLong(String key) {
        Object o = get(key);
        if(o == null) {
            return 0L;
        }

        // SnakeYAML loads integers that fit an int as Integer, so a small value such as 5 is
        // rejected here; only values outside int range arrive as Long.
        if(!(o instanceof Long)) {
            throw new ClassCastException("value '" + o + "' of key '" + key + "' is no long");
        }

        return (long) o;
    }

    public double getDouble(String key) {
        Object o = get(key);
        if(o == null) {
            return 0d;
        }

        if(!(o instanceof Double)) {
            throw new ClassCastException("value '" + o + "' of key '" + key + "' is no double");
        }

        return (double) o;
    }

    public String getString(String key) {
        Object o = get(key);
        if(o == null) {
            return null;
        }

        if(!(o instanceof String)) {
            throw new ClassCastException("value '" + o + "' of key '" + key + "' is no string");
        }

        return (String) o;
    }

    public Long[] getLongArray(String key) {
        Object o = get(key);
        if(o == null) {
            return null;
        }

        if(!(o instanceof Long[])) {
            throw new ClassCastException("value '" + o + "' of key '" + key + "' is no long array");
        }

        return (Long[]) o;
    }
}
