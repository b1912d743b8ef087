/*
 * Serves help pages to command senders from text files in the plugin's data folder. On enable it
 * looks up the Permissions plugin and either loads config.properties or creates it with a default
 * page name and file extension. For the help label, players must pass canRead, and console senders
 * skip that check. One argument names the page; any other count shows the configured default page.
 */
package me.norvotro.StickyHelp;

import com.nijikokun.bukkit.Permissions.Permissions;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Properties;
import java.util.logging.Logger;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class StickyHelp extends JavaPlugin{

	public boolean debugmode = true;
	public Logger logger = Logger.getLogger("Minecraft");
	public PluginDescriptionFile pdf = this.getDescription();
	public static File cfg;
	
	
	/**
	 * Holds DefaultFile and Extension, which onCommand and displayHelp read, so onEnable must have
	 * filled it first.
	 */
	public Properties prop = new Properties();
	
	public Plugin permissionPlugin;
	
	public void onEnable() {
		
		
	    //Config initialisieren oder erstellen
	    cfg = new File(getDataFolder().getPath() + File.separator + "config.properties");
	    
	    //Permission Zeugs laden
	    permissionPlugin = this.getServer().getPluginManager().getPlugin("Permissions");
	    setupPermissions();
	    
	    File dataFolder = getDataFolder();
	    // The folder must exist before createNewFile below, which cannot create missing parent
	    // directories.
	    if(!dataFolder.exists()) {
	    	dataFolder.mkdir();
	    }
	    
	    //Properties laden oder erstellen
	    if(!cfg.exists()){
	    	try{
	    		cfg.createNewFile();
	    		
	    		FileOutputStream out = new FileOutputStream(cfg);
	    		// With these defaults, a bare /help shows default.txt.
	    		prop.put("DefaultFile", "default");
	    		prop.put("Extension", "txt");
	    		prop.store(out, "-.-");
	    		out.flush();
	    		out.close();
	    	}catch(Exception ex){
	    		ex.printStackTrace();
	    	}
	    
	    }else{
	    	try {
		    	FileInputStream in = new FileInputStream(cfg);
		    	prop.load(in);
		    	in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
	    	
	    } 
	    
	    
	    //Loggen dass es geklappt hat
		logger.info("StickyHelp v1.0.1 enabled!");
	    
	}
	public void onDisable() {
		logger.info("StickyHelp v1.0.1 disabled!");

	}
	
	 public void setupPermissions() {
	        if(this.permissionPlugin == null) {
	                logger.info("Permission system not detected, everybody can read all pages");
	                return;
	        }
	        logger.info("Permissions system found and will use plugin "+this.permissionPlugin.getDescription().getFullName());
	        
	 }
	 
	 @Override
	 public boolean onCommand(CommandSender sender, Command cmd, String commandlabel, String[] args) {

		// Returning true keeps Bukkit from printing a usage message, so a denied player gets no
		// reply at all.
		if(sender instanceof Player && !canRead((Player) sender)){
			//Jemand hat den Befehl verwendet und darf das nicht
			return true;
		}
		
		
		if(commandlabel.equalsIgnoreCase("help")){
			logger.info("Catched command help");
			if(args.length == 1){
				logger.info("Displaying help");
				displayHelp(sender, args[0]);
			}else{
				logger.info("Displaying default");
				displayHelp(sender, prop.getProperty("DefaultFile"));
			}
			return true;
		}
		return true;
	 }
	 
	 
	public boolean canRead(Player p){
		//Ohne Permission Plugin darf jeder lesen
		if(this.permissionPlugin == null){
			return true;
		}
        // The cast relies on the plugin registered as Permissions being this Permissions class.
        return ((Permissions)this.permissionPlugin).getHandler().permission(p, "stickyhelp.read");
	}
	
	public void displayHelp(CommandSender sen, String page){
			 try {
				String mainDirectory = getDataFolder().getPath();
				// A missing page returns without telling the sender.
				if(!new File(mainDirectory + File.separator + page + "." + prop.getProperty("Extension")).exists()){
					return;
				}
				
				//Nur Dateien innerhalb des Plugin Ordners anzeigen
				String basePath = new File(mainDirectory).getCanonicalPath() + File.separator;
				if(!new File(mainDirectory + File.separator + page + "." + prop.getProperty("Extension")).getCanonicalPath().startsWith(basePath)){
					return;
				}
				
				FileInputStream f = new FileInputStream(mainDirectory + File.separator + page + "." + prop.getProperty("Extension"));
				DataInputStream in = new DataInputStream(f);
				BufferedReader br = new BufferedReader(new InputStreamReader(in));
				String strLine;
				while ((strLine = br.readLine()) != null){
					// Turns &a into the section-sign code, e.g. "&aHi" becomes "§aHi"; only
					// lowercase a-f and digits match, so "&A" is left as is.
					sen.sendMessage(strLine.replaceAll("&([0-9a-f])", "\u00A7$1"));
				}
				// Closing the wrapping stream also closes the FileInputStream.
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
	}
	 
	 
}
