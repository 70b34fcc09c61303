/* Stand-in for a Bukkit 1.12 server, not Minecraft: one world named "world", the players online,
 * event handlers, the services manager with an in-memory economy, a scheduler whose ticks pass
 * when told to, and the plug-ins it loads through their plugin.yml. */
package standin;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.AbstractMap.SimpleImmutableEntry;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.java.JavaPluginLoader;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

public class StandInServer implements Server, PluginManager, ServicesManager, BukkitScheduler {
    private final StandInWorld world = new StandInWorld("world");
    private final StandInEconomy economy = new StandInEconomy();
    private final Map<Class<?>, Object> services = new HashMap<>();
    private final Map<String, StandInPlayer> players = new HashMap<>();
    private final List<Map.Entry<Listener, Method>> handlers = new ArrayList<>();
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final List<Task> tasks = new ArrayList<>();
    private long currentTick;

    public StandInServer() {
        // As an economy plug-in does, the economy registers itself for Vault's Economy.
        services.put(Economy.class, economy);
        Bukkit.setServer(this);
    }

    /** Loads the plug-in jar (or classes folder) through its plugin.yml and enables it. */
    public JavaPlugin loadPlugin(File file) throws Exception {
        JavaPluginLoader loader = new JavaPluginLoader(this);
        JavaPlugin plugin = loader.loadPlugin(file);
        plugins.add(plugin);
        loader.enablePlugin(plugin);
        return plugin;
    }

    public StandInWorld getWorld() {
        return world;
    }

    public StandInEconomy getEconomy() {
        return economy;
    }

    public StandInPlayer join(String name, Collection<String> permissions) {
        StandInPlayer player = new StandInPlayer(name, permissions, world);
        players.put(name.toLowerCase(), player);
        return player;
    }

    public Player getPlayer(String name) {
        return players.get(name.toLowerCase());
    }

    public PluginManager getPluginManager() {
        return this;
    }

    public ServicesManager getServicesManager() {
        return this;
    }

    public BukkitScheduler getScheduler() {
        return this;
    }

    public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
        Object provider = services.get(service);
        return provider == null ? null : new RegisteredServiceProvider<>(service.cast(provider));
    }

    public void registerEvents(Listener listener, Plugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes().length == 1) {
                handlers.add(new SimpleImmutableEntry<>(listener, method));
            }
        }
    }

    /** The listeners that handlers were registered from, in order. */
    public List<Listener> getListeners() {
        List<Listener> listeners = new ArrayList<>();
        for (Map.Entry<Listener, Method> handler : handlers) {
            if (!listeners.contains(handler.getKey())) {
                listeners.add(handler.getKey());
            }
        }
        return listeners;
    }

    /** A handler's exception is printed, and the other handlers still get the event. */
    public void callEvent(Event event) {
        // Handlers run in the order they were registered, and neither the priority nor the
        // ignoreCancelled setting of EventHandler is read, unlike Bukkit, which calls handlers by
        // priority and skips ignoreCancelled handlers for a cancelled event.
        for (Map.Entry<Listener, Method> handler : new ArrayList<>(handlers)) {
            Method method = handler.getValue();
            if (!method.getParameterTypes()[0].isInstance(event)) {
                continue;
            }
            try {
                method.invoke(handler.getKey(), event);
            } catch (InvocationTargetException e) {
                System.out.println("Could not pass event " + event.getClass().getSimpleName() + " to " + handler.getKey().getClass().getName());
                e.getCause().printStackTrace(System.out);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
        Task scheduled = new Task(currentTick + delay, task);
        tasks.add(scheduled);
        return scheduled;
    }

    /** Lets the ticks pass, running each task once its tick has come. */
    public void tick(long ticks) {
        for (long i = 0; i < ticks; i++) {
            currentTick++;
            for (Task task : new ArrayList<>(tasks)) {
                if (task.due <= currentTick) {
                    tasks.remove(task);
                    task.runnable.run();
                }
            }
        }
    }

    /** Runs a command line, such as "hshop", as the sender typed it after a slash. */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split("\\s+");
        for (JavaPlugin plugin : plugins) {
            PluginCommand command = plugin.getCommand(words[0]);
            if (command != null && command.getExecutor() != null) {
                // The executor is called directly, so the permission that plugin.yml gives the
                // command is never tested, and a false result sends no usage message, unlike
                // Bukkit's PluginCommand, which does both.
                command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
                return true;
            }
        }
        sender.sendMessage("Unknown command.");
        return false;
    }

    private static final class Task implements BukkitTask {
        final long due;
        final Runnable runnable;

        Task(long due, Runnable runnable) {
            this.due = due;
            this.runnable = runnable;
        }
    }
}
