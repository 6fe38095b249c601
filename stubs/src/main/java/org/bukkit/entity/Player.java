// Bukkit stand-in: an offline-mode player, whose UUID comes from the name.
package org.bukkit.entity;

import java.util.Arrays;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.inventory.ItemStack;

/**
 * A concrete class here, where Bukkit's Player is an interface the server implements.
 */
public class Player {

	final String name;
	final Location location;
	final Inventory inventory;

	public Player(String name, Location location, ItemStack... items) {
		this.name = name;
		this.location = location;
		inventory = new Inventory(items);
	}

	public UUID getUniqueId() {
		return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes());
	}

	public String getName() {
		return name;
	}

	public World getWorld() {
		return location.getWorld();
	}

	public Location getLocation() {
		return location;
	}

	public Inventory getInventory() {
		return inventory;
	}

	public static class Inventory {

		final ItemStack[] contents;

		Inventory(ItemStack... items) {
			contents = Arrays.copyOf(items, 36);
		}

		public ItemStack[] getContents() {
			return contents.clone();
		}

		public void clear() {
			Arrays.fill(contents, null);
		}
	}
}
