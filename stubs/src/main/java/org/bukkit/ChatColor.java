// Stand-in for Bukkit's ChatColor.
package org.bukkit;

public final class ChatColor {

    private static final String CODES = "0123456789AaBbCcDdEeFfKkLlMmNnOoRr";

    public static final ChatColor RESET = new ChatColor();

    public static ChatColor getByChar(String code) {
        // Gives a new bare instance, not Bukkit's matching constant.
        return code.isEmpty() || CODES.indexOf(code.charAt(0)) < 0 ? null : new ChatColor();
    }

    public static String translateAlternateColorCodes(char altColorChar, String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length - 1; i++) {
            // Keeps the code letter's case; Bukkit lowercases it.
            if (chars[i] == altColorChar && CODES.indexOf(chars[i + 1]) >= 0) chars[i] = '§';
        }
        return new String(chars);
    }

    /** The last colour or reset, with the formats after it. */
    public static String getLastColors(String text) {
        String codes = "";
        for (int i = text.length() - 2; i >= 0; i--) {
            char c = Character.toLowerCase(text.charAt(i + 1));
            if (text.charAt(i) == '§' && CODES.indexOf(c) >= 0) {
                codes = text.substring(i, i + 2) + codes;
                if (c < 'k' || c == 'r') break;
            }
        }
        return codes;
    }

    public static String stripColor(String text) {
        return text.replaceAll("§[" + CODES + "]", "");
    }
}
