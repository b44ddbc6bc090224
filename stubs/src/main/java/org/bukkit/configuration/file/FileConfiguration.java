// Stand-in for the server API: own code written from the plug-in's calls, not the server's.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/**
 * Bukkit's FileConfiguration is abstract and is used through subclasses such as YamlConfiguration.
 * This stub is a concrete class that reads and writes YAML itself, and its options() returns the
 * configuration rather than a separate options object.
 */
public class FileConfiguration {

    private Map<String, Object> values;
    private Map<String, Object> defaults;
    private boolean copyDefaults;

    public FileConfiguration(URL defaults, File file) {
        try {
            this.defaults = read(defaults.openStream());
            this.values = file.exists() ? read(new FileInputStream(file)) : new LinkedHashMap<>();
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }

    public FileConfiguration options() {
        return this;
    }

    public FileConfiguration copyDefaults(boolean copyDefaults) {
        this.copyDefaults = copyDefaults;
        return this;
    }

    /** Folgt dem Pfad mit Punkten, z.B. mysql.password; fehlt er, gilt der Standardwert. */
    public String getString(String path) {
        Object value = get(values, path);
        if(value == null) {
            value = get(defaults, path);
        }
        return value == null ? null : value.toString();
    }

    /** Schreibt die Werte als YAML, mit copyDefaults(true) um die Standardwerte ergänzt. */
    public void save(File file) {
        Map<String, Object> merged = copyDefaults ? merge(defaults, values) : values;
        file.getParentFile().mkdirs();
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        try(Writer writer = new FileWriter(file, StandardCharsets.UTF_8)) {
            new Yaml(options).dump(merged, writer);
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }

    private static Map<String, Object> read(InputStream in) throws IOException {
        try(in) {
            return new Yaml().load(in);
        }
    }

    private static Object get(Object node, String path) {
        for(String key : path.split("\\.")) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        }
        return node;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> merge(Map<String, Object> into, Map<String, Object> from) {
        from.forEach((key, value) -> into.merge(key, value, (old, now) -> old instanceof Map && now instanceof Map
                ? merge((Map<String, Object>) old, (Map<String, Object>) now) : now));
        return into;
    }
}
