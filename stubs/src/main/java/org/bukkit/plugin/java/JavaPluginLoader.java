/* Stand-in for the Bukkit 1.12 API, not Bukkit: only the members HShop and the stand-in server call. */
package org.bukkit.plugin.java;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.yaml.snakeyaml.Yaml;

/** Loads a plug-in jar (or classes folder) through its plugin.yml, as a server does. */
public final class JavaPluginLoader {
    private final Server server;

    public JavaPluginLoader(Server instance) {
        server = instance;
    }

    /** Creates the main class that plugin.yml names and gives it the commands listed there. */
    public JavaPlugin loadPlugin(File file) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[] {file.toURI().toURL()}, getClass().getClassLoader());
        URL description = loader.findResource("plugin.yml");
        if (description == null) {
            throw new IllegalArgumentException(file + " holds no plugin.yml");
        }
        Map<String, Object> yml;
        try (InputStream in = description.openStream()) {
            yml = new Yaml().load(in);
        }
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) yml.get("main"), true, loader).newInstance();
        plugin.server = server;
        Map<?, ?> commands = (Map<?, ?>) yml.get("commands");
        if (commands != null) {
            for (Object name : commands.keySet()) {
                plugin.commands.put(name.toString().toLowerCase(), new PluginCommand(name.toString()));
            }
        }
        System.out.println("[" + yml.get("name") + "] Loading " + yml.get("name") + " v" + yml.get("version"));
        return plugin;
    }

    public void enablePlugin(JavaPlugin plugin) {
        plugin.onEnable();
    }
}
