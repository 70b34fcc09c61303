/*
 * Checks how the owner manages a shop. A right-click deposits one batch, or the whole stack when
 * sneaking, and the first deposit records the item and writes it on the sign. A left-click
 * withdraws one batch, or the whole stock when sneaking. A deposit must match every recorded
 * field, and items keep their meta on the way back out.
 */
package fr.belvotix.hcshop;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.block.Sign;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.EnchantmentStorageMeta;
import org.bukkit.inventory.meta.SkullMeta;
import org.junit.jupiter.api.Test;

class ManageShopTest extends ServerTest {

	@Test
	void firstDepositRecordsTheItemAndStoresOneBatch() {
		aliceShop();
		// Without sneaking, one batch of 16 leaves the 40 in hand, which leaves 24.
		String out = run("hand alice DIAMOND 40", "right alice 10 65 0");

		assertEquals("DIAMOND", shop(10, 65, 0).getString("iteminfos.name"));
		assertEquals(16, shop(10, 65, 0).getInt("iteminfos.amount"));
		assertEquals(24, player("alice").getItemInHand().getAmount());
		Sign sign = (Sign) server.getWorld().getBlockAt(10, 65, 0).getState();
		// The first deposit writes "<material>:<data>" in gold on the sign's second line.
		assertEquals(ChatColor.GOLD + "DIAMOND:0", sign.getLine(1));
		assertTrue(out.contains("You put 16 DIAMOND:0 (No Name) in your shop."), out);

		// Right after a deposit, a block placement is cancelled, and once the wait has passed the
		// same placement goes through.
		assertEquals("(cancelled)\n", run("place alice 0 70 0 STONE"));
		assertEquals("", run("wait 20", "place alice 0 70 0 STONE"));
	}

	@Test
	void withdrawHandsOutOneBatchAndSneakingTheWholeStock() {
		stockedShop("DIAMOND 40");
		String out = run("left alice 10 65 0");
		assertEquals(24, shop(10, 65, 0).getInt("iteminfos.amount"));
		assertEquals(16, player("alice").getContents()[0].getAmount());
		assertTrue(out.contains("You took 16 DIAMOND:0"), out);

		// With 24 left, a sneaking withdrawal takes them all into the next inventory slot and
		// leaves 0.
		out = run("sneak alice on", "left alice 10 65 0");
		assertEquals(0, shop(10, 65, 0).getInt("iteminfos.amount"));
		assertEquals(24, player("alice").getContents()[1].getAmount());
		assertTrue(out.contains("You took the whole stock of DIAMOND:0"), out);

		// An empty stock refuses the withdrawal, and the inventory still holds its two stacks.
		assertTrue(run("left alice 10 65 0").contains("This shop holds too few items."));
		assertEquals(2, player("alice").getContents().length);

		fillInventory("alice");
		// Sneak is still on, so the 32 are all deposited. One plain withdrawal of 16 and one
		// sneaking withdrawal of the other 16 then both drop on the ground, because the inventory
		// is full.
		run("hand alice DIAMOND 32", "right alice 10 65 0", "sneak alice off", "left alice 10 65 0", "sneak alice on", "left alice 10 65 0");
		assertEquals(16, server.getWorld().getDrops().get(0).getAmount());
		assertEquals(16, server.getWorld().getDrops().get(1).getAmount());
	}

	@Test
	void depositRefusesAnItemThatDiffersInARecordedField() {
		// Three batch-1 shops record a named sword with two enchantments, a book with a stored
		// enchantment, and a data-3 skull with an owner.
		run("join alice hshop.create hshop.manage", "block 1 64 0 STONE", "block 2 64 0 STONE", "block 3 64 0 STONE",
				"sign alice 1 65 0 [HShop]||1|10:4", "sign alice 2 65 0 [HShop]||1|10:4",
				"sign alice 3 65 0 [HShop]||1|10:4",
				"hand alice DIAMOND_SWORD 1 DAMAGE_ALL:5 DURABILITY:3 name=Big Blade", "right alice 1 65 0",
				"hand alice ENCHANTED_BOOK 1 MENDING:1", "right alice 2 65 0",
				"hand alice SKULL_ITEM:3 1 owner=Notch", "right alice 3 65 0");

		// Each of the seven items differs in exactly one field: the type, the name, a missing
		// name, data 2, a missing enchantment, a stored level of 2, or the skull owner.
		String out = run("hand alice DIAMOND 1", "right alice 1 65 0",
				"hand alice DIAMOND_SWORD 1 DAMAGE_ALL:5 DURABILITY:3 name=Other Blade", "right alice 1 65 0",
				"hand alice DIAMOND_SWORD 1 DAMAGE_ALL:5 DURABILITY:3", "right alice 1 65 0",
				"hand alice DIAMOND_SWORD:2 1 DAMAGE_ALL:5 DURABILITY:3 name=Big Blade", "right alice 1 65 0",
				"hand alice DIAMOND_SWORD 1 DAMAGE_ALL:5 name=Big Blade", "right alice 1 65 0",
				"hand alice ENCHANTED_BOOK 1 MENDING:2", "right alice 2 65 0",
				"hand alice SKULL_ITEM:3 1 owner=Steve", "right alice 3 65 0");
		// All seven are refused with a message and none raises an exception, so every stock stays
		// at 1.
		assertEquals(7, out.split("This shop only takes", -1).length - 1, out);
		assertFalse(out.contains("Could not pass event"), out);
		assertEquals(1, shop(1, 65, 0).getInt("iteminfos.amount"));
		assertEquals(1, shop(2, 65, 0).getInt("iteminfos.amount"));
		assertEquals(1, shop(3, 65, 0).getInt("iteminfos.amount"));

		// The same enchantments listed in the opposite order are accepted, because the lists are
		// compared sorted.
		run("hand alice DIAMOND_SWORD 1 DURABILITY:3 DAMAGE_ALL:5 name=Big Blade", "right alice 1 65 0");
		assertEquals(2, shop(1, 65, 0).getInt("iteminfos.amount"));
	}

	@Test
	void depositNeedsOneBatchInHandAndSneakingStoresTheWholeStack() {
		aliceShop();
		// 15 is below the batch of 16, so the deposit is refused and no item is recorded at all.
		assertTrue(run("hand alice DIAMOND 15", "right alice 10 65 0").contains("You need at least 16 items."));
		assertFalse(shop(10, 65, 0).contains("iteminfos"));

		// A sneaking deposit stores all 40 and empties the hand.
		String out = run("sneak alice on", "hand alice DIAMOND 40", "right alice 10 65 0");
		assertEquals(40, shop(10, 65, 0).getInt("iteminfos.amount"));
		assertEquals(Material.AIR, player("alice").getItemInHand().getType());
		assertTrue(out.contains("You put your whole stack of DIAMOND:0"), out);
	}

	@Test
	void withdrawNeedsOneBatchInStock() {
		aliceShop();
		run("hand alice DIAMOND 16", "right alice 10 65 0", "left alice 10 65 0");
		assertEquals(0, shop(10, 65, 0).getInt("iteminfos.amount"));
		assertEquals(16, player("alice").getContents()[0].getAmount());

		// A sneaking deposit of 21 stocks 21, and one withdrawal of 16 leaves 5, which is below a
		// batch, so the next withdrawal is refused.
		run("hand alice DIAMOND 21", "sneak alice on", "right alice 10 65 0", "sneak alice off", "left alice 10 65 0");
		assertTrue(run("left alice 10 65 0").contains("This shop holds too few items."));
		assertEquals(5, shop(10, 65, 0).getInt("iteminfos.amount"));
		assertEquals(2, player("alice").getContents().length);
	}

	@Test
	void nonOwnersLeftClickIsCancelled() {
		stockedShop("DIAMOND 40");
		// A non-owner's left-click is cancelled even with hshop.manage, prints nothing apart from
		// the join line, and leaves the stock at 40.
		assertEquals("(cancelled)\n", run("join carol hshop.manage", "left carol 10 65 0").replace("carol joined the game\n", ""));
		assertEquals(40, shop(10, 65, 0).getInt("iteminfos.amount"));
	}

	@Test
	void withdrawnItemsKeepNameEnchantmentsStoredEnchantmentsAndSkullOwner() {
		run("join alice hshop.create hshop.manage", "block 1 64 0 STONE", "block 2 64 0 STONE", "block 3 64 0 STONE",
				"sign alice 1 65 0 [HShop]||1|10:4", "sign alice 2 65 0 [HShop]||1|10:4",
				"sign alice 3 65 0 [HShop]||1|10:4",
				"hand alice DIAMOND_SWORD 1 DAMAGE_ALL:5 DURABILITY:3 name=Big Blade", "right alice 1 65 0", "left alice 1 65 0",
				"hand alice ENCHANTED_BOOK 1 MENDING:1", "right alice 2 65 0", "left alice 2 65 0",
				"hand alice SKULL_ITEM:3 1 owner=Notch", "right alice 3 65 0", "left alice 3 65 0");

		ItemStack[] items = player("alice").getContents();
		assertEquals("Big Blade", items[0].getItemMeta().getDisplayName());
		assertEquals(Integer.valueOf(5), items[0].getEnchantments().get(Enchantment.DAMAGE_ALL));
		assertEquals(Integer.valueOf(3), items[0].getEnchantments().get(Enchantment.DURABILITY));
		assertEquals(Integer.valueOf(1), ((EnchantmentStorageMeta) items[1].getItemMeta()).getStoredEnchants().get(Enchantment.MENDING));
		// The book was deposited without a name and comes back with no display name, not "No
		// Name".
		assertNull(items[1].getItemMeta().getDisplayName());
		assertEquals("Notch", ((SkullMeta) items[2].getItemMeta()).getOwner());
		// The skull's data value 3 comes back both as its durability and as its material data.
		assertEquals(3, items[2].getDurability());
		assertEquals(3, items[2].getData().getData());
	}
}
