/*
 * Checks trading with other players. A right-click by a buyer pays the buy price to the owner and
 * hands over one batch, and a left-click by a seller takes one batch for the sell price paid by
 * the owner. Each side is refused when money, stock, batch size or a recorded item field falls
 * short, and nothing moves on a refusal.
 */
package fr.belvotix.hcshop;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.block.Sign;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.EnchantmentStorageMeta;
import org.bukkit.inventory.meta.SkullMeta;
import org.junit.jupiter.api.Test;

class TradeTest extends ServerTest {

	/**
	 * Balances are looked up by player name in the server's economy.
	 */
	double balance(String player) {
		return server.getEconomy().getBalance(player);
	}

	@Test
	void buyChargesTheBuyerHandsOneBatchAndPaysTheOwner() {
		// bob starts with 50 and alice with 100, and the stock is 40 swords with data 2. One
		// purchase at price 10 gives bob 40, alice 110 and a stock of 24.
		stockedShop("DIAMOND_SWORD:2 40 DAMAGE_ALL:5 name=Big Blade");
		String out = run("right bob 10 65 0");

		assertEquals(40, balance("bob"));
		assertEquals(110, balance("alice"));
		assertEquals(24, shop(10, 65, 0).getInt("iteminfos.amount"));
		ItemStack bought = player("bob").getContents()[0];
		assertEquals(Material.DIAMOND_SWORD, bought.getType());
		assertEquals(16, bought.getAmount());
		assertEquals(2, bought.getDurability());
		assertEquals(2, bought.getData().getData());
		assertEquals("Big Blade", bought.getItemMeta().getDisplayName());
		assertEquals(Integer.valueOf(5), bought.getEnchantments().get(Enchantment.DAMAGE_ALL));
		assertTrue(out.contains("[to alice] &6[HShop] &abob bought 16 DIAMOND_SWORD:2 (Big Blade) from your shop."), out);
		assertTrue(out.contains("[to bob] &6[HShop] &aYou bought 16 DIAMOND_SWORD:2 (Big Blade)."), out);

		fillInventory("bob");
		// With a full inventory, bob is still charged (40 to 30) and the batch of 16 drops on the
		// ground.
		run("right bob 10 65 0");
		assertEquals(30, balance("bob"));
		assertEquals(16, server.getWorld().getDrops().get(0).getAmount());
	}

	@Test
	void boughtBooksAndSkullsKeepStoredEnchantmentsAndOwner() {
		// Two batch-1 shops hold a book and a skull, and bob buys one of each.
		run("join alice hshop.create hshop.manage", "join bob hshop.buy", "money bob 50", "block 1 64 0 STONE", "block 2 64 0 STONE",
				"sign alice 1 65 0 [HShop]||1|10:4", "sign alice 2 65 0 [HShop]||1|10:4", "hand alice ENCHANTED_BOOK 1 MENDING:1", "right alice 1 65 0",
				"hand alice SKULL_ITEM:3 1 owner=Notch", "right alice 2 65 0", "right bob 1 65 0", "right bob 2 65 0");

		ItemStack[] items = player("bob").getContents();
		assertEquals(Integer.valueOf(1), ((EnchantmentStorageMeta) items[0].getItemMeta()).getStoredEnchants().get(Enchantment.MENDING));
		assertEquals("Notch", ((SkullMeta) items[1].getItemMeta()).getOwner());
	}

	@Test
	void buyIsRefusedWithoutMoneyOrOneBatchInStockAndForTheOwner() {
		stockedShop("DIAMOND 16");
		// 5 is below the price of 10, so no money, stock or items move.
		assertTrue(run("money bob 5", "right bob 10 65 0").contains("You don't have enough money."));
		assertEquals(5, balance("bob"));
		assertEquals(100, balance("alice"));
		assertEquals(16, shop(10, 65, 0).getInt("iteminfos.amount"));
		assertEquals(0, player("bob").getContents().length);

		// The owner's right-click on the shop prints nothing and costs nothing.
		assertEquals("", run("right alice 10 65 0"));
		assertEquals(100, balance("alice"));

		// The purchase takes the only batch and leaves 0, so the next purchase is refused and bob
		// keeps 40 and a single stack.
		run("money bob 50", "right bob 10 65 0");
		assertEquals(0, shop(10, 65, 0).getInt("iteminfos.amount"));
		assertTrue(run("right bob 10 65 0").contains("This shop holds too few items."));
		assertEquals(40, balance("bob"));
		assertEquals(1, player("bob").getContents().length);
	}

	@Test
	void sellPaysTheSellerFromTheOwnerAndGrowsTheStock() {
		stockedShop("DIAMOND 40");
		// Selling one batch at price 4 gives bob 54 and alice 96, and leaves bob 24 in hand and
		// the shop a stock of 56.
		String out = run("hand bob DIAMOND 40", "left bob 10 65 0");

		assertEquals(54, balance("bob"));
		assertEquals(96, balance("alice"));
		assertEquals(24, player("bob").getItemInHand().getAmount());
		assertEquals(56, shop(10, 65, 0).getInt("iteminfos.amount"));
		assertEquals(ChatColor.GOLD + "DIAMOND:0", ((Sign) server.getWorld().getBlockAt(10, 65, 0).getState()).getLine(1));
		assertTrue(out.contains("[to bob] &6[HShop] &aYou sold 16 DIAMOND:0 (No Name)."), out);
		assertTrue(out.contains("[to alice] &6[HShop] &abob sold 16 DIAMOND:0 (No Name) to your shop."), out);

		// A sale, like a deposit, blocks the next block placement until the wait has passed.
		assertEquals("(cancelled)\n", run("place bob 0 70 0 STONE"));
		assertEquals("", run("wait 20", "place bob 0 70 0 STONE"));
	}

	@Test
	void aDollarInTheDisplayNameStaysTextInDepositSellAndInfo() {
		aliceShop();
		// The name "Cost$1" must reach the deposit, sale and info messages unchanged, and the
		// stock ends at 16 + 16 = 32.
		assertTrue(run("hand alice BREAD 16 name=Cost$1", "right alice 10 65 0").contains("You put 16 BREAD:0 (Cost$1) in your shop."));
		assertTrue(run("hand bob BREAD 16 name=Cost$1", "left bob 10 65 0").contains("You sold 16 BREAD:0 (Cost$1)."));
		assertEquals(54, balance("bob"));
		assertTrue(run("look bob 10 65 0", "cmd bob hshop").contains("Stock: 32 BREAD:0, durability 0, enchants [], name Cost$1"));
	}

	@Test
	void sellIsRefusedWhenTheOwnerCannotPayOrTheItemIsWrongOrTooFew() {
		stockedShop("DIAMOND 40");
		// alice's 3 is below the sell price of 4, so the sale is refused and balances, hand and
		// stock stay as they were.
		String out = run("money alice 3", "hand bob DIAMOND 40", "left bob 10 65 0");
		assertTrue(out.contains("alice doesn't have enough money"), out);
		assertEquals(3, balance("alice"));
		assertEquals(50, balance("bob"));
		assertEquals(40, player("bob").getItemInHand().getAmount());
		assertEquals(40, shop(10, 65, 0).getInt("iteminfos.amount"));
		// The refused sale does not block the next block placement.
		assertEquals("", run("place bob 0 70 0 STONE"));

		run("money alice 100");
		assertTrue(run("hand bob STONE 40", "left bob 10 65 0").contains("This shop only takes DIAMOND:0"));
		assertTrue(run("hand bob DIAMOND 15", "left bob 10 65 0").contains("You need at least 16 items."));
		assertEquals(15, player("bob").getItemInHand().getAmount());
		assertEquals(40, shop(10, 65, 0).getInt("iteminfos.amount"));
		assertEquals(50, balance("bob"));

		// The skull and book shops use batch 1 and prices 3:1. The book carries DURABILITY:3 as an
		// ordinary enchantment and the name "Tome".
		run("block 12 64 0 STONE", "block 14 64 0 STONE", "sign alice 12 65 0 [HShop]||1|3:1", "sign alice 14 65 0 [HShop]||1|3:1",
				"hand alice SKULL_ITEM:3 1 owner=Notch name=Head", "right alice 12 65 0",
				"hand alice ENCHANTED_BOOK 1 DURABILITY:3 name=Tome", "right alice 14 65 0");
		// Both a different skull owner and a missing owner are refused. The message shows the
		// recorded data value 3 as the durability.
		assertEquals("[to bob] &6[HShop] &cThis shop only takes SKULL_ITEM:3, durability 3, enchants [], name Head.\n",
				run("hand bob SKULL_ITEM:3 1 owner=Herobrine name=Head", "left bob 12 65 0"));
		assertEquals("[to bob] &6[HShop] &cThis shop only takes SKULL_ITEM:3, durability 3, enchants [], name Head.\n",
				run("hand bob SKULL_ITEM:3 1 name=Head", "left bob 12 65 0"));
		// A book with DURABILITY:2 is refused, and the message shows the fields that were recorded
		// for this shop.
		assertEquals("[to bob] &6[HShop] &cThis shop only takes ENCHANTED_BOOK:0, durability 0, enchants [], name Tome.\n",
				run("hand bob ENCHANTED_BOOK 1 DURABILITY:2 name=Tome", "left bob 14 65 0"));
	}
}
