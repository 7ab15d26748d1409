// Stand-in for Bukkit's HumanEntity: what clicks a menu; the plug-in casts it to Player.
package org.bukkit.entity;

public interface HumanEntity {
}
