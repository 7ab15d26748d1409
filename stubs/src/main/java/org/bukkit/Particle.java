// Stand-in for Bukkit's Particle: the kinds the plug-in draws.
package org.bukkit;

public enum Particle {
	CLOUD, FLAME, HEART, NOTE, SMOKE_NORMAL, FIREWORKS_SPARK, CRIT, ENCHANTMENT_TABLE, SPELL, VILLAGER_ANGRY, SNOWBALL, SLIME, REDSTONE, VILLAGER_HAPPY, CRIT_MAGIC, BLOCK_CRACK
}
