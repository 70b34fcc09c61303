/* Stand-in for the Bukkit 1.12 API, not Bukkit: only the members HShop and the stand-in server call. */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/** A YAML file's keys, reached by dotted paths into nested sections ("iteminfos.name"). */
public class YamlConfiguration {
    private Map<String, Object> root = new LinkedHashMap<>();

    /** The file's keys; a missing or unreadable file gives an empty configuration. */
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        if (file.exists()) {
            try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
                Map<String, Object> loaded = new Yaml().load(reader);
                if (loaded != null) {
                    config.root = loaded;
                }
            } catch (IOException | RuntimeException e) {
                System.out.println("Cannot load " + file + ": " + e);
            }
        }
        return config;
    }

    public Object get(String path) {
        Object node = root;
        for (String key : path.split("\\.")) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<?, ?>) node).get(key);
        }
        return node;
    }

    public boolean contains(String path) {
        return get(path) != null;
    }

    /** Any value's text (a list's or a section's too), or null when the path holds nothing. */
    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : value.toString();
    }

    /** The number at the path, or 0 when it holds no number. */
    public int getInt(String path) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public double getDouble(String path) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).doubleValue() : 0;
    }

    /** The list at the path, or null. */
    public List<?> getList(String path) {
        Object value = get(path);
        return value instanceof List ? (List<?>) value : null;
    }

    /** The text of each entry of the list at the path; empty when there is none. */
    public List<String> getStringList(String path) {
        List<String> list = new ArrayList<>();
        List<?> value = getList(path);
        if (value != null) {
            for (Object entry : value) {
                if (entry != null) {
                    list.add(entry.toString());
                }
            }
        }
        return list;
    }

    /** Sets the value, making the sections on its path; null removes the key. */
    @SuppressWarnings("unchecked")
    public void set(String path, Object value) {
        String[] keys = path.split("\\.");
        Map<String, Object> section = root;
        for (int i = 0; i < keys.length - 1; i++) {
            Object child = section.get(keys[i]);
            if (!(child instanceof Map)) {
                if (value == null) {
                    return;
                }
                child = new LinkedHashMap<String, Object>();
                section.put(keys[i], child);
            }
            section = (Map<String, Object>) child;
        }
        if (value == null) {
            section.remove(keys[keys.length - 1]);
        } else {
            section.put(keys[keys.length - 1], value);
        }
    }

    /** Writes the keys as YAML, making the file's folders when they are missing. */
    public void save(File file) throws IOException {
        File folder = file.getAbsoluteFile().getParentFile();
        if (!folder.isDirectory() && !folder.mkdirs()) {
            throw new IOException("Cannot make " + folder);
        }
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            new Yaml(options).dump(root, writer);
        }
    }
}
