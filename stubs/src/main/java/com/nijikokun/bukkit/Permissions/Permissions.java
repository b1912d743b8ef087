// Stand-in for the Permissions plugin: plugins/Permissions/users.properties gives a player a node.
package com.nijikokun.bukkit.Permissions;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class Permissions extends JavaPlugin {
	private final Properties users = new Properties();

	public void onEnable() {
		try (FileInputStream in = new FileInputStream(new File(getDataFolder(), "users.properties"))) {
			users.load(in);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public Permissions getHandler() {
		return this;
	}

	public boolean permission(Player player, String node) {
		// One exact node per player name, unlike the real plugin's groups and node lists.
		return node.equals(users.getProperty(player.getName()));
	}
}
