// Stand-in for Bukkit's CommandSender: gets the messages of a command.
package org.bukkit.command;

public interface CommandSender {
	void sendMessage(String message);
}
