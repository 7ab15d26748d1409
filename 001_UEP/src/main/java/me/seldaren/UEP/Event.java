/*
 * Keeps each player's chosen particle effect in Main.playerConfig under the path "Players.<uuid>".
 * Clicks inside the shared menu ParticleInventory.inv are cancelled. The clicked item's Material
 * then picks an effect key, which is stored if the player holds uep.<key>, uep.all or uep.*;
 * clicking the barrier removes the entry instead. Leaving the server deletes the entry, so a
 * choice lasts only for that session. Each change is followed by savePlayerConfig and then
 * loadPlayerConfig on the Main singleton, and every chat reply is read from the plugin's main
 * config with & colour codes translated.
 */
package me.seldaren.UEP;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerQuitEvent;

/**
 * Holds no state of its own and works only through the static Main.playerConfig,
 * Main.getInstance() and ParticleInventory.inv; as a Bukkit Listener it must be registered with
 * the plugin manager before either handler runs.
 */
public class Event implements Listener{

    /**
     * Runs on every quit, whether or not an effect was set, so the player's next session starts
     * with no stored effect and clicking the barrier then reports Alreadyoff.
     */
    @EventHandler
    public void onQuit(PlayerQuitEvent e){
        Player p = e.getPlayer();
        // Setting a path to null removes it from the config; the key is the UUID string rather
        // than the player name, the same path onClick writes, so a name change does not lose or
        // split the entry.
        Main.playerConfig.set("Players." + p.getUniqueId().toString(), null);
        // The same save-then-load pair that every onClick branch runs after changing playerConfig.
        Main.getInstance().savePlayerConfig();
        Main.getInstance().loadPlayerConfig();
    }

    /**
     * Dispatches on the clicked item's Material through one if/else chain, so the first matching
     * type wins and at most one branch runs per click.
     */
    @EventHandler
    public void onClick(InventoryClickEvent e){

        // The cast runs for every inventory click on the server, before the menu check below.
        Player p = (Player) e.getWhoClicked();

        // Only the shared menu instance is handled; clicks in any other inventory leave this
        // method without being cancelled or changed.
        if (e.getInventory().equals(ParticleInventory.inv)){
            // Cancelled before any early return, so no click in the menu can take, move or place
            // an item, including clicks on empty slots.
            e.setCancelled(true);
            // Empty slots and items without meta stop here with the event already cancelled and
            // the menu still open.
            if (e.getCurrentItem() == null || e.getCurrentItem().getItemMeta() == null){
                return;
            }
            // BARRIER turns the effect off and, unlike every other branch, needs no permission.
            if (e.getCurrentItem().getType() == Material.BARRIER){
                // getString is non-null only while a value is stored for this player, which is how
                // an active effect is detected.
                if (Main.playerConfig.getString("Players." + p.getUniqueId().toString()) != null) {
                    // Removes the path rather than writing an empty value, the same as onQuit, so
                    // the check above reads null on the next click.
                    Main.playerConfig.set("Players." + p.getUniqueId().toString(), null);
                    Main.getInstance().savePlayerConfig();
                    Main.getInstance().loadPlayerConfig();
                    // The menu is closed in both outcomes so the player is left looking at the
                    // chat reply.
                    p.closeInventory();
                    p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfig().getString("TurnoffSuc")));
                }else {
                    // TurnoffSuc and Alreadyoff are read from the main config at click time, so
                    // editing and reloading that config changes the text without touching this
                    // code.
                    p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfig().getString("Alreadyoff")));
                    p.closeInventory();
                }
            }else if (e.getCurrentItem().getType() == Material.WEB){
                // Any one of the three permissions is enough; uep.all and uep.* are tested
                // explicitly in each branch alongside the specific node.
                if (p.hasPermission("uep.cloud") || p.hasPermission("uep.all") || p.hasPermission("uep.*")){
                    // Overwrites whatever effect was stored before, so switching effects needs no
                    // turn-off first.
                    Main.playerConfig.set("Players." + p.getUniqueId().toString(), "cloud");
                    Main.getInstance().savePlayerConfig();
                    Main.getInstance().loadPlayerConfig();
                    p.closeInventory();
                    // The reply is the setto text with the effect's display name appended before
                    // colour translation; for example setto "&aNow using " and Cloud.Name
                    // "&fCloud" give a green prefix followed by a white Cloud.
                    p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfig().getString("setto") + Main.getInstance().getConfig().getString("Cloud.Name")));
                }else {
                    // Without permission nothing is written, and any effect already stored is
                    // kept.
                    p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfig().getString("noPerm")));
                    p.closeInventory();
                }
            }else if (e.getCurrentItem().getType() == Material.BLAZE_ROD){
                if (p.hasPermission("uep.flame") || p.hasPermission("uep.all") || p.hasPermission("uep.*")){
                    Main.playerConfig.set("Players." + p.getUniqueId().toString(), "flame");
                    Main.getInstance().savePlayerConfig();
                    Main.getInstance().loadPlayerConfig();
                    p.closeInventory();
                    p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfig().getString("setto") +  Main.getInstance().getConfig().getString("Flame.Name")));
                }else {
                    p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfig().getString("noPerm")));
                    p.closeInventory();
                }
            }else if (e.getCurrentItem().getType() == Material.DOUBLE_PLANT){
                if (p.hasPermission("uep.heart") || p.hasPermission("uep.all") || p.hasPermission("uep.*")){
                    Main.playerConfig.set("Players." + p.getUniqueId().toString(), "heart");
                    Main.getInstance().savePlayerConfig();
                    Main.getInstance().loadPlayerConfig();
                    p.closeInventory();
                    p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfig().getString("setto") +  Main.getInstance().getConfig().getString("Heart.Name")));
                }else {
                    p.closeInventory();
                    p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfig().getString("noPerm")));
                }
            }else if (e.getCurrentItem().getType() == Material.NOTE_BLOCK){
                if (p.hasPermission("uep.note") || p.hasPermission("uep.all") || p.hasPermission("uep.*")){
                    Main.playerConfig.set("Players." + p.getUniqueId().toString(), "note");
                    Main.getInstance().savePlayerConfig();
                    Main.getInstance().loadPlayerConfig();
                    p.closeInventory();
                    p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfig().getString("setto") +  Main.getInstance().getConfig().getString("Note.Name")));
                }else {
                    p.closeInventory();
                    p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfig().getString("noPerm")));
                }
            }else if (e.getCurrentItem().getType() == Material.TORCH){
                if (p.hasPermission("uep.smoke") || p.hasPermission("uep.all") || p.hasPermission("uep.*")){
                    Main.playerConfig.set("Players." + p.getUniqueId().toString(), "smoke");
                    Main.getInstance().savePlayerConfig();
                    Main.getInstance().loadPlayerConfig();
                    p.closeInventory();
                    p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfig().getString("setto") +  Main.getInstance().getConfig().getString("Smoke.Name")));
                }else {
                    p.closeInventory();
                    p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfig().getString("noPerm")));
                }
            }else if (e.getCurrentItem().getType() == Material.FIREWORK){
                if (p.hasPermission("uep.fireworkspark") || p.hasPermission("uep.all") || p.hasPermission("uep.*")){
                    Main.playerConfig.set("Players." + p.getUniqueId().toString(), "fireworkspark");
                    Main.getInstance().savePlayerConfig();
                    Main.getInstance().loadPlayerConfig();
                    p.closeInventory();
                    p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfig().getString("setto") +  Main.getInstance().getConfig().getString("FireworkSpark.Name")));
                }else {
                    p.closeInventory();
                    p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfig().getString("noPerm")));
                }
            }else if (e.getCurrentItem().getType() == Material.EYE_OF_ENDER){
                if (p.hasPermission("uep.crit") || p.hasPermission("uep.all") || p.hasPermission("uep.*")){
                    Main.playerConfig.set("Players." + p.getUniqueId().toString(), "crit");
                    Main.getInstance().savePlayerConfig();
                    Main.getInstance().loadPlayerConfig();
                    p.closeInventory();
                    p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfig().getString("setto") +  Main.getInstance().getConfig().getString("Crit.Name")));
                }else {
                    p.closeInventory();
                    p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfig().getString("noPerm")));
                }
            }else if (e.getCurrentItem().getType() == Material.ENCHANTMENT_TABLE){
                if (p.hasPermission("uep.enchant") || p.hasPermission("uep.all") || p.hasPermission("uep.*")){
                    Main.playerConfig.set("Players." + p.getUniqueId().toString(), "enchant");
                    Main.getInstance().savePlayerConfig();
                    Main.getInstance().loadPlayerConfig();
                    p.closeInventory();
                    p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfig().getString("setto") +  Main.getInstance().getConfig().getString("Enchant.Name")));
                }else {
                    p.closeInventory();
                    p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfig().getString("noPerm")));
                }
            }else if (e.getCurrentItem().getType() == Material.POTION){
                if (p.hasPermission("uep.spell") || p.hasPermission("uep.all") || p.hasPermission("uep.*")){
                    Main.playerConfig.set("Players." + p.getUniqueId().toString(), "spell");
                    Main.getInstance().savePlayerConfig();
                    Main.getInstance().loadPlayerConfig();
                    p.closeInventory();
                    p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfig().getString("setto") +  Main.getInstance().getConfig().getString("Spell.Name")));
                }else {
                    p.closeInventory();
                    p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfig().getString("noPerm")));
                }
            }else if (e.getCurrentItem().getType() == Material.REDSTONE_TORCH_ON){
                if (p.hasPermission("uep.angry") || p.hasPermission("uep.all") || p.hasPermission("uep.*")){
                    Main.playerConfig.set("Players." + p.getUniqueId().toString(), "angry");
                    Main.getInstance().savePlayerConfig();
                    Main.getInstance().loadPlayerConfig();
                    p.closeInventory();
                    p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfig().getString("setto") +  Main.getInstance().getConfig().getString("Angry.Name")));
                }else {
                    p.closeInventory();
                    p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfig().getString("noPerm")));
                }
            }else if (e.getCurrentItem().getType() == Material.SNOW_BALL){
                if (p.hasPermission("uep.snow") || p.hasPermission("uep.all") || p.hasPermission("uep.*")){
                    Main.playerConfig.set("Players." + p.getUniqueId().toString(), "snow");
                    Main.getInstance().savePlayerConfig();
                    Main.getInstance().loadPlayerConfig();
                    p.closeInventory();
                    p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfig().getString("setto") +  Main.getInstance().getConfig().getString("Snow.Name")));
                }else {
                    p.closeInventory();
                    p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfig().getString("noPerm")));
                }
            }else if (e.getCurrentItem().getType() == Material.SLIME_BALL){
                if (p.hasPermission("uep.slime") || p.hasPermission("uep.all") || p.hasPermission("uep.*")){
                    Main.playerConfig.set("Players." + p.getUniqueId().toString(), "slime");
                    Main.getInstance().savePlayerConfig();
                    Main.getInstance().loadPlayerConfig();
                    p.closeInventory();
                    p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfig().getString("setto") +  Main.getInstance().getConfig().getString("Slime.Name")));
                }else {
                    p.closeInventory();
                    p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfig().getString("noPerm")));
                }
            }else if (e.getCurrentItem().getType() == Material.REDSTONE){
                if (p.hasPermission("uep.redstone") || p.hasPermission("uep.all") || p.hasPermission("uep.*")){
                    Main.playerConfig.set("Players." + p.getUniqueId().toString(), "redstone");
                    Main.getInstance().savePlayerConfig();
                    Main.getInstance().loadPlayerConfig();
                    p.closeInventory();
                    p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfig().getString("setto") +  Main.getInstance().getConfig().getString("Redstone.Name")));
                }else {
                    p.closeInventory();
                    p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfig().getString("noPerm")));
                }
            }else if (e.getCurrentItem().getType() == Material.GLASS){
                if (p.hasPermission("uep.happy") || p.hasPermission("uep.all") || p.hasPermission("uep.*")){
                    Main.playerConfig.set("Players." + p.getUniqueId().toString(), "happy");
                    Main.getInstance().savePlayerConfig();
                    Main.getInstance().loadPlayerConfig();
                    p.closeInventory();
                    p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfig().getString("setto") +  Main.getInstance().getConfig().getString("Happy.Name")));
                }else {
                    p.closeInventory();
                    p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfig().getString("noPerm")));
                }
            }else if (e.getCurrentItem().getType() == Material.DIAMOND_SWORD){
                if (p.hasPermission("uep.critmagic") || p.hasPermission("uep.all") || p.hasPermission("uep.*")){
                    Main.playerConfig.set("Players." + p.getUniqueId().toString(), "critmagic");
                    Main.getInstance().savePlayerConfig();
                    Main.getInstance().loadPlayerConfig();
                    p.closeInventory();
                    p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfig().getString("setto") +  Main.getInstance().getConfig().getString("Critmagic.Name")));
                }else {
                    p.closeInventory();
                    p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfig().getString("noPerm")));
                }
            }else if (e.getCurrentItem().getType() == Material.COAL_BLOCK){
                if (p.hasPermission("uep.coalblockcrack") || p.hasPermission("uep.all") || p.hasPermission("uep.*")){
                    Main.playerConfig.set("Players." + p.getUniqueId().toString(), "coalblockcrack");
                    Main.getInstance().savePlayerConfig();
                    Main.getInstance().loadPlayerConfig();
                    p.closeInventory();
                    p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfig().getString("setto") +  Main.getInstance().getConfig().getString("CoalBlockCrack.Name")));
                }else {
                    p.closeInventory();
                    p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfig().getString("noPerm")));
                }
            }else if (e.getCurrentItem().getType() == Material.IRON_BLOCK){
                if (p.hasPermission("uep.ironblockcrack") || p.hasPermission("uep.all") || p.hasPermission("uep.*")){
                    Main.playerConfig.set("Players." + p.getUniqueId().toString(), "ironblockcrack");
                    Main.getInstance().savePlayerConfig();
                    Main.getInstance().loadPlayerConfig();
                    p.closeInventory();
                    p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfig().getString("setto") +  Main.getInstance().getConfig().getString("IronBlockCrack.Name")));
                }else {
                    p.closeInventory();
                    p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfig().getString("noPerm")));
                }
            }else if (e.getCurrentItem().getType() == Material.GOLD_BLOCK){
                if (p.hasPermission("uep.goldblockcrack") || p.hasPermission("uep.all") || p.hasPermission("uep.*")){
                    Main.playerConfig.set("Players." + p.getUniqueId().toString(), "goldblockcrack");
                    Main.getInstance().savePlayerConfig();
                    Main.getInstance().loadPlayerConfig();
                    p.closeInventory();
                    p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfig().getString("setto") +  Main.getInstance().getConfig().getString("GoldBlockCrack.Name")));
                }else {
                    p.closeInventory();
                    p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfig().getString("noPerm")));
                }
            }else if (e.getCurrentItem().getType() == Material.DIAMOND_BLOCK){
                if (p.hasPermission("uep.diamondblockcrack") || p.hasPermission("uep.all") || p.hasPermission("uep.*")){
                    Main.playerConfig.set("Players." + p.getUniqueId().toString(), "diamondblockcrack");
                    Main.getInstance().savePlayerConfig();
                    Main.getInstance().loadPlayerConfig();
                    p.closeInventory();
                    p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfig().getString("setto") +  Main.getInstance().getConfig().getString("DiamondBlockCrack.Name")));
                }else {
                    p.closeInventory();
                    p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfig().getString("noPerm")));
                }
            }else if (e.getCurrentItem().getType() == Material.EMERALD_BLOCK){
                if (p.hasPermission("uep.emeraldblockcrack") || p.hasPermission("uep.all") || p.hasPermission("uep.*")){
                    Main.playerConfig.set("Players." + p.getUniqueId().toString(), "emeraldblockcrack");
                    Main.getInstance().savePlayerConfig();
                    Main.getInstance().loadPlayerConfig();
                    p.closeInventory();
                    p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfig().getString("setto") +  Main.getInstance().getConfig().getString("EmeraldBlockCrack.Name")));
                }else {
                    p.closeInventory();
                    p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfig().getString("noPerm")));
                }
            }else if (e.getCurrentItem().getType() == Material.ICE){
                if (p.hasPermission("uep.iceblockcrack") || p.hasPermission("uep.all") || p.hasPermission("uep.*")){
                    Main.playerConfig.set("Players." + p.getUniqueId().toString(), "iceblockcrack");
                    Main.getInstance().savePlayerConfig();
                    Main.getInstance().loadPlayerConfig();
                    p.closeInventory();
                    p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfig().getString("setto") +  Main.getInstance().getConfig().getString("IceBlockCrack.Name")));
                }else {
                    p.closeInventory();
                    p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfig().getString("noPerm")));
                }
            }else if (e.getCurrentItem().getType() == Material.QUARTZ_BLOCK){
                if (p.hasPermission("uep.quartzblockcrack") || p.hasPermission("uep.all") || p.hasPermission("uep.*")){
                    Main.playerConfig.set("Players." + p.getUniqueId().toString(), "quartzblockcrack");
                    Main.getInstance().savePlayerConfig();
                    Main.getInstance().loadPlayerConfig();
                    p.closeInventory();
                    p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfig().getString("setto") +  Main.getInstance().getConfig().getString("QuartzBlockCrack.Name")));
                }else {
                    p.closeInventory();
                    p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfig().getString("noPerm")));
                }
            }
        }
    }
}
