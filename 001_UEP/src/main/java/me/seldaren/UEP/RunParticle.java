/*
 * Draws a particle trail behind each gliding player, picking the particle type from a per-player
 * text entry in the plugin's player configuration. The first move event for a player schedules a
 * repeating server task bound to that player object and records the task id under the player's
 * UUID. Later move events see the recorded id and return early. Each run of the task reloads the
 * configuration and, while the player glides, sends one particle at the player's location to every
 * online player. The task cancels itself and removes its map entry once the player it captured is
 * no longer the online player with that UUID.
 */
package me.seldaren.UEP;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;
import org.inventivetalent.particle.ParticleEffect;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Bukkit only calls onFlight once an instance is registered as a listener, and each instance keeps
 * its own task map, so two registered instances would each start a task per player.
 */
public class RunParticle implements Listener {

    /**
     * Maps a player's UUID to the id of the repeating task serving that player. The event handler
     * adds entries and the task removes them; both run on the server's main thread, which is why a
     * plain HashMap is used.
     */
    private final Map<UUID, Integer> particleTasks = new HashMap<>();

    /**
     * Because ignoreCancelled is true, a cancelled move never starts a task. HIGHEST priority
     * makes this handler run after lower-priority handlers have had the chance to cancel the
     * event.
     */
    @EventHandler(ignoreCancelled = true, priority = EventPriority.HIGHEST)
    public void onFlight(PlayerMoveEvent e) {
        // The variable is final so the anonymous Runnable below can capture it. That captured
        // object is what the identity check inside run compares against.
        final Player player = e.getPlayer();
        // PlayerMoveEvent fires on nearly every movement, so this guard keeps it to one repeating
        // task per player. The UUID stays mapped until the task itself sees the player offline or
        // rejoined.
        if (particleTasks.containsKey(player.getUniqueId())) {
            return;
        }
        // The delay and the period are both 25 server ticks. The first run therefore comes 25
        // ticks after the triggering move, and later runs follow every 25 ticks, about 1.25
        // seconds at the normal 20 ticks per second.
        int taskId = Bukkit.getScheduler().scheduleSyncRepeatingTask(Main.getInstance(), new Runnable() {
            @Override
            public void run() {
                // The captured Player is the one from the event that started this task. Once it is
                // offline, or has rejoined as a new Player object, the task cancels itself and frees
                // the UUID, so a move after rejoining starts a new task bound to the new Player object.
                if (Bukkit.getPlayer(player.getUniqueId()) != player) {
                    // remove hands back the stored id so the task can cancel itself by that id.
                    // The null check covers the case where the map holds no entry for the UUID.
                    Integer id = particleTasks.remove(player.getUniqueId());
                    if (id != null) {
                        Bukkit.getScheduler().cancelTask(id);
                    }
                    return;
                }
                // The configuration is reloaded on every run before it is read. A change to a
                // player's entry therefore takes effect on the next run without restarting the
                // task.
                Main.getInstance().loadPlayerConfig();
                // A player who is not gliding, or who has no entry, gets nothing this run, but the
                // task keeps running. The null check comes first so the equalsIgnoreCase calls
                // below never run on a missing value.
                if (player.isGliding() && Main.playerConfig.getString("Players." + player.getUniqueId().toString()) != null) {
                    // Each branch reads the same key again and compares it case-insensitively, so
                    // "Cloud" and "CLOUD" both select CLOUD. A value that matches no branch sends
                    // nothing and raises no error.
                    if (Main.playerConfig.getString("Players." + player.getUniqueId().toString()).equalsIgnoreCase("cloud")) {
                        try {
                            // The particle goes to all online players, the glider included, at the
                            // glider's location at this moment. The numeric arguments 0, 0, 0, 0,
                            // 1 are identical in every send branch. If the send throws, the
                            // exception is printed and run returns normally.
                            ParticleEffect.CLOUD.send(Bukkit.getOnlinePlayers(), player.getLocation(), 0, 0, 0, 0, 1);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    } else if (Main.playerConfig.getString("Players." + player.getUniqueId().toString()).equalsIgnoreCase("flame")) {
                        try {
                            ParticleEffect.FLAME.send(Bukkit.getOnlinePlayers(), player.getLocation(), 0, 0, 0, 0, 1);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    } else if (Main.playerConfig.getString("Players." + player.getUniqueId().toString()).equalsIgnoreCase("heart")) {
                        try {
                            ParticleEffect.HEART.send(Bukkit.getOnlinePlayers(), player.getLocation(), 0, 0, 0, 0, 1);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    } else if (Main.playerConfig.getString("Players." + player.getUniqueId().toString()).equalsIgnoreCase("note")) {
                        try {
                            ParticleEffect.NOTE.send(Bukkit.getOnlinePlayers(), player.getLocation(), 0, 0, 0, 0, 1);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    } else if (Main.playerConfig.getString("Players." + player.getUniqueId().toString()).equalsIgnoreCase("smoke")) {
                        try {
                            ParticleEffect.SMOKE_NORMAL.send(Bukkit.getOnlinePlayers(), player.getLocation(), 0, 0, 0, 0, 1);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    } else if (Main.playerConfig.getString("Players." + player.getUniqueId().toString()).equalsIgnoreCase("fireworkspark")) {
                        try {
                            ParticleEffect.FIREWORKS_SPARK.send(Bukkit.getOnlinePlayers(), player.getLocation(), 0, 0, 0, 0, 1);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    } else if (Main.playerConfig.getString("Players." + player.getUniqueId().toString()).equalsIgnoreCase("crit")) {
                        try {
                            ParticleEffect.CRIT.send(Bukkit.getOnlinePlayers(), player.getLocation(), 0, 0, 0, 0, 1);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    } else if (Main.playerConfig.getString("Players." + player.getUniqueId().toString()).equalsIgnoreCase("enchant")) {
                        try {
                            ParticleEffect.ENCHANTMENT_TABLE.send(Bukkit.getOnlinePlayers(), player.getLocation(), 0, 0, 0, 0, 1);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    } else if (Main.playerConfig.getString("Players." + player.getUniqueId().toString()).equalsIgnoreCase("spell")) {
                        try {
                            ParticleEffect.SPELL.send(Bukkit.getOnlinePlayers(), player.getLocation(), 0, 0, 0, 0, 1);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    } else if (Main.playerConfig.getString("Players." + player.getUniqueId().toString()).equalsIgnoreCase("angry")) {
                        try {
                            ParticleEffect.VILLAGER_ANGRY.send(Bukkit.getOnlinePlayers(), player.getLocation(), 0, 0, 0, 0, 1);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    } else if (Main.playerConfig.getString("Players." + player.getUniqueId().toString()).equalsIgnoreCase("snow")) {
                        try {
                            ParticleEffect.SNOWBALL.send(Bukkit.getOnlinePlayers(), player.getLocation(), 0, 0, 0, 0, 1);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    } else if (Main.playerConfig.getString("Players." + player.getUniqueId().toString()).equalsIgnoreCase("slime")) {
                        try {
                            ParticleEffect.SLIME.send(Bukkit.getOnlinePlayers(), player.getLocation(), 0, 0, 0, 0, 1);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    } else if (Main.playerConfig.getString("Players." + player.getUniqueId().toString()).equalsIgnoreCase("redstone")) {
                        try {
                            ParticleEffect.REDSTONE.send(Bukkit.getOnlinePlayers(), player.getLocation(), 0, 0, 0, 0, 1);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    } else if (Main.playerConfig.getString("Players." + player.getUniqueId().toString()).equalsIgnoreCase("happy")) {
                        try {
                            ParticleEffect.VILLAGER_HAPPY.send(Bukkit.getOnlinePlayers(), player.getLocation(), 0, 0, 0, 0, 1);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    } else if (Main.playerConfig.getString("Players." + player.getUniqueId().toString()).equalsIgnoreCase("critmagic")) {
                        try {
                            ParticleEffect.CRIT_MAGIC.send(Bukkit.getOnlinePlayers(), player.getLocation(), 0, 0, 0, 0, 1);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    } else if (Main.playerConfig.getString("Players." + player.getUniqueId().toString()).equalsIgnoreCase("coalblockcrack")) {
                        try {
                            // The block-crack options call sendData with separate x, y and z
                            // coordinates instead of a Location. They then pass an integer and a
                            // byte as extra data. The *blockcrack branches differ only in that
                            // integer, here 173.
                            ParticleEffect.BLOCK_CRACK.sendData(Bukkit.getOnlinePlayers(), player.getLocation().getX(), player.getLocation().getY(), player.getLocation().getZ(), 0, 0, 0, 0, 1, 173, (byte) 0);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    } else if (Main.playerConfig.getString("Players." + player.getUniqueId().toString()).equalsIgnoreCase("ironblockcrack")) {
                        try {
                            ParticleEffect.BLOCK_CRACK.sendData(Bukkit.getOnlinePlayers(), player.getLocation().getX(), player.getLocation().getY(), player.getLocation().getZ(), 0, 0, 0, 0, 1, 42, (byte) 0);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    } else if (Main.playerConfig.getString("Players." + player.getUniqueId().toString()).equalsIgnoreCase("goldblockcrack")) {
                        try {
                            ParticleEffect.BLOCK_CRACK.sendData(Bukkit.getOnlinePlayers(), player.getLocation().getX(), player.getLocation().getY(), player.getLocation().getZ(), 0, 0, 0, 0, 1, 41, (byte) 0);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    } else if (Main.playerConfig.getString("Players." + player.getUniqueId().toString()).equalsIgnoreCase("diamondblockcrack")) {
                        try {
                            ParticleEffect.BLOCK_CRACK.sendData(Bukkit.getOnlinePlayers(), player.getLocation().getX(), player.getLocation().getY(), player.getLocation().getZ(), 0, 0, 0, 0, 1, 57, (byte) 0);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    } else if (Main.playerConfig.getString("Players." + player.getUniqueId().toString()).equalsIgnoreCase("emeraldblockcrack")) {
                        try {
                            ParticleEffect.BLOCK_CRACK.sendData(Bukkit.getOnlinePlayers(), player.getLocation().getX(), player.getLocation().getY(), player.getLocation().getZ(), 0, 0, 0, 0, 1, 133, (byte) 0);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    } else if (Main.playerConfig.getString("Players." + player.getUniqueId().toString()).equalsIgnoreCase("iceblockcrack")) {
                        try {
                            ParticleEffect.BLOCK_CRACK.sendData(Bukkit.getOnlinePlayers(), player.getLocation().getX(), player.getLocation().getY(), player.getLocation().getZ(), 0, 0, 0, 0, 1, 79, (byte) 0);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    } else if (Main.playerConfig.getString("Players." + player.getUniqueId().toString()).equalsIgnoreCase("quartzblockcrack")) {
                        try {
                            ParticleEffect.BLOCK_CRACK.sendData(Bukkit.getOnlinePlayers(), player.getLocation().getX(), player.getLocation().getY(), player.getLocation().getZ(), 0, 0, 0, 0, 1, 155, (byte) 0);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            }
        }, 25, 25);
        // Bukkit's scheduler returns -1 when the task could not be scheduled. In that case no
        // entry is stored, and the player's next move tries again.
        if (taskId != -1) {
            // This put always happens before the task's first run, because that run comes 25 ticks
            // later on the same thread. The self-cancel path therefore always finds the id.
            particleTasks.put(player.getUniqueId(), taskId);
        }
    }
}
