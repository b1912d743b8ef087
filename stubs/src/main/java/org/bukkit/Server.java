// Stand-in for the Minecraft server: loads plugins and runs commands.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {
	private final Map<String, JavaPlugin> plugins = new LinkedHashMap<>();

	public Server(ClassLoader loader, List<URL> descriptions) throws Exception {
		for (URL url : descriptions) {
			try (InputStream in = url.openStream()) {
				PluginDescriptionFile description = new PluginDescriptionFile(in);
				JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getMain()).newInstance();
				plugin.initialize(this, description);
				plugins.put(description.getName(), plugin);
			}
		}
		for (JavaPlugin plugin : plugins.values()) {
			plugin.onEnable();
		}
	}

	public PluginManager getPluginManager() {
		return plugins::get;
	}

	public void dispatch(CommandSender sender, String line) {
		String[] words = line.trim().split(" +");
		for (JavaPlugin plugin : plugins.values()) {
			// Only exact command names, after lower-casing, match here; Bukkit also accepts the
			// aliases listed in plugin.yml.
			if (plugin.getDescription().getCommands().containsKey(words[0].toLowerCase())) {
				// The return value of onCommand is ignored here, whereas Bukkit sends the
				// command's usage from plugin.yml when it is false.
				plugin.onCommand(sender, new Command(), words[0], Arrays.copyOfRange(words, 1, words.length));
				return;
			}
		}
	}

	// Loads the jars in plugins/ and runs each input line; "alice: help" is typed by player alice.
	public static void main(String[] args) throws Exception {
		List<URL> jars = new ArrayList<>();
		for (File jar : new File("plugins").listFiles((folder, name) -> name.endsWith(".jar"))) {
			jars.add(jar.toURI().toURL());
		}
		URLClassLoader loader = new URLClassLoader(jars.toArray(new URL[0]), Server.class.getClassLoader());
		Server server = new Server(loader, Collections.list(loader.findResources("plugin.yml")));
		BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = console.readLine()) != null;) {
			String[] player = line.split(": ", 2);
			server.dispatch(player.length == 2 ? new Player(player[0]) : System.out::println, player[player.length - 1]);
		}
		for (JavaPlugin plugin : server.plugins.values()) {
			plugin.onDisable();
		}
	}
}
