package me.seldaren.UEP.particleeffect;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.entity.Player;
import org.bukkit.material.MaterialData;

/**
 * The particle kinds a trail may name in Gui.Trails.<key>.Particle. Each display shows the
 * particle at center to every online player within range blocks of it.
 */
public enum ParticleEffect {
    CLOUD, FLAME, HEART, NOTE, SMOKE_NORMAL, FIREWORKS_SPARK, CRIT, ENCHANTMENT_TABLE, SPELL, VILLAGER_ANGRY, SNOWBALL, SLIME, REDSTONE, VILLAGER_HAPPY, CRIT_MAGIC, BLOCK_CRACK;

    /**
     * The block whose pieces a BLOCK_CRACK particle shows.
     */
    public static class BlockData extends MaterialData {
        public BlockData(Material material, byte data) {
            super(material, data);
        }
    }

    public void display(float offsetX, float offsetY, float offsetZ, float speed, int amount, Location center, double range) {
        display(null, offsetX, offsetY, offsetZ, speed, amount, center, range);
    }

    public void display(BlockData data, float offsetX, float offsetY, float offsetZ, float speed, int amount, Location center, double range) {
        for (Player player : Bukkit.getOnlinePlayers()) {
            if (player.getLocation().distance(center) <= range) {
                player.spawnParticle(Particle.valueOf(name()), center, amount, offsetX, offsetY, offsetZ, speed, data);
            }
        }
    }
}
