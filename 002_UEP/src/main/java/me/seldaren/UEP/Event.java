/*
 * Keeps each player's chosen trail in the player config under "Players.<uuid>". Quitting removes
 * that entry, so a choice lasts one session only. Clicks are handled only in the inventory whose
 * title matches the configured GUI title. There the clicked item's name is compared, ignoring
 * case, with the turn-off button and each trail; a match clears or stores the entry, closes the
 * menu and sends a prefixed message.
 */
package me.seldaren.UEP;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class Event implements Listener {

    @EventHandler
    public void onQuit(PlayerQuitEvent e){
        Player p = e.getPlayer();
        Main.loadPlayerConfig();
        // Setting the path to null removes the key, which is the "no trail" state that the menu
        // and the particle task test for.
        Main.playerConfig.set("Players."+p.getUniqueId().toString(), null);
        Main.savePlayerConfig();
    }

    @EventHandler
    public void onClick(InventoryClickEvent e) {
        Player p = (Player) e.getWhoClicked();
        // Both sides are colour-translated before comparing, so a title configured as "&6Trails"
        // matches the rendered "§6Trails"; clicks in any other inventory are ignored.
        if (e.getInventory().getTitle().equalsIgnoreCase(ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfig().getString("Gui.TitleName")))) {
            // Cancelling every click in the menu stops players from taking or moving its items.
            e.setCancelled(true);

            // Empty slots and items without a custom name cannot match a button, so handling ends
            // here.
            if (e.getCurrentItem() == null || e.getCurrentItem().getItemMeta() == null || !e.getCurrentItem().getItemMeta().hasDisplayName()) {
                return;
            }
            if (e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase(ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfig().getString("Gui.TurnOff.Displayname")))) {
                if (Main.playerConfig.getString("Players."+p.getUniqueId().toString())!=null) {
                    Main.loadPlayerConfig();
                    Main.playerConfig.set("Players." + p.getUniqueId().toString(), null);
                    Main.savePlayerConfig();
                    p.closeInventory();
                    p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfig().getString("Prefix") + Main.getInstance().getConfig().getString("Message.TurnOff")));
                }else{
                    p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfig().getString("Prefix") + Main.getInstance().getConfig().getString("Message.NoParticleUse")));
                    p.closeInventory();
                }
            }

            // Keys are the trail names directly under Gui.Trails; the matched key, not its display
            // name, is the value stored for the player.
            for (String data : Main.getInstance().getConfig().getConfigurationSection("Gui.Trails").getKeys(false)) {
                if (e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase(ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfig().getString("Gui.Trails." + data + ".Displayname")))) {

                    // The permission node is read per trail, so each trail can be locked on its
                    // own, and without it nothing is stored.
                    if (p.hasPermission(Main.getInstance().getConfig().getString("Gui.Trails."+data+".Permission"))) {
                        Main.loadPlayerConfig();
                        Main.playerConfig.set("Players."+p.getUniqueId().toString(), data);
                        Main.savePlayerConfig();
                        p.closeInventory();
                        p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfig().getString("Prefix") + Main.getInstance().getConfig().getString("Message.Setto") + Main.getInstance().getConfig().getString("Gui.Trails." + data + ".Displayname")));
                    }else {
                        p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfig().getString("Prefix")+Main.getInstance().getConfig().getString("Message.NoPerm")));
                        p.closeInventory();
                    }
                }
            }
        }
    }
}
