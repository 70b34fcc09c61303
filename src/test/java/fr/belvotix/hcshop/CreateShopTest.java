/*
 * Checks shop creation from signs. A valid sign writes the owner, name, batch and prices and
 * confirms the location. A malformed number line or price line gets the usage message and no file,
 * and a writer without hshop.create gets neither.
 */
package fr.belvotix.hcshop;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;

class CreateShopTest extends ServerTest {

	@Test
	void signWrittenByCreatorMakesShopFile() {
		// Sign lines are separated by "|", so this writes "[HShop]", an empty line, "16" and
		// "10:4".
		String out = run("join alice hshop.create", "sign alice 10 65 0 [HShop]||16|10:4");

		YamlConfiguration shop = shop(10, 65, 0);
		assertEquals(player("alice").getUniqueId().toString(), shop.getString("owner"));
		assertEquals("alice", shop.getString("name"));
		assertEquals(16, shop.getInt("by"));
		assertEquals(10, shop.getDouble("buy"));
		assertEquals(4, shop.getDouble("sell"));
		assertTrue(out.contains("Shop created at 10, 65, 0 in world."), out);
	}

	@Test
	void signThatDoesNotParseOrLacksPermissionMakesNoShop() {
		String out = run("join alice hshop.create", "join bob hshop.buy", "sign alice 10 65 0 [HShop]||x|10",
				"sign alice 11 65 0 [HShop]||16|10", "sign alice 12 65 0 [HShop]||16|ten:4");
		assertFalse(shopFile(10, 65, 0).exists());
		assertFalse(shopFile(11, 65, 0).exists());
		assertFalse(shopFile(12, 65, 0).exists());
		// Splitting with limit -1 keeps a trailing empty piece, so pieces minus one counts each
		// occurrence: three bad signs give 3.
		assertEquals(3, out.split("Line 3 must be the number of items", -1).length - 1, out);

		assertEquals("", run("sign bob 13 65 0 [HShop]||16|10:4"));
		assertFalse(shopFile(13, 65, 0).exists());
	}
}
