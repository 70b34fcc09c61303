/*
 * Checks the /hshop command and shop removal. The command reports the owner and the recorded stock
 * of the sign being looked at. Breaking the sign, or removing the block under it, drops the whole
 * stock as one stack and deletes the shop file, but breaking succeeds only for the owner.
 */
package fr.belvotix.hcshop;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

class InfoDestroyTest extends ServerTest {

	@Test
	void infoTellsTheOwnerAndTheStock() {
		stockedShop("DIAMOND 40");
		String out = run("look bob 10 65 0", "cmd bob hshop");
		// A plain item reports data 0, durability 0, an empty enchant list and "No Name" as its
		// name.
		assertEquals("[to bob] &6[HShop] &eShop of alice\n"
				+ "[to bob] &6[HShop] &eStock: 40 DIAMOND:0, durability 0, enchants [], name No Name\n", out);

		// A shop that has never had a deposit prints only the owner line.
		out = run("sign alice 11 65 0 [HShop]||16|10:4", "look bob 11 65 0", "cmd bob hshop");
		assertTrue(out.endsWith("[to bob] &6[HShop] &eShop of alice\n"), out);
	}

	@Test
	void infoSaysNoShopForAPlainSignOrAnotherBlock() {
		aliceShop();
		assertEquals("[to bob] &6[HShop] &cThis is not a shop.\n", run("sign bob 5 65 0 hello", "look bob 5 65 0", "cmd bob hshop"));
		// The block at 10 64 0 is the stone that supports the sign, not the sign itself.
		assertEquals("[to bob] &6[HShop] &cThis is not a shop.\n", run("look bob 10 64 0", "cmd bob hshop"));
	}

	@Test
	void ownerBreakingTheSignDropsTheStockAndDeletesTheShop() {
		stockedShop("DIAMOND_SWORD 40 DAMAGE_ALL:5 name=Big Blade");
		// carol can create shops but does not own this one, and dave has no permission, so both
		// breaks are cancelled and the sign and file remain.
		assertTrue(run("join carol hshop.create", "break carol 10 65 0").contains("(cancelled)"));
		assertTrue(run("join dave", "break dave 10 65 0").contains("(cancelled)"));
		assertTrue(shopFile(10, 65, 0).exists());
		assertEquals(Material.SIGN_POST, server.getWorld().getBlockAt(10, 65, 0).getType());

		String out = run("break alice 10 65 0");
		// All 40 items drop as one stack, not as batches of 16, and keep their name and
		// enchantment.
		ItemStack dropped = server.getWorld().getDrops().get(0);
		assertEquals(40, dropped.getAmount());
		assertEquals("Big Blade", dropped.getItemMeta().getDisplayName());
		assertEquals(Integer.valueOf(5), dropped.getEnchantments().get(Enchantment.DAMAGE_ALL));
		assertFalse(shopFile(10, 65, 0).exists());
		assertTrue(out.contains("Shop at 10, 65, 0 in world destroyed."), out);

		// A shop with no item recorded is still destroyed and its file deleted.
		out = run("block 12 64 0 STONE", "sign alice 12 65 0 [HShop]||16|10:4", "break alice 12 65 0");
		assertTrue(out.contains("Shop at 12, 65, 0 in world destroyed."), out);
		assertFalse(shopFile(12, 65, 0).exists());
	}

	@Test
	void signLosingItsSupportDropsTheWholeStock() {
		stockedShop("DIAMOND 40");
		// Removing the supporting block gives the sign a physics event, and that event alone drops
		// the 40 items and deletes the file.
		run("block 10 64 0 AIR");
		assertEquals(1, server.getWorld().getDrops().size());
		assertEquals(40, server.getWorld().getDrops().get(0).getAmount());
		assertFalse(shopFile(10, 65, 0).exists());

		run("block 12 64 0 STONE", "sign alice 12 65 0 [HShop]||16|10:4", "block 12 64 0 AIR");
		assertFalse(shopFile(12, 65, 0).exists());
	}
}
