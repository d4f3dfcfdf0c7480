/*
 * Handles /asb by passing "toggle" and "reload" to the plugin after permission checks, and prints
 * usage when no argument or any other word is given. Every branch returns true, so Bukkit never
 * falls back to the command's registered usage text.
 */
package com.ixbelia.asb.commands;

import com.ixbelia.asb.AdvancedScoreboardPlugin;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class AsbCommand implements CommandExecutor {

    private final AdvancedScoreboardPlugin plugin;

    public AsbCommand(AdvancedScoreboardPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (args.length == 0) {
            sender.sendMessage("§7/asb toggle §f- show/hide your scoreboard");
            sender.sendMessage("§7/asb reload §f- reload the config");
            return true;
        }

        // Lowercasing makes subcommands case-insensitive, so "TOGGLE" works too.
        switch (args[0].toLowerCase()) {
            case "toggle" -> {
                // Toggle acts on the sender's own board, so the console and other non-player
                // senders are refused.
                if (!(sender instanceof Player p)) {
                    sender.sendMessage("§cPlayers only.");
                    return true;
                }
                if (!p.hasPermission("asb.toggle")) {
                    p.sendMessage("§cYou don't have permission.");
                    return true;
                }
                plugin.toggle(p);
                return true;
            }
            case "reload" -> {
                // Reload needs only the permission, so it also works from the console.
                if (!sender.hasPermission("asb.reload")) {
                    sender.sendMessage("§cYou don't have permission.");
                    return true;
                }
                plugin.reload();
                sender.sendMessage("§aAdvancedScoreboard reloaded.");
                return true;
            }
            default -> {
                sender.sendMessage("§7/asb toggle §f- show/hide your scoreboard");
                sender.sendMessage("§7/asb reload §f- reload the config");
                return true;
            }
        }
    }
}
