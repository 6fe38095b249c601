// Bukkit stand-in: a world that prints what is dropped in it.
package org.bukkit;

import org.bukkit.inventory.ItemStack;

public class World {

	final String name;

	public World(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void dropItem(Location at, ItemStack item) {
		System.out.println("Dropped " + item + " in " + name + " at " + at.getBlockX() + " " + at.getBlockY() + " "
				+ at.getBlockZ());
	}
}
