/*
 * Entry point of the plugin. On enable it registers two listeners, writes the config file to disk,
 * publishes itself through a static field, and saves and then reloads a YAML file of per-player
 * data. The uep command opens the particle menu, sends the configured help text, or reloads the
 * config for players who hold uep.reload.
 */
package me.seldaren.UEP;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener{

	/**
	 * This is set in onEnable and read through getInstance, and it is null until then. Static
	 * helpers such as ParticleInventory must therefore run only after the plugin is enabled.
	 */
	public static Main main;
	
	public static File players = new File("plugins/UltraElytraParticle", "players.yml");
	/**
	 * This is read once, when the class is initialised, which is before onEnable runs.
	 */
	public static FileConfiguration playerConfig = YamlConfiguration.loadConfiguration(players);

	public void onEnable(){
		registerEvents();
		// Copies the defaults from the bundled config into the live config, so the saveConfig call
		// that follows writes them out to the file.
		getConfig().options().copyDefaults(true);
		saveConfig();
		main = this;
		CommandSender console = Bukkit.getConsoleSender();
		console.sendMessage(ChatColor.translateAlternateColorCodes('&', "&a[UEP] - FREE VERSION"));
		console.sendMessage(ChatColor.translateAlternateColorCodes('&', "&a[UEP] - 22 particle"));
		console.sendMessage(ChatColor.translateAlternateColorCodes('&', "&a[UEP] - NO SUPPORT AND UPDATE!!"));
		console.sendMessage(ChatColor.translateAlternateColorCodes('&', "&a[UEP] - Buy premium version at"));
		console.sendMessage(ChatColor.translateAlternateColorCodes('&', "&a[UEP] - https://shop.example/p/product/"));
		console.sendMessage(ChatColor.translateAlternateColorCodes('&', "&a[UEP] - or http://forum.example/threads/000000/"));
		console.sendMessage(ChatColor.translateAlternateColorCodes('&', "&a[UEP] - Thank you"));
		// Saving first creates players.yml if it does not exist yet, so the load that follows
		// reads a real file.
		savePlayerConfig();
		loadPlayerConfig();
	}

	public void registerEvents(){
		PluginManager pm = getServer().getPluginManager();
		pm.registerEvents(new RunParticle(), this);
		pm.registerEvents(new Event(), this);
	}
	
	
	/**
	 * Errors are printed and then swallowed, so callers get no sign that the write failed.
	 */
	public static void savePlayerConfig() 
	{
		try
		{
			playerConfig.save(players);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public static void loadPlayerConfig()
	{
		try
		{
			playerConfig.load(players);
		}
		catch(Exception e)
		{	
			e.printStackTrace();
		}
	}
	
	
	
	/**
	 * Non-players are turned away before the command name is checked. An unrecognised first
	 * argument returns false, which makes the server show the command's usage text.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args){
		if(!(sender instanceof Player)){
			sender.sendMessage(ChatColor.RED+"[Only players can use gui UEP]");
			return true;
		}
		Player p = (Player)sender;
		if(cmd.getName().equalsIgnoreCase("uep")){
			if(args.length == 0){
				ParticleInventory.showInventory(p);
			}else if(args[0].equalsIgnoreCase("help")){
				p.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("help")));
			}else if(args[0].equalsIgnoreCase("reload")){
				if(p.hasPermission("uep.reload")){
					reloadConfig();
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&f[&6&lUEP&f]: &aconfig has been reloaded"));
				}else{
					p.sendMessage(ChatColor.RED+"You don't have permission to do this");
				}
			}else{
				return false;
			}
		}
		return true;
	}
	
	public static Main getInstance(){
		return main;
	}
}
