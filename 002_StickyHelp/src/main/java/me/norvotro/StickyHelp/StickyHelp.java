/*
 * Bukkit plugin that answers the help command by sending a text file from plugins/StickyHelp to
 * the sender, one chat line per file line. onCommand reads only the first argument as the page
 * name and passes it to displayHelp, or prints usage when no argument is given.
 */
package me.norvotro.StickyHelp;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class StickyHelp extends JavaPlugin {
	/**
	 * When true, onCommand logs each caught help command.
	 */
	public boolean debugmode = false;
	public Logger logger = Logger.getLogger("Minecraft");
	public PluginDescriptionFile pdf = this.getDescription();
	
	public void onEnable () {
		logger.info("StickyHelp v0.1 enabled!");
	}

	public void onDisable () {
		logger.info("StickyHelp v0.1 disabled!");
	}
	
	@Override
	public boolean onCommand (CommandSender sender, Command cmd, String commandlabel, String[] args) {
		if (commandlabel.equalsIgnoreCase("help")) {
			if (debugmode) logger.info("Catched command help");
			if (args.length > 0) {
				displayHelp(sender, args[0]);
			}
			else {
				sender.sendMessage(ChatColor.RED + "Usage: /help <page>");
				sender.sendMessage(ChatColor.RED + "Required parameter <page>: Specifies the help entry to read.");
			}
			// Returning false for other labels lets Bukkit show that command's usage text.
			return true;
		}
		else
			return false;
	}

	public void displayHelp (CommandSender sen, String page) {
		String mainDirectory = "plugins/StickyHelp";
		// Only plain page names inside the help directory may be read
		if (page.contains("..") || page.contains("/") || page.contains("\\")) return;
		try {
			// For example, page "rules" opens plugins/StickyHelp/rules.txt relative to the
			// server's working directory.
			FileInputStream f = new FileInputStream(mainDirectory + File.separator + page + ".txt");
			DataInputStream in = new DataInputStream(f);
			BufferedReader br = new BufferedReader(new InputStreamReader(in));
			String strLine;
			while ((strLine = br.readLine()) != null) {
				// Turn &-style colour codes into Minecraft section-sign colour codes
				sen.sendMessage(strLine.replaceAll("&([0-9a-f])", "\u00A7$1"));
			}
			in.close();
		}
		catch (IOException e) {
			// A missing page sends nothing to the player; the trace goes only to the console.
			e.printStackTrace();
		}
	}
}
