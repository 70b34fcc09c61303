/* Stand-in for the Bukkit 1.12 API, not Bukkit: only the members HShop and the stand-in server call. */
package org.bukkit.plugin.java;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.Plugin;

/** A plug-in's main class; JavaPluginLoader creates it from plugin.yml. */
public abstract class JavaPlugin implements Plugin {
    Server server;
    final Map<String, PluginCommand> commands = new HashMap<>();

    public void onEnable() {
    }

    public final Server getServer() {
        return server;
    }

    /** The command of that name from plugin.yml, or null. */
    public PluginCommand getCommand(String name) {
        return commands.get(name.toLowerCase());
    }
}
