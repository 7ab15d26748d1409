/*
 * Draws the chosen trail behind players while they glide. A player's first move, when tasks has no
 * entry for them, schedules one repeating task, and its id is stored under their UUID so later
 * moves return early. Each run checks that the player is still the same online instance. If they
 * are gliding, it finds the trail key stored in the player config and shows that trail's particle
 * at the player's location.
 */
package me.seldaren.UEP;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import me.seldaren.UEP.particleeffect.ParticleEffect;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;

public class RunParticle implements Listener {
    /**
     * Maps each player UUID to the id of that player's repeating task; entries are removed only by
     * the task itself.
     */
    private static final Map<UUID, Integer> tasks = new HashMap<>();

    @EventHandler(ignoreCancelled = true, priority = EventPriority.HIGHEST)
    public void onFlight(PlayerMoveEvent event){
        // Called on every move, before the early return, so it runs even for players who already
        // have a task.
        Main.loadPlayerConfig();
        Player player = event.getPlayer();
        final UUID uuid = player.getUniqueId();
        if (tasks.containsKey(uuid)) {
            return;
        }
        // First run after 30 ticks, then every 35 ticks, which at the normal 20 ticks per second
        // is 1.5 s and 1.75 s.
        int taskId = Bukkit.getScheduler().scheduleSyncRepeatingTask(Main.getInstance(), new Runnable() {
            @Override
            public void run() {
                // The task cancels itself and drops its map entry once the player is offline, or has
                // rejoined as a new Player object, so a move after rejoining starts a new task.
                if (Bukkit.getPlayer(uuid) != player) {
                    Integer id = tasks.remove(uuid);
                    if (id != null) {
                        Bukkit.getScheduler().cancelTask(id);
                    }
                    return;
                }
                if( player.isGliding() ) {
                    for (String data : Main.getInstance().getConfig().getConfigurationSection("Gui.Trails").getKeys(false)) {
                        // The stored key is compared ignoring case; with no stored key nothing is
                        // drawn, though the task keeps running.
                        if (Main.playerConfig.getString("Players." + player.getUniqueId().toString()) != null && Main.playerConfig.getString("Players." + player.getUniqueId().toString()).equalsIgnoreCase(data)) {
                            String particle = Main.getInstance().getConfig().getString("Gui.Trails." + data + ".Particle");
                            // BLOCK_CRACK needs a block material and data byte from BlockCrackID
                            // and BlockCrackData; any other value is taken as a ParticleEffect
                            // constant name.
                            if(particle.equalsIgnoreCase("BLOCK_CRACK")){
                                int blockcrackid = Main.getInstance().getConfig().getInt("Gui.Trails."+data+".BlockCrackID");
                                int blockcrackdata = Main.getInstance().getConfig().getInt("Gui.Trails."+data+".BlockCrackData");
                                ParticleEffect.BLOCK_CRACK.display(new ParticleEffect.BlockData(Material.getMaterial(blockcrackid), (byte) blockcrackdata), 0,0,0,0,1, player.getLocation(), 1500.0D);
                            }else {
                                ParticleEffect.valueOf(particle).display(0, 0, 0, 0, 1, player.getLocation(), 1500.0D);
                            }
                        }
                    }
                }
            }
        }, 30L, 35L);
        // The scheduler returns -1 when scheduling fails; nothing is stored then, so the next move
        // tries again.
        if (taskId != -1) {
            tasks.put(uuid, taskId);
        }
    }
}
