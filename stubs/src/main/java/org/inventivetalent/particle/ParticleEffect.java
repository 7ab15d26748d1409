// Replacement for the ParticleAPI library's ParticleEffect, written from this plug-in's calls: each send
// shows the particle to every receiver through Player.spawnParticle.
package org.inventivetalent.particle;

import java.util.Collection;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.entity.Player;
import org.bukkit.material.MaterialData;

public enum ParticleEffect {
	CLOUD, FLAME, HEART, NOTE, SMOKE_NORMAL, FIREWORKS_SPARK, CRIT, ENCHANTMENT_TABLE, SPELL, VILLAGER_ANGRY, SNOWBALL, SLIME, REDSTONE, VILLAGER_HAPPY, CRIT_MAGIC, BLOCK_CRACK;

	public void send(Collection<? extends Player> receivers, Location location, double offsetX, double offsetY, double offsetZ, double speed, int count) {
		for (Player player : receivers) {
			player.spawnParticle(Particle.valueOf(name()), location, count, offsetX, offsetY, offsetZ, speed, null);
		}
	}

	/** Sends the particle with a block, given by its item id and data value, as its data. */
	public void sendData(Collection<? extends Player> receivers, double x, double y, double z, double offsetX, double offsetY, double offsetZ, double speed, int count, int blockId, byte blockData) {
		for (Player player : receivers) {
			player.spawnParticle(Particle.valueOf(name()), x, y, z, count, offsetX, offsetY, offsetZ, speed, new MaterialData(Material.getMaterial(blockId), blockData));
		}
	}
}
