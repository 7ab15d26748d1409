// Stand-in for Bukkit's Material: the materials the plug-in names, with Minecraft's item ids.
package org.bukkit;

public enum Material {
	WEB(30), BLAZE_ROD(369), DOUBLE_PLANT(175), NOTE_BLOCK(25), TORCH(50), FIREWORK(401), EYE_OF_ENDER(381), ENCHANTMENT_TABLE(116), POTION(373), REDSTONE_TORCH_ON(76), SNOW_BALL(332), SLIME_BALL(341), REDSTONE(331), GLASS(20), DIAMOND_SWORD(276), COAL_BLOCK(173), IRON_BLOCK(42), GOLD_BLOCK(41), DIAMOND_BLOCK(57), EMERALD_BLOCK(133), ICE(79), QUARTZ_BLOCK(155), BARRIER(166);

	private final int id;

	Material(int id) {
		this.id = id;
	}

	/** The material with that item id, or null. */
	public static Material getMaterial(int id) {
		for (Material m : values()) {
			if (m.id == id) {
				return m;
			}
		}
		return null;
	}
}
