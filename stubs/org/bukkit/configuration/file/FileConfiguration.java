// Stands in for Bukkit's FileConfiguration: YAML's nested maps read by dotted paths, with defaults.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {

    private Map<String, Object> values = new LinkedHashMap<>();
    private final Map<String, Object> defaults = new LinkedHashMap<>();
    private boolean copyDefaults;

    public void addDefault(String path, Object value) {
        defaults.put(path, value);
    }

    /**
     * This gives the configuration itself, where Bukkit gives a separate FileConfigurationOptions
     * object.
     */
    public FileConfiguration options() {
        return this;
    }

    public void copyDefaults(boolean copyDefaults) {
        this.copyDefaults = copyDefaults;
    }

    //A value not set falls back to its default
    private Object get(String path) {
        Object node = values;
        for (String key : path.split("\\.")) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        }
        return node == null ? defaults.get(path) : node;
    }

    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : value.toString();
    }

    public int getInt(String path) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public void load(File file) throws IOException {
        Map<String, Object> read = new Yaml().load(Files.readString(file.toPath()));
        values = read == null ? new LinkedHashMap<>() : read;
    }

    //Writes the values, and the defaults not set too when copyDefaults is on
    @SuppressWarnings("unchecked")
    public void save(File file) throws IOException {
        if (copyDefaults) {
            for (Map.Entry<String, Object> e : defaults.entrySet()) {
                Map<String, Object> map = values;
                String[] keys = e.getKey().split("\\.");
                for (int i = 0; i < keys.length - 1; i++) {
                    map = (Map<String, Object>) map.computeIfAbsent(keys[i], k -> new LinkedHashMap<>());
                }
                map.putIfAbsent(keys[keys.length - 1], e.getValue());
            }
        }
        file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), new Yaml().dump(values));
    }
}
