/*
 * Checks that loading the plug-in through plugin.yml enables it. The static economy must be the
 * server's registered provider and /hshop must run ShopInfoCommand. The five listeners must be
 * registered in the same order as in onEnable.
 */
package fr.belvotix.hcshop;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.belvotix.hcshop.infos.ShopInfoCommand;
import fr.belvotix.hcshop.listeners.ShopBuyListener;
import fr.belvotix.hcshop.listeners.ShopCreateListener;
import fr.belvotix.hcshop.listeners.ShopDestroyListener;
import fr.belvotix.hcshop.listeners.ShopManagerListener;
import fr.belvotix.hcshop.listeners.ShopSellListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.event.Listener;
import org.junit.jupiter.api.Test;

class StartTest extends ServerTest {

	@Test
	void pluginYmlEnablesThePluginWithEconomyCommandAndListeners() {
		assertTrue(plugin instanceof HShopPlugin);
		// assertSame requires the very object the server registered, not just an equal one.
		assertSame(server.getEconomy(), HShopPlugin.econ);
		assertTrue(plugin.getCommand("hshop").getExecutor() instanceof ShopInfoCommand);
		List<Class<?>> listeners = new ArrayList<>();
		for (Listener listener : server.getListeners()) {
			listeners.add(listener.getClass());
		}
		// The list comparison depends on order, so it pins the exact order of the registerEvents
		// calls.
		assertEquals(Arrays.asList(ShopBuyListener.class, ShopSellListener.class, ShopManagerListener.class, ShopDestroyListener.class,
				ShopCreateListener.class), listeners);
	}
}
