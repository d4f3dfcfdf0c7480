// Stand-in for Bukkit's CommandSender, as the console: prints and keeps what it is sent.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class CommandSender {

    public final List<String> messages = new ArrayList<>();

    public boolean hasPermission(String permission) {
        return true;
    }

    public void sendMessage(String message) {
        messages.add(message);
        System.out.println((this instanceof Player p ? "[" + p.getName() + "] " : "") + ChatColor.stripColor(message));
    }
}
