/* Stand-in for the Bukkit 1.12 API, not Bukkit: only the members HShop and the stand-in server call. */
package org.bukkit.plugin;

public interface ServicesManager {
    /** The provider registered for the service, or null. */
    <T> RegisteredServiceProvider<T> getRegistration(Class<T> service);
}
