// Bukkit stand-in.
package org.bukkit.inventory;

import java.util.Map;

import org.bspfsystems.yamlconfiguration.serialization.ConfigurationSerializable;

public class ItemStack implements ConfigurationSerializable {

	final String type;
	final int amount;

	public ItemStack(String type, int amount) {
		this.type = type;
		this.amount = amount;
	}

	public ItemStack(Map<String, Object> map) {
		this((String) map.get("type"), (Integer) map.get("amount"));
	}

	public Map<String, Object> serialize() {
		return Map.of("type", type, "amount", amount);
	}

	/**
	 * Gives "3 DIAMOND" for three diamonds, while Bukkit's ItemStack prints another form.
	 */
	public String toString() {
		return amount + " " + type;
	}
}
