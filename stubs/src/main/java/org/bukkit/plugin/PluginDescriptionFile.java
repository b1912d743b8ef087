// Stand-in for Bukkit's PluginDescriptionFile: a plugin's plugin.yml.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.Collections;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class PluginDescriptionFile {
	private final Map<String, Object> yml;

	public PluginDescriptionFile(InputStream stream) {
		// Unlike Bukkit, a missing name or main is not rejected here.
		yml = new Yaml().load(stream);
	}

	public String getName() {
		return (String) yml.get("name");
	}

	public String getMain() {
		return (String) yml.get("main");
	}

	public Map<?, ?> getCommands() {
		return (Map<?, ?>) yml.getOrDefault("commands", Collections.emptyMap());
	}

	public String getFullName() {
		return getName() + " v" + yml.get("version");
	}
}
