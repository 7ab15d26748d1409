/*
 * Builds the trail menu for one player from the plugin config and opens it. Each key under
 * Gui.Trails becomes an item at its configured slot, with its material, amount, data value,
 * colour-translated name and lore. A last lore line depends on whether the player holds that
 * trail's permission. A turn-off button goes in Gui.TurnOff.Slot: createItem builds it, naming the
 * current trail, when the player has a stored trail, and createItemA builds it when not. The title
 * and display names set here are what the click handler in Event matches against.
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

public class ParticleInventory {

    /**
     * Shared by all callers and replaced on every showInventory call, so it only refers to the
     * most recently built menu.
     */
    private static Inventory inv;

    /**
     * Lore is a blank line followed by the single string read from the config path given in lore;
     * the data value comes from Gui.TurnOff.ItemData.
     */
    private static ItemStack createItemA(Material mat, String name, String lore) {
        ItemStack i = new ItemStack(mat, 1);
        ItemMeta im = i.getItemMeta();
        i.setDurability((short) Main.getInstance().getConfig().getInt("Gui.TurnOff.ItemData"));
        im.setDisplayName(name);
        List<String> lores = new ArrayList<>();
        lores.add("");
        lores.add(ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfig().getString(lore)));
        im.setLore(lores);
        i.setItemMeta(im);
        return i;
    }

    /**
     * Each string in the list at path lore adds three lines: the LoreYouAreUse header with
     * %particle% replaced by use, a blank line, then the string. A two-entry list gives six lines
     * with the header twice, and an empty list gives no lore. The replacement happens before
     * colour translation, so & codes inside use are translated too.
     */
    private static ItemStack createItem(Material mat, String name, String lore,String use) {
        ItemStack i = new ItemStack(mat, 1);
        ItemMeta im = i.getItemMeta();
        im.setDisplayName(name);
        i.setDurability((short) Main.getInstance().getConfig().getInt("Gui.TurnOff.ItemData"));
        List<String> lores = new ArrayList<>();
        for(String loreString : Main.getInstance().getConfig().getStringList(lore)){
            lores.add(ChatColor.translateAlternateColorCodes('&',Main.getInstance().getConfig().getString("Gui.TurnOff.LoreYouAreUse").replace("%particle%",use)));
            lores.add("");
            lores.add(ChatColor.translateAlternateColorCodes('&',loreString));
        }
        im.setLore(lores);
        i.setItemMeta(im);
        return i;
    }

    public static void showInventory(Player player) {
        // Size is nine slots per configured row, so a Gui.Rows value of 3 gives 27 slots.
        inv = Bukkit.createInventory(null, 9*Main.getInstance().getConfig().getInt("Gui.Rows"), ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfig().getString("Gui.TitleName")));
        for (String data : Main.getInstance().getConfig().getConfigurationSection("Gui.Trails").getKeys(false)) {
            // Materials are looked up by numeric item ID through the int overload of getMaterial.
            ItemStack item = new ItemStack(Material.getMaterial(Main.getInstance().getConfig().getInt("Gui.Trails." + data + ".ItemID")));
            ItemMeta meta = item.getItemMeta();
            item.setAmount(Main.getInstance().getConfig().getInt("Gui.Trails." + data + ".Amount"));
            item.setDurability((short) Main.getInstance().getConfig().getInt("Gui.Trails." + data + ".ItemData"));
            meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfig().getString("Gui.Trails." + data + ".Displayname")));
            List<String> lores = new ArrayList<>();
            for (String loreString : Main.getInstance().getConfig().getStringList("Gui.Trails." + data + ".Lore")) {
                lores.add(ChatColor.translateAlternateColorCodes('&', loreString));
            }
            // Only the hint line depends on the permission. The item is shown either way, and
            // Event checks the permission again on click.
            if (player.hasPermission(Main.getInstance().getConfig().getString("Gui.Trails."+data+".Permission"))) {
                lores.add("");
                lores.add(ChatColor.translateAlternateColorCodes('&',Main.getInstance().getConfig().getString("Gui.LoreClickToUse")));
            }else  {
                lores.add("");
                lores.add(ChatColor.translateAlternateColorCodes('&',Main.getInstance().getConfig().getString("Gui.LoreNoPerm")));
            }
            meta.setLore(lores);
            lores.clear();
            item.setItemMeta(meta);
            inv.setItem(Main.getInstance().getConfig().getInt("Gui.Trails." + data + ".Slot"), item);

            // This runs inside the trail loop, so the turn-off slot is rewritten once per trail
            // with the same item; with no keys under Gui.Trails it is never set.
            if (Main.playerConfig.getString("Players."+player.getUniqueId().toString())!=null) {
                // The stored value is a trail key, used here to look up that trail's display name
                // for the header line.
                String s = Main.playerConfig.getString("Players."+player.getUniqueId().toString());
                inv.setItem(Main.getInstance().getConfig().getInt("Gui.TurnOff.Slot"), createItem(Material.getMaterial(Main.getInstance().getConfig().getInt("Gui.TurnOff.ItemID")), ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfig().getString("Gui.TurnOff.Displayname")), "Gui.TurnOff.Lore", Main.getInstance().getConfig().getString("Gui.Trails." + s + ".Displayname")));
            }else{
                inv.setItem(Main.getInstance().getConfig().getInt("Gui.TurnOff.Slot"), createItemA(Material.getMaterial(Main.getInstance().getConfig().getInt("Gui.TurnOff.ItemID")), ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfig().getString("Gui.TurnOff.Displayname")), "Gui.TurnOff.LoreNoParticleUse"));
            }

        }
        player.openInventory(inv);
    }
}
