/*
 * The messages that players get, each with a colour-coded template. Callers replace the
 * %placeholders with plain String.replaceAll calls, after toString() has already translated the
 * colours, and they put PREFIX in front of the result.
 */
package fr.belvotix.hcshop;

import org.bukkit.ChatColor;

/**
 * The messages players get. Callers replace the %placeholders; toString() gives the text with its
 * & colour codes translated.
 */
public enum Lang {
	PREFIX("&6[HShop] "),
	SHOPCMD1("&eShop of %player"),
	/**
	 * In this message %data is the item's data value and %durability is a separate field, so the
	 * two can differ in what they show.
	 */
	SHOPCMD2("&eStock: %number %item:%data, durability %durability, enchants %enchants, name %name"),
	NOSHOP("&cThis is not a shop."),
	NOMITEM("&cThis shop holds too few items."),
	NOMONEY("&cYou don't have enough money."),
	NOMONEYOTHER("&c%player doesn't have enough money to buy from you."),
	NOENGOUTHITEM("&cYou need at least %number items."),
	INVALIDITEM("&cThis shop only takes %item:%data, durability %durability, enchants %enchants, name %name."),
	INVALIDSIGN("&cLine 3 must be the number of items and line 4 <buy>:<sell>, e.g. 10:4."),
	SHOPCREATE("&aShop created at %x, %y, %z in %world."),
	SHOPBUY("&aYou bought %number %item:%data (%name)."),
	SHOPBUYCREATOR("&a%buyer bought %number %item:%data (%name) from your shop."),
	SHOPSELL("&aYou sold %number %item:%data (%name)."),
	SHOPSELLCREATOR("&a%seller sold %number %item:%data (%name) to your shop."),
	SHOPDEPOSIT("&aYou put %number %item:%data (%name) in your shop."),
	SHOPDEPOSITALL("&aYou put your whole stack of %item:%data (%name) in your shop."),
	SHOPWHITDRAW("&aYou took %number %item:%data (%name) from your shop."),
	SHOPWHITDRAWALL("&aYou took the whole stock of %item:%data (%name) from your shop."),
	SHOPDESTROY("&aShop at %x, %y, %z in %world destroyed.");

	/**
	 * The text is kept untranslated, and each call to toString() translates it again.
	 */
	private final String text;

	Lang(String text) {
		this.text = text;
	}

	@Override
	public String toString() {
		// An & becomes the colour character only when the next character is 0-9, a-f, k-o or r, in
		// either case, so "&6[HShop] " gives "§6[HShop] " and any other & stays as it is.
		return ChatColor.translateAlternateColorCodes('&', text);
	}
}
