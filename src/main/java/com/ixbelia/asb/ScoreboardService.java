/*
 * Builds and refreshes a per-player sidebar from the configured title and lines. Each line is
 * drawn by a team named "L" plus its index, whose prefix and suffix carry the text, while one of
 * fifteen distinct colour-code entries holds the line's score, so a line's text can change without
 * its entry changing. Boards are kept per player UUID: show and update create one when it is
 * missing, clear drops it, and update rewrites the title and lines in place on each tick. Line
 * text goes through colour translation, then the built-in tokens, then PlaceholderAPI when that
 * plugin is enabled.
 */
package com.ixbelia.asb;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Statistic;
import org.bukkit.attribute.Attribute;
import org.bukkit.entity.Player;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.Team;

public class ScoreboardService {

    private final AdvancedScoreboardPlugin plugin;

    private final List<String> rawLines = new ArrayList<>();
    private String title;

    /**
     * One board per displayed player; entries leave this map only through clear.
     */
    private final Map<UUID, Scoreboard> boards = new HashMap<>();
    /**
     * Each string renders invisibly but is unique, so each one can act as a separate sidebar row;
     * the array length caps the sidebar at 15 lines.
     */
    private static final String[] ENTRIES = new String[] {
            "§0", "§1", "§2", "§3", "§4", "§5", "§6", "§7",
            "§8", "§9", "§a", "§b", "§c", "§d", "§e"
    };

    public ScoreboardService(AdvancedScoreboardPlugin plugin) {
        this.plugin = plugin;
        // Loads the title and lines before any board can be built.
        reloadFromConfig();
    }

    public void reloadFromConfig() {
        title = color(plugin.getConfig().getString("title", "&a&lScoreboard"));
        rawLines.clear();
        rawLines.addAll(plugin.getConfig().getStringList("lines"));
    }

    public void show(Player p) {
        // Always builds a new board, replacing any stored one for this player.
        Scoreboard board = createBoard(p);
        p.setScoreboard(board);
    }

    public void clear(Player p) {
        p.setScoreboard(Bukkit.getScoreboardManager().getNewScoreboard());
        boards.remove(p.getUniqueId());
    }

    public void update(Player p) {
        Scoreboard board = boards.get(p.getUniqueId());
        if (board == null) {
            board = createBoard(p);
            p.setScoreboard(board);
        }

        Objective obj = board.getObjective("asb");
        // A board without the "asb" objective is left as it is.
        if (obj == null) {
            return;
        }

        // Title
        obj.setDisplayName(applyPlaceholders(p, title));

        // Lines (max 15 due to entry repertoire)
        int max = Math.min(rawLines.size(), ENTRIES.length);
        // Scores count down so the first configured line gets the highest score and sits at the
        // top: with 3 lines the scores are 3, 2, 1, and with 20 lines only the first 15 are used,
        // scored 15 down to 1.
        int score = max;
        for (int i = 0; i < max; i++) {
            String processed = applyPlaceholders(p, color(rawLines.get(i)));
            setLine(board, obj, i, processed, score);
            score--;
        }
        // Lines dropped by a reload lose their score and so leave the sidebar.
        for (int i = max; i < ENTRIES.length; i++) {
            board.resetScores(ENTRIES[i]);
        }
    }

    private Scoreboard createBoard(Player p) {
        Scoreboard board = Bukkit.getScoreboardManager().getNewScoreboard();
        Objective obj = board.registerNewObjective("asb", "dummy", applyPlaceholders(p, title));
        obj.setDisplaySlot(DisplaySlot.SIDEBAR);

        int max = Math.min(rawLines.size(), ENTRIES.length);
        int score = max;
        for (int i = 0; i < max; i++) {
            String processed = applyPlaceholders(p, color(rawLines.get(i)));
            setLine(board, obj, i, processed, score);
            score--;
        }
        boards.put(p.getUniqueId(), board);
        return board;
    }

    private void setLine(Scoreboard board, Objective obj, int index, String text, int score) {
        if (index >= ENTRIES.length) return;
        String entry = ENTRIES[index];

        Team team = board.getTeam("L" + index);
        // Teams are reused across updates, so after creation only the prefix and suffix change.
        if (team == null) {
            team = board.registerNewTeam("L" + index);
            team.addEntry(entry); // entry is added only once, when the team is created
        }

        // Split into prefix + suffix (max 64 chars)
        String[] parts = splitForTeam(text);
        team.setPrefix(parts[0]);
        team.setSuffix(parts[1]);

        // Ensure score set (teams don't change score)
        obj.getScore(entry).setScore(score);
    }

    private String[] splitForTeam(String text) {
        if (text == null) text = "";
        // Text of 32 characters or fewer fits in the prefix alone, with an empty suffix.
        if (text.length() <= 32) {
            return new String[] { text, "" };
        }
        int cut = Math.min(32, text.length());
        // A § stays with its code in the suffix.
        if (text.charAt(cut - 1) == '§') cut--;
        String prefix = text.substring(0, cut);
        String suffix = text.substring(cut);

        // Preserve color continuation if needed
        ChatColor last = ChatColor.getLastColors(prefix).isEmpty()
                ? ChatColor.RESET
                : ChatColor.getByChar(ChatColor.getLastColors(prefix).replace("§", "").replace("&", ""));
        // The prefix's trailing colour codes are put in front of the suffix so the second half
        // starts in the same colour the first half ended with.
        if (last != null) {
            suffix = ChatColor.getLastColors(prefix) + suffix;
        }
        // Cap prefix and suffix at 64 chars
        if (prefix.length() > 64) prefix = prefix.substring(0, 64);
        if (suffix.length() > 64) suffix = suffix.substring(0, 64);
        return new String[] { prefix, suffix };
    }

    private String color(String s) {
        if (s == null) return "";
        // Converts & codes to the § form, so "&aHi" becomes "§aHi"; null becomes an empty string.
        return ChatColor.translateAlternateColorCodes('&', s);
    }

    private String applyPlaceholders(Player p, String s) {
        if (s == null) return "";
        // Built-ins
        s = s.replace("{player}", p.getName());
        s = s.replace("{world}", p.getWorld().getName());
        s = s.replace("{x}", String.valueOf(p.getLocation().getBlockX()));
        s = s.replace("{y}", String.valueOf(p.getLocation().getBlockY()));
        s = s.replace("{z}", String.valueOf(p.getLocation().getBlockZ()));
        // Health is clamped at 0 and rounded up, so 7.5 shows as 8; max health falls back to 20
        // when the attribute is missing.
        double health = Math.max(0, p.getHealth());
        double maxHealth = p.getAttribute(Attribute.GENERIC_MAX_HEALTH) != null
                ? p.getAttribute(Attribute.GENERIC_MAX_HEALTH).getValue()
                : 20.0;
        s = s.replace("{health}", String.valueOf((int) Math.ceil(health)));
        s = s.replace("{max_health}", String.valueOf((int) Math.ceil(maxHealth)));
        int online = Bukkit.getOnlinePlayers().size();
        s = s.replace("{online}", String.valueOf(online));

        // Stats
        int deaths = p.getStatistic(Statistic.DEATHS);
        int kills = p.getStatistic(Statistic.PLAYER_KILLS);
        s = s.replace("{deaths}", String.valueOf(deaths));
        s = s.replace("{kills}", String.valueOf(kills));

        // Ping
        int ping = 0;
        // If the ping call fails, {ping} shows 0.
        try {
            ping = p.getPing();
        } catch (Throwable ignored) {}
        s = s.replace("{ping}", String.valueOf(ping));

        // TPS (Paper)
        try {
            // getTPS is a Paper method; when it throws, the three tokens become "?", and if fewer
            // than three values come back the tokens stay as written.
            double[] tps = Bukkit.getServer().getTPS();
            if (tps.length >= 3) {
                s = s.replace("{tps_1m}", fmtTps(tps[0]));
                s = s.replace("{tps_5m}", fmtTps(tps[1]));
                s = s.replace("{tps_15m}", fmtTps(tps[2]));
            }
        } catch (Throwable ignored) {
            s = s.replace("{tps_1m}", "?").replace("{tps_5m}", "?").replace("{tps_15m}", "?");
        }

        // PlaceholderAPI (optional)
        if (Bukkit.getPluginManager().isPluginEnabled("PlaceholderAPI")) {
            try {
                s = PlaceholderAPI.setPlaceholders(p, s);
            } catch (Throwable ignored) {}
        }
        return s;
    }

    private String fmtTps(double t) {
        // Values are capped at 20, so 20.03 prints as "20.00"; Locale.US keeps a dot as the
        // decimal separator.
        double capped = Math.min(20.0, t);
        return String.format(Locale.US, "%.2f", capped);
    }
}
