// Stand-in for the Bukkit/Paper server, its scheduler and scoreboard manager, with a console on stdin.
package org.bukkit;

import java.io.*;
import java.util.*;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scoreboard.Scoreboard;

public class Server {

    /** next[0] is the next tick to run at; a period of 0 runs once. */
    private record Task(Runnable run, long period, long[] next) {}

    private final Map<String, Player> players = new LinkedHashMap<>();
    private final List<Task> tasks = new ArrayList<>();
    private final PluginManager pluginManager = new PluginManager();
    private long now;
    public final double[] tps = {20, 20, 20};
    public final CommandSender console = new CommandSender();

    public Server(File folder) throws Exception {
        Bukkit.server = this;
        pluginManager.loadPlugins(new File(folder, "plugins"));
    }

    public Collection<Player> getOnlinePlayers() {
        return players.values();
    }

    public double[] getTPS() {
        return tps;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public Scoreboard getNewScoreboard() {
        return new Scoreboard();
    }

    public void runTaskLater(JavaPlugin plugin, Runnable task, long delay) {
        runTaskTimer(plugin, task, delay, 0);
    }

    /**
     * Ignores the plugin and returns nothing, so tasks cannot be cancelled and keep running after
     * their plugin is disabled; Bukkit returns a BukkitTask and cancels a plugin's tasks on
     * disable.
     */
    public void runTaskTimer(JavaPlugin plugin, Runnable task, long delay, long period) {
        tasks.add(new Task(task, period, new long[] {now + Math.max(1, delay)}));
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            now++;
            for (Task t : new ArrayList<>(tasks)) {
                if (t.next[0] > now) continue;
                if (t.period > 0) t.next[0] = now + t.period;
                else tasks.remove(t);
                t.run.run();
            }
        }
    }

    /**
     * Fires only PlayerJoinEvent, and a repeated name replaces the earlier player.
     */
    public Player join(String name) throws ReflectiveOperationException {
        Player player = new Player(name);
        players.put(name, player);
        pluginManager.callEvent(new PlayerJoinEvent(player));
        return player;
    }

    /**
     * Returns nothing, whereas Bukkit's dispatchCommand returns whether a command was found.
     */
    public void dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split("\\s+");
        Command c = pluginManager.getCommand(words[0].toLowerCase());
        if (c == null) sender.sendMessage("Unknown command: " + words[0]);
        else if (!c.executor.onCommand(sender, c, words[0], Arrays.copyOfRange(words, 1, words.length))) sender.sendMessage(c.usage);
    }

    public void shutdown() {
        pluginManager.disablePlugins();
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("."));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
            String[] words = line.trim().split(" ", 2);
            int colon = line.indexOf(": /");
            try {
                switch (words[0]) {
                    case "join" -> server.join(words[1]);
                    case "op" -> server.players.get(words[1]).op = true;
                    case "tick" -> server.tick(Integer.parseInt(words[1]));
                    case "board" -> {
                        List<String> sidebar = server.players.get(words[1]).getScoreboard().getSidebar();
                        System.out.println(sidebar == null ? "(no sidebar)" : ChatColor.stripColor(String.join("\n", sidebar)));
                    }
                    default -> server.dispatchCommand(colon > 0 ? server.players.get(line.substring(0, colon)) : server.console,
                            colon > 0 ? line.substring(colon + 3) : line);
                }
            } catch (Exception e) {
                System.out.println("Error: " + e);
            }
        }
        server.shutdown();
    }
}
