/* Stand-in for the Bukkit 1.12 API, not Bukkit: only the members HShop and the stand-in server call. */
package org.bukkit.plugin;

import org.bukkit.event.Event;
import org.bukkit.event.Listener;

public interface PluginManager {
    /** Registers each @EventHandler method of the listener. */
    void registerEvents(Listener listener, Plugin plugin);

    /** Hands the event to every handler that takes it, in the order they were registered. */
    void callEvent(Event event);
}
