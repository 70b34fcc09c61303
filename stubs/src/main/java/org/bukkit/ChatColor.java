/* Stand-in for the Bukkit 1.12 API, not Bukkit: only the members HShop and the stand-in server call. */
package org.bukkit;

public enum ChatColor {
    GOLD('6');

    public static final char COLOR_CHAR = '\u00A7';
    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    /** Turns each altColorChar that stands before a colour or format code into COLOR_CHAR. */
    public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
        return textToTranslate.replaceAll("(?i)" + java.util.regex.Pattern.quote(String.valueOf(altColorChar)) + "(?=[0-9a-fk-or])", String.valueOf(COLOR_CHAR));
    }

    @Override
    public String toString() {
        return String.valueOf(COLOR_CHAR) + code;
    }
}
