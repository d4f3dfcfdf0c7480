/*
 * Runs the plugin lifecycle: on enable it loads the set of players who hid their sidebar from
 * data.yml, creates the ScoreboardService, and starts a repeating task that refreshes each visible
 * player's board. Joins, the toggle command and shutdown all check the shared hidden set before
 * they show, update or clear a board through the service. When persist-toggles is on, the hidden
 * set is written back to data.yml after each toggle and on disable, so choices survive restarts.
 */
package com.ixbelia.asb;

import com.ixbelia.asb.commands.AsbCommand;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class AdvancedScoreboardPlugin extends JavaPlugin implements Listener {

    private ScoreboardService scoreboardService;
    /**
     * UUIDs of players who turned their sidebar off; the timer and the join handler skip these
     * players, and toggle clears their board.
     */
    private Set<UUID> hidden = new HashSet<>();
    private File dataFile;
    private FileConfiguration dataCfg;

    @Override
    public void onEnable() {
        saveDefaultConfig();
        // Loaded before the service and the timer exist, so players who are already hidden are not
        // shown a board on the first tick.
        loadData();
        this.scoreboardService = new ScoreboardService(this);

        getServer().getPluginManager().registerEvents(this, this);
        getCommand("asb").setExecutor(new AsbCommand(this));

        // Periodic updates
        long interval = getConfig().getLong("update-interval-ticks", 20L);
        // The first run comes one tick after enabling, and the period is clamped to at least one
        // tick, so a configured 0 or negative interval becomes 1.
        Bukkit.getScheduler().runTaskTimer(this, () -> {
            for (Player p : Bukkit.getOnlinePlayers()) {
                if (!isHidden(p.getUniqueId())) {
                    scoreboardService.update(p);
                }
            }
        }, 1L, Math.max(1L, interval));

        // Show to online players immediately
        boolean showOnJoin = getConfig().getBoolean("show-on-join", true);
        // Covers players who are already online when the plugin is enabled mid-session, since they
        // never fire a join event.
        for (Player p : Bukkit.getOnlinePlayers()) {
            if (showOnJoin && !isHidden(p.getUniqueId())) {
                scoreboardService.show(p);
            }
        }
    }

    @Override
    public void onDisable() {
        // Clear boards for everyone
        for (Player p : Bukkit.getOnlinePlayers()) {
            // Each board is replaced with an empty scoreboard so no sidebar stays on screen after
            // the plugin stops.
            scoreboardService.clear(p);
        }
        // As in toggle, data.yml is left alone unless persisting.
        if (getConfig().getBoolean("persist-toggles", true)) {
            saveData();
        }
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent e) {
        Player p = e.getPlayer();
        boolean showOnJoin = getConfig().getBoolean("show-on-join", true);
        if (showOnJoin && !isHidden(p.getUniqueId())) {
            // The board appears 20 ticks after joining; the hidden check is repeated inside the
            // task because the player may toggle during that wait.
            Bukkit.getScheduler().runTaskLater(this, () -> {
                if (!isHidden(p.getUniqueId())) {
                    scoreboardService.show(p);
                    scoreboardService.update(p);
                }
            }, 20L);
        }
    }

    public void reload() {
        reloadConfig();
        // Only the title and lines are re-read; existing boards keep their objective and pick up
        // the new text on their next update, while the timer interval is read only at enable.
        scoreboardService.reloadFromConfig();
    }

    public void toggle(Player p) {
        UUID id = p.getUniqueId();
        // Showing builds a fresh board; hiding swaps in an empty scoreboard and drops the stored
        // board, and since the timer skips hidden players the board is not recreated.
        if (isHidden(id)) {
            hidden.remove(id);
            scoreboardService.show(p);
            p.sendMessage("§aScoreboard shown.");
        } else {
            hidden.add(id);
            scoreboardService.clear(p);
            p.sendMessage("§cScoreboard hidden.");
        }
        if (getConfig().getBoolean("persist-toggles", true)) {
            saveData();
        }
    }

    public boolean isHidden(UUID id) {
        return hidden.contains(id);
    }

    private void loadData() {
        dataFile = new File(getDataFolder(), "data.yml");
        if (!dataFile.exists()) {
            try {
                getDataFolder().mkdirs();
                // A missing file is created empty, so the load below finds no hidden entries.
                dataFile.createNewFile();
            } catch (IOException e) {
                getLogger().warning("Failed creating data.yml: " + e.getMessage());
            }
        }
        this.dataCfg = YamlConfiguration.loadConfiguration(dataFile);
        // With persist-toggles off, saved entries are ignored and every player starts visible.
        if (getConfig().getBoolean("persist-toggles", true)) {
            for (String key : dataCfg.getStringList("hidden")) {
                try {
                    // Entries that are not valid UUIDs are skipped silently.
                    hidden.add(UUID.fromString(key));
                } catch (IllegalArgumentException ignored) {}
            }
        }
    }

    public void saveData() {
        // Returns without writing if loadData has not run yet.
        if (dataCfg == null) return;
        dataCfg.set("hidden", hidden.stream().map(UUID::toString).toList());
        try {
            dataCfg.save(dataFile);
        } catch (IOException e) {
            getLogger().warning("Failed saving data.yml: " + e.getMessage());
        }
    }

    public ScoreboardService getScoreboardService() {
        return scoreboardService;
    }
}
