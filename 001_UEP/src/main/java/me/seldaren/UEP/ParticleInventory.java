/*
 * Builds and opens the particle menu for one player. showInventory creates a fresh 54-slot
 * inventory and fills 22 particle slots, choosing createItem or createItemN for each one according
 * to the player's permissions. It then adds a barrier built by createItemB and opens the
 * inventory. The three builders share one shape, a colour-translated display name and a lore list
 * that ends in a blank line and a prompt line, and they differ in where that prompt comes from.
 * Every config read goes through Main.getInstance, so the plugin must be enabled before any of
 * this runs.
 */
package me.seldaren.UEP;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Builds the 54-slot particle menu. Every label and lore line comes from the plugin config, so
 * each particle section needs Name and Lore keys, plus the shared ClickHereToUse and noPerm keys,
 * and the turn-off barrier needs Turnoff.Name and Turnoff.Lore.
 */
public class ParticleInventory {
 
	/**
	 * This is replaced on every showInventory call and shared by all players, so it holds the menu
	 * that was built last, which may not be the one a given player is viewing.
	 */
	public static Inventory inv;
	/**
	 * Writes name and lore onto the given stack itself and returns that same stack. Lore is the
	 * "<section>.Lore" list, a blank spacer line, then the ClickHereToUse text. A missing list
	 * leaves just the spacer and prompt.
	 */
	public static ItemStack createItem(ItemStack item, String name, String loreabout, String section){
		// Changes to the meta reach the stack only when setItemMeta writes them back below.
		ItemMeta itemMeta = item.getItemMeta();
		itemMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', name));
		List<String> lore = new ArrayList<String>();
		// The config is read on every call, so lore edits loaded by /uep reload show the next time
		// the menu is opened.
		for(String loreString :Main.getInstance().getConfig().getStringList(section + ".Lore")){
			lore.add(ChatColor.translateAlternateColorCodes('&', loreString));
		}
		// The blank entry separates the configured lore from the prompt line that follows.
		lore.add("");
		lore.add(ChatColor.translateAlternateColorCodes('&',  Main.getInstance().getConfig().getString("ClickHereToUse")));
		itemMeta.setLore(lore);
		item.setItemMeta(itemMeta);
		lore.clear();
		return item;
		
	}
	/**
	 * Builds the turn-off barrier. No config section is read here: the lore is a blank line
	 * followed by loreabout, with colour codes applied and every '[' and ']' removed. For example,
	 * "&c[Turn off]" becomes a red "Turn off".
	 */
	public static ItemStack createItemB(ItemStack item, String name, String loreabout){
		ItemMeta itemMeta = item.getItemMeta();
		itemMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', name));
		List<String> lore = new ArrayList<String>();
		lore.add("");
		// Colour codes use '&' and never brackets, so stripping the brackets after the translation
		// gives the same result as stripping them before it.
		lore.add(ChatColor.translateAlternateColorCodes('&', loreabout).replace("[","").replace("]",""));
		itemMeta.setLore(lore);
		item.setItemMeta(itemMeta);
		lore.clear();
		return item;
		
	}
	
	/**
	 * Builds the locked variant of an entry. It shows the same "<section>.Lore" lines as
	 * createItem, but the last line is the noPerm text with its square brackets stripped instead
	 * of the ClickHereToUse prompt.
	 */
	public static ItemStack createItemN(ItemStack item, String name, String loreabout, String section) {
		ItemMeta itemMeta = item.getItemMeta();

		itemMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', name));
		List<String> lore = new ArrayList<String>();
		// A missing Lore list gives an empty list, so the item then carries only the blank line
		// and the noPerm text.
		for (String loreString : (Main.getInstance().getConfig().getStringList(section + ".Lore"))) {
			lore.add(ChatColor.translateAlternateColorCodes('&', loreString));
		}
		lore.add("");
		lore.add(ChatColor.translateAlternateColorCodes('&',
				(Main.getInstance().getConfig().getString("noPerm"))).replace("[", "").replace("]", ""));
		itemMeta.setLore(lore);
		item.setItemMeta(itemMeta);
		lore.clear();
		return item;
	}

	/**
	 * Rebuilds the whole menu from config each time it is called, so changes made by /uep reload
	 * appear on the next open without a restart.
	 */
	public static void showInventory(Player player){
		// 54 slots is six rows of nine, and slot = row * 9 + column. Slots 10..16, 19..25 and
		// 28..34 therefore fill columns 1..7 of rows 1..3 and leave the border empty, e.g. 10 = 1
		// * 9 + 1; slot 40 and the turn-off barrier at 49 sit in column 4 of rows 4 and 5.
		// TitleInventory must be set.
		inv = Bukkit.createInventory(null, 54, ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfig().getString("TitleInventory")));
		// The usable item appears if the player holds the particle's own node, uep.all or uep.*,
		// and the locked variant appears only when all three are missing. For example, a player
		// who holds only uep.flame sees slot 11 usable and slot 10 locked.
		if(!player.hasPermission("uep.cloud")&&!player.hasPermission("uep.all")&&!player.hasPermission("uep.*")){
			// The material of each slot is fixed in code, and only the name and lore come from
			// config. The section string passed here must match the section used for Name, because
			// the builder reads the Lore list from that section.
			inv.setItem(10, createItemN(new ItemStack(Material.WEB), (Main.getInstance().getConfig().getString("Cloud.Name")), (Main.getInstance().getConfig().getString("noPerm")), "Cloud"));
		}else{
			inv.setItem(10, createItem(new ItemStack(Material.WEB), (Main.getInstance().getConfig().getString("Cloud.Name")), (Main.getInstance().getConfig().getString("Cloud.Lore")), "Cloud"));
		}
		// Each permission node is "uep." plus the section name in lower case. For example, the
		// section FireworkSpark uses uep.fireworkspark, and every entry below keeps this pattern.
		if(!player.hasPermission("uep.flame")&&!player.hasPermission("uep.all")&&!player.hasPermission("uep.*")){
			inv.setItem(11, createItemN(new ItemStack(Material.BLAZE_ROD), (Main.getInstance().getConfig().getString("Flame.Name")), (Main.getInstance().getConfig().getString("noPerm")), "Flame"));
		}else{
			inv.setItem(11, createItem(new ItemStack(Material.BLAZE_ROD), (Main.getInstance().getConfig().getString("Flame.Name")), (Main.getInstance().getConfig().getString("Flame.Lore")), "Flame"));
		}
		if(!player.hasPermission("uep.heart")&&!player.hasPermission("uep.all")&&!player.hasPermission("uep.*")){
			inv.setItem(12, createItemN(new ItemStack(Material.DOUBLE_PLANT), (Main.getInstance().getConfig().getString("Heart.Name")), (Main.getInstance().getConfig().getString("noPerm")), "Heart"));
        }else{
        	inv.setItem(12, createItem(new ItemStack(Material.DOUBLE_PLANT), (Main.getInstance().getConfig().getString("Heart.Name")), (Main.getInstance().getConfig().getString("Heart.Lore")), "Heart"));
        }
		if(!player.hasPermission("uep.note")&&!player.hasPermission("uep.all")&&!player.hasPermission("uep.*")){
			inv.setItem(13, createItemN(new ItemStack(Material.NOTE_BLOCK), (Main.getInstance().getConfig().getString("Note.Name")), (Main.getInstance().getConfig().getString("noPerm")), "Note"));
        }else{
        	inv.setItem(13, createItem(new ItemStack(Material.NOTE_BLOCK), (Main.getInstance().getConfig().getString("Note.Name")), (Main.getInstance().getConfig().getString("Note.Lore")), "Note"));
        }
		if(!player.hasPermission("uep.smoke")&&!player.hasPermission("uep.all")&&!player.hasPermission("uep.*")){
			inv.setItem(14, createItemN(new ItemStack(Material.TORCH), (Main.getInstance().getConfig().getString("Smoke.Name")), (Main.getInstance().getConfig().getString("noPerm")), "Smoke"));
        }else{
        	inv.setItem(14, createItem(new ItemStack(Material.TORCH), (Main.getInstance().getConfig().getString("Smoke.Name")), (Main.getInstance().getConfig().getString("Smoke.Lore")), "Smoke"));
        }
		// The config keys here are case-sensitive, so the section must be spelled FireworkSpark
		// exactly as it is in the config file.
		if(!player.hasPermission("uep.fireworkspark")&&!player.hasPermission("uep.all")&&!player.hasPermission("uep.*")){
			inv.setItem(15, createItemN(new ItemStack(Material.FIREWORK), (Main.getInstance().getConfig().getString("FireworkSpark.Name")), (Main.getInstance().getConfig().getString("noPerm")), "FireworkSpark"));
        }else{
        	inv.setItem(15, createItem(new ItemStack(Material.FIREWORK), (Main.getInstance().getConfig().getString("FireworkSpark.Name")), (Main.getInstance().getConfig().getString("FireworkSpark.Lore")), "FireworkSpark"));
        }
		if(!player.hasPermission("uep.crit")&&!player.hasPermission("uep.all")&&!player.hasPermission("uep.*")){
			inv.setItem(16, createItemN(new ItemStack(Material.EYE_OF_ENDER), (Main.getInstance().getConfig().getString("Crit.Name")), (Main.getInstance().getConfig().getString("noPerm")), "Crit"));
        }else{
        	inv.setItem(16, createItem(new ItemStack(Material.EYE_OF_ENDER), (Main.getInstance().getConfig().getString("Crit.Name")), (Main.getInstance().getConfig().getString("Crit.Lore")), "Crit"));
        }
		// The second row starts at 19 = 2 * 9 + 1. Slots 17 and 18 stay empty, as the right border
		// of row 1 and the left border of row 2.
		if(!player.hasPermission("uep.enchant")&&!player.hasPermission("uep.all")&&!player.hasPermission("uep.*")){
			inv.setItem(19, createItemN(new ItemStack(Material.ENCHANTMENT_TABLE), (Main.getInstance().getConfig().getString("Enchant.Name")), (Main.getInstance().getConfig().getString("noPerm")), "Enchant"));
        }else{
        	inv.setItem(19, createItem(new ItemStack(Material.ENCHANTMENT_TABLE), (Main.getInstance().getConfig().getString("Enchant.Name")), (Main.getInstance().getConfig().getString("Enchant.Lore")), "Enchant"));
        }
		if(!player.hasPermission("uep.spell")&&!player.hasPermission("uep.all")&&!player.hasPermission("uep.*")){
			inv.setItem(20, createItemN(new ItemStack(Material.POTION), (Main.getInstance().getConfig().getString("Spell.Name")), (Main.getInstance().getConfig().getString("noPerm")), "Spell"));
        }else{
        	inv.setItem(20, createItem(new ItemStack(Material.POTION), (Main.getInstance().getConfig().getString("Spell.Name")), (Main.getInstance().getConfig().getString("Spell.Lore")), "Spell"));
        }
		if(!player.hasPermission("uep.angry")&&!player.hasPermission("uep.all")&&!player.hasPermission("uep.*")){
			inv.setItem(21, createItemN(new ItemStack(Material.REDSTONE_TORCH_ON), (Main.getInstance().getConfig().getString("Angry.Name")), (Main.getInstance().getConfig().getString("noPerm")), "Angry"));
        }else{
        	inv.setItem(21, createItem(new ItemStack(Material.REDSTONE_TORCH_ON), (Main.getInstance().getConfig().getString("Angry.Name")), (Main.getInstance().getConfig().getString("Angry.Lore")), "Angry"));
        }
		if(!player.hasPermission("uep.snow")&&!player.hasPermission("uep.all")&&!player.hasPermission("uep.*")){
			inv.setItem(22, createItemN(new ItemStack(Material.SNOW_BALL), (Main.getInstance().getConfig().getString("Snow.Name")), (Main.getInstance().getConfig().getString("noPerm")), "Snow"));
        }else{
        	inv.setItem(22, createItem(new ItemStack(Material.SNOW_BALL), (Main.getInstance().getConfig().getString("Snow.Name")), (Main.getInstance().getConfig().getString("Snow.Lore")), "Snow"));
		}
        // The locked and usable branches build separate stacks, so a slot never carries lore from
        // both the noPerm text and the ClickHereToUse prompt.
        if(!player.hasPermission("uep.slime")&&!player.hasPermission("uep.all")&&!player.hasPermission("uep.*")){
			inv.setItem(23, createItemN(new ItemStack(Material.SLIME_BALL), (Main.getInstance().getConfig().getString("Slime.Name")), (Main.getInstance().getConfig().getString("noPerm")), "Slime"));
        }else{
        	inv.setItem(23, createItem(new ItemStack(Material.SLIME_BALL), (Main.getInstance().getConfig().getString("Slime.Name")), (Main.getInstance().getConfig().getString("Slime.Lore")), "Slime"));
	    }
        if(!player.hasPermission("uep.redstone")&&!player.hasPermission("uep.all")&&!player.hasPermission("uep.*")){
			inv.setItem(24, createItemN(new ItemStack(Material.REDSTONE), (Main.getInstance().getConfig().getString("Redstone.Name")), (Main.getInstance().getConfig().getString("noPerm")), "Redstone"));
        }else{
        	inv.setItem(24, createItem(new ItemStack(Material.REDSTONE), (Main.getInstance().getConfig().getString("Redstone.Name")), (Main.getInstance().getConfig().getString("Redstone.Lore")), "Redstone"));
		}
        if(!player.hasPermission("uep.happy")&&!player.hasPermission("uep.all")&&!player.hasPermission("uep.*")){
			inv.setItem(25, createItemN(new ItemStack(Material.GLASS), (Main.getInstance().getConfig().getString("Happy.Name")), (Main.getInstance().getConfig().getString("noPerm")), "Happy"));
        }else{
        	inv.setItem(25, createItem(new ItemStack(Material.GLASS), (Main.getInstance().getConfig().getString("Happy.Name")), (Main.getInstance().getConfig().getString("Happy.Lore")), "Happy"));
		}
        // The third row starts at 28 = 3 * 9 + 1. Slots 26 and 27 stay empty, as the right border
        // of row 2 and the left border of row 3.
        if(!player.hasPermission("uep.critmagic")&&!player.hasPermission("uep.all")&&!player.hasPermission("uep.*")){
			inv.setItem(28, createItemN(new ItemStack(Material.DIAMOND_SWORD), (Main.getInstance().getConfig().getString("Critmagic.Name")), (Main.getInstance().getConfig().getString("noPerm")), "Critmagic"));
        }else{
        	inv.setItem(28, createItem(new ItemStack(Material.DIAMOND_SWORD), (Main.getInstance().getConfig().getString("Critmagic.Name")), (Main.getInstance().getConfig().getString("Critmagic.Lore")), "Critmagic"));
		}
        if(!player.hasPermission("uep.coalblockcrack")&&!player.hasPermission("uep.all")&&!player.hasPermission("uep.*")){
			inv.setItem(29, createItemN(new ItemStack(Material.COAL_BLOCK), (Main.getInstance().getConfig().getString("CoalBlockCrack.Name")), (Main.getInstance().getConfig().getString("noPerm")), "CoalBlockCrack"));
        }else{
        	inv.setItem(29, createItem(new ItemStack(Material.COAL_BLOCK), (Main.getInstance().getConfig().getString("CoalBlockCrack.Name")), (Main.getInstance().getConfig().getString("CoalBlockCrack.Lore")), "CoalBlockCrack"));
		}
        if(!player.hasPermission("uep.ironblockcrack")&&!player.hasPermission("uep.all")&&!player.hasPermission("uep.*")){
			inv.setItem(30, createItemN(new ItemStack(Material.IRON_BLOCK), (Main.getInstance().getConfig().getString("IronBlockCrack.Name")), (Main.getInstance().getConfig().getString("noPerm")), "IronBlockCrack"));
        }else{
        	inv.setItem(30, createItem(new ItemStack(Material.IRON_BLOCK), (Main.getInstance().getConfig().getString("IronBlockCrack.Name")), (Main.getInstance().getConfig().getString("IronBlockCrack.Lore")), "IronBlockCrack"));
		}
        if(!player.hasPermission("uep.goldblockcrack")&&!player.hasPermission("uep.all")&&!player.hasPermission("uep.*")){
			inv.setItem(31, createItemN(new ItemStack(Material.GOLD_BLOCK), (Main.getInstance().getConfig().getString("GoldBlockCrack.Name")), (Main.getInstance().getConfig().getString("noPerm")), "GoldBlockCrack"));
        }else{
        	inv.setItem(31, createItem(new ItemStack(Material.GOLD_BLOCK), (Main.getInstance().getConfig().getString("GoldBlockCrack.Name")), (Main.getInstance().getConfig().getString("GoldBlockCrack.Lore")), "GoldBlockCrack"));
		}
        if(!player.hasPermission("uep.diamondblockcrack")&&!player.hasPermission("uep.all")&&!player.hasPermission("uep.*")){
			inv.setItem(32, createItemN(new ItemStack(Material.DIAMOND_BLOCK), (Main.getInstance().getConfig().getString("DiamondBlockCrack.Name")), (Main.getInstance().getConfig().getString("noPerm")), "DiamondBlockCrack"));
        }else{
        	inv.setItem(32, createItem(new ItemStack(Material.DIAMOND_BLOCK), (Main.getInstance().getConfig().getString("DiamondBlockCrack.Name")), (Main.getInstance().getConfig().getString("DiamondBlockCrack.Lore")), "DiamondBlockCrack"));
		}
        if(!player.hasPermission("uep.emeraldblockcrack")&&!player.hasPermission("uep.all")&&!player.hasPermission("uep.*")){
			inv.setItem(33, createItemN(new ItemStack(Material.EMERALD_BLOCK), (Main.getInstance().getConfig().getString("EmeraldBlockCrack.Name")), (Main.getInstance().getConfig().getString("noPerm")), "EmeraldBlockCrack"));
        }else{
        	inv.setItem(33, createItem(new ItemStack(Material.EMERALD_BLOCK), (Main.getInstance().getConfig().getString("EmeraldBlockCrack.Name")), (Main.getInstance().getConfig().getString("EmeraldBlockCrack.Lore")), "EmeraldBlockCrack"));
		}
        if(!player.hasPermission("uep.iceblockcrack")&&!player.hasPermission("uep.all")&&!player.hasPermission("uep.*")){
			inv.setItem(34, createItemN(new ItemStack(Material.ICE), (Main.getInstance().getConfig().getString("IceBlockCrack.Name")), (Main.getInstance().getConfig().getString("noPerm")), "IceBlockCrack"));
        }else{
        	inv.setItem(34, createItem(new ItemStack(Material.ICE), (Main.getInstance().getConfig().getString("IceBlockCrack.Name")), (Main.getInstance().getConfig().getString("IceBlockCrack.Lore")), "IceBlockCrack"));
		}
        // Rows 1 to 3 hold 21 entries across their seven inner columns, so this 22nd entry goes
        // into row 4, in the same column as the barrier below it.
        if(!player.hasPermission("uep.quartzblockcrack")&&!player.hasPermission("uep.all")&&!player.hasPermission("uep.*")){
			inv.setItem(40, createItemN(new ItemStack(Material.QUARTZ_BLOCK), (Main.getInstance().getConfig().getString("QuartzBlockCrack.Name")), (Main.getInstance().getConfig().getString("noPerm")), "QuartzBlockCrack"));
        }else{
        	inv.setItem(40, createItem(new ItemStack(Material.QUARTZ_BLOCK), (Main.getInstance().getConfig().getString("QuartzBlockCrack.Name")), (Main.getInstance().getConfig().getString("QuartzBlockCrack.Lore")), "QuartzBlockCrack"));
		}
        // Any player may turn their own particle off, so the barrier takes no permission.
        inv.setItem(49, createItemB(new ItemStack(Material.BARRIER), (Main.getInstance().getConfig().getString("Turnoff.Name")), (Main.getInstance().getConfig().getString("Turnoff.Lore"))));
		// The inventory opens only after every slot has been filled, so the player never sees a
		// half-built menu.
		player.openInventory(inv);
	}
	
}
