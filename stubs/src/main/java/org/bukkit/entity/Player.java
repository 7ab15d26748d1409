// Stand-in for Bukkit's Player: a player of the stand-in server, who prints all it receives on the server's console.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class Player implements HumanEntity, CommandSender {
	private final Server server;
	private final String name;
	private final Set<String> permissions = new HashSet<>();
	private Location location = new Location(0, 0, 0);
	private boolean gliding;
	private Inventory openInventory;

	public Player(Server server, String name) {
		this.server = server;
		this.name = name;
	}

	/** The offline-mode id, the same each time that name joins. */
	public UUID getUniqueId() {
		return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
	}

	public void addPermission(String node) {
		permissions.add(node);
	}

	/**
	 * Only nodes added with addPermission count here; Bukkit also grants an unset node by its
	 * default, such as to operators.
	 */
	public boolean hasPermission(String node) {
		return permissions.contains(node);
	}

	@Override
	public void sendMessage(String message) {
		print(message);
	}

	public void openInventory(Inventory inventory) {
		openInventory = inventory;
		print("opened menu \"" + inventory.getTitle() + "\", " + inventory.getSize() + " slots");
		for (int slot = 0; slot < inventory.getSize(); slot++) {
			ItemStack item = inventory.getItem(slot);
			if (item != null) {
				ItemMeta meta = item.getItemMeta();
				print("  slot " + slot + ": " + item.getType() + " x" + item.getAmount() + " data " + item.getDurability() + ", \"" + meta.getDisplayName() + "\", lore "
						+ meta.getLore().stream().map(line -> "\"" + line + "\"").collect(Collectors.joining(", ", "[", "]")));
			}
		}
	}

	public Inventory getOpenInventory() {
		return openInventory;
	}

	/**
	 * Unlike Bukkit, this stub fires no inventory close event.
	 */
	public void closeInventory() {
		if (openInventory != null) {
			openInventory = null;
			print("closed the menu");
		}
	}

	public boolean isGliding() {
		return gliding;
	}

	public void setGliding(boolean gliding) {
		this.gliding = gliding;
	}

	public Location getLocation() {
		return location;
	}

	/**
	 * This stub always moves and returns true; Bukkit first fires a teleport event, which can
	 * cancel the move.
	 */
	public boolean teleport(Location location) {
		this.location = location;
		return true;
	}

	public <T> void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ, double extra, T data) {
		spawnParticle(particle, location.getX(), location.getY(), location.getZ(), count, offsetX, offsetY, offsetZ, extra, data);
	}

	public <T> void spawnParticle(Particle particle, double x, double y, double z, int count, double offsetX, double offsetY, double offsetZ, double extra, T data) {
		print("particle " + particle + " at " + x + " " + y + " " + z + ", count " + count + ", offsets " + offsetX + " " + offsetY + " " + offsetZ + ", speed " + extra + (data == null ? "" : ", data " + data));
	}

	private void print(String line) {
		server.print("[" + name + "] " + line);
	}
}
