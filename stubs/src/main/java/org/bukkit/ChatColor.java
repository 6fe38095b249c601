// Bukkit stand-in.
package org.bukkit;

/**
 * Holds plain strings, where Bukkit's ChatColor is an enum.
 */
public class ChatColor {

	public static final String GRAY = "\u00a77", LIGHT_PURPLE = "\u00a7d", WHITE = "\u00a7f";
}
