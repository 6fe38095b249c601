/*
 * Keeps a per-player snapshot in the plugin config under Players.<uuid> and uses it to give away
 * the inventories of long-absent players. onLeave records the quit time, name, block position,
 * world and inventory contents. A repeating task started in onEnable scans every entry and drops
 * the saved items at the stored spot once the player has been offline longer than the configured
 * number of hours, then flags the entry. onJoin clears the inventory of a flagged player and sets
 * lastJoined to Long.MAX_VALUE so the scan skips players who are online.
 */
package me.tordelin.recuperator;

import java.text.DecimalFormat;
import java.util.Arrays;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class Main extends JavaPlugin implements Listener {

	/**
	 * Threshold in hours, compared against whole hours offline; the default is 14 * 24 = 336.
	 */
	public double time = 14l * 24l;// 14 days
	boolean broadcast = true;
	public static String prefix = ChatColor.GRAY + "[" + ChatColor.LIGHT_PURPLE + "Recuperator" + ChatColor.GRAY + "]"
			+ ChatColor.WHITE;

	public void onEnable() {
		// Both defaults are written only when the hours key is absent, so an existing config keeps
		// its values.
		if (!getConfig().contains("HoursUtilPlayerDropsItems")) {
			getConfig().set("HoursUtilPlayerDropsItems", time);
			getConfig().set("broadcastOnCleared", broadcast);
			saveConfig();
		}
		broadcast = getConfig().getBoolean("broadcastOnCleared");
		time = getConfig().getDouble("HoursUtilPlayerDropsItems");
		Bukkit.getPluginManager().registerEvents(this, this);
		// Runs first after 60 * 20 = 1200 ticks (one minute at 20 ticks per second), then every
		// 36000 ticks (30 minutes).
		new BukkitRunnable() {
			@SuppressWarnings("deprecation")
			@Override
			public void run() {
				if (!Main.this.getConfig().contains("Players"))
					return;
				for (String keys : Main.this.getConfig().getConfigurationSection("Players").getKeys(false)) {
					boolean forceDrop = Main.this.getConfig().getBoolean("Players." + keys + ".forceDropped");
					if (!forceDrop) {
						long lastJoined = Main.this.getConfig().getLong("Players." + keys + ".lastJoined");
						// Integer division truncates to whole hours, so with 336 the drop happens
						// only from 337 full hours on. An online player's lastJoined of
						// Long.MAX_VALUE makes the difference negative, so it never passes.
						if (((System.currentTimeMillis() - lastJoined) / 3600000l) > Main.this.time) {
							String name = Main.this.getConfig().getString("Players." + keys + ".name");
							if (broadcast)
								Bukkit.broadcastMessage(prefix + " The player " + name + " has been inactive for "
										+ new DecimalFormat("#0.0").format((System.currentTimeMillis() - lastJoined) / 86400000d)
										+ " days. Dropping their inventory.");
							String world = Main.this.getConfig().getString("Players." + keys + ".lastworld");
							World lastWorld = Bukkit.getWorld(world);
							int x = Main.this.getConfig().getInt("Players." + keys + ".lastX");
							int y = Main.this.getConfig().getInt("Players." + keys + ".lastY");
							int z = Main.this.getConfig().getInt("Players." + keys + ".lastZ");
							// An unknown world skips the entry without setting forceDropped, so it
							// is retried on every later pass.
							if (lastWorld == null) {
								if (broadcast)
									Bukkit.broadcastMessage(prefix + " The world the player was in (\"" + world
											+ "\") returned null, so inventory dropping was canceled. This could be caused if the world was uloaded or deleted.");
								else
									getLogger()
											.warning(" The world the player was in (\"" + world
													+ "\") returned null, so inventory dropping was canceled. This could be caused if the world was uloaded or deleted.");

								continue;
							}
							// The flag is saved before any item is dropped, so a later pass does
							// not drop the same snapshot again.
							Main.this.getConfig().set("Players." + keys + ".forceDropped", true);
							Main.this.saveConfig();
							Location drop = new Location(lastWorld, x, y, z);
							// The stored value is the list of contents saved in onLeave.
							ItemStack[] items = Main.this.getConfig()
									.getList("Players." + keys + ".items").toArray(new ItemStack[0]);
							for (ItemStack is : items)
								// empty inventory slots are stored as null
								if (is != null)
									lastWorld.dropItem(drop, is);
						}
					}
				}
			}
		}.runTaskTimer(this, 60 * 20l, 20l * 60l * 30l);
	}

	@EventHandler
	public void onLeave(PlayerQuitEvent e) {

		getConfig().set("Players." + e.getPlayer().getUniqueId().toString() + ".lastJoined",
				System.currentTimeMillis());
		getConfig().set("Players." + e.getPlayer().getUniqueId().toString() + ".name", e.getPlayer().getName());
		getConfig().set("Players." + e.getPlayer().getUniqueId().toString() + ".forceDropped", false);
		getConfig().set("Players." + e.getPlayer().getUniqueId().toString() + ".lastworld",
				e.getPlayer().getWorld().getName());
		getConfig().set("Players." + e.getPlayer().getUniqueId().toString() + ".lastX",
				e.getPlayer().getLocation().getBlockX());
		getConfig().set("Players." + e.getPlayer().getUniqueId().toString() + ".lastY",
				e.getPlayer().getLocation().getBlockY());
		getConfig().set("Players." + e.getPlayer().getUniqueId().toString() + ".lastZ",
				e.getPlayer().getLocation().getBlockZ());
		getConfig().set("Players." + e.getPlayer().getUniqueId().toString() + ".items",
				Arrays.asList(e.getPlayer().getInventory().getContents()));
		saveConfig();
	}

	@EventHandler
	public void onJoin(PlayerJoinEvent e) {
		// This is true only after the scan has dropped the saved items, so clearing keeps the
		// player from also holding copies of them.
		boolean forceDrop = getConfig().getBoolean("Players." + e.getPlayer().getUniqueId().toString() + ".forceDropped");
		if (forceDrop) {
			e.getPlayer().getInventory().clear();
			// The day count uses integer division of the quit time's age, e.g. 500 hours offline
			// shows 20 days.
			Bukkit.broadcastMessage(
					prefix + "The player " + ChatColor.GRAY + e.getPlayer().getName() + ChatColor.WHITE + " has been inactive for "
							+ ChatColor.GRAY
							+ ((System.currentTimeMillis()
									- getConfig().getLong(
											"Players." + e.getPlayer().getUniqueId().toString() + ".lastJoined")) / 1000
									/ 60 / 60 / 24)
							+ ChatColor.WHITE + " days, so the player's inventory had been cleared.");
		}
		// forceDropped stays true here. Only the next quit resets it and sets the time the pass counts from.
		getConfig().set("Players." + e.getPlayer().getUniqueId().toString() + ".lastJoined",
				Long.MAX_VALUE);
		saveConfig();
	}
}
