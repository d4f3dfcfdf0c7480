/*
 * Drives the AdvancedScoreboard plugin end to end through the in-process Server. Each test writes
 * config.yml or data.yml into a fresh plugin folder, starts a server that loads and enables the
 * plugins, joins players, advances ticks, dispatches commands and reads sidebars back. Tests share
 * the server field, so start must run first. Calling start again builds a new server over the same
 * folder to check what survives a restart.
 */
package com.ixbelia.asb;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.*;
import java.util.List;

import org.bukkit.*;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AdvancedScoreboardTest {

    @TempDir
    Path dir;
    Server server;

    /**
     * Matches the data folder PluginManager gives a plugin named AdvancedScoreboard;
     * createDirectories also succeeds when it already exists.
     */
    Path file(String name) throws Exception {
        return Files.createDirectories(dir.resolve("plugins/AdvancedScoreboard")).resolve(name);
    }

    /**
     * A null config leaves any config.yml already in the folder untouched.
     */
    Player start(String config, String player) throws Exception {
        if (config != null) Files.writeString(file("config.yml"), config);
        server = new Server(dir.toFile());
        return server.join(player);
    }

    /**
     * Null without a sidebar, else the title then the lines from highest score down, with § codes
     * removed.
     */
    static List<String> board(Player p) {
        List<String> lines = p.getScoreboard().getSidebar();
        return lines == null ? null : lines.stream().map(ChatColor::stripColor).toList();
    }

    static String last(CommandSender sender) {
        return sender.messages.get(sender.messages.size() - 1);
    }

    @Test
    void enableWritesConfigAndShowsOnlinePlayersAtOnce() throws Exception {
        Player steve = start(null, "Steve");
        var plugin = server.getPluginManager().getPlugin("AdvancedScoreboard");
        // setEnabled ignores an unchanged state, so disabling first makes onEnable run again.
        plugin.setEnabled(false);
        plugin.setEnabled(true);
        assertEquals("Player: Steve", board(steve).get(1));
    }

    @Test
    void joinShowsBoardAfterTwentyTicksNotToHiddenOnesAndSkipsBadData() throws Exception {
        // A Player's UUID comes from its name, so this entry matches the Alex who joins later; the
        // nonsense entry must not stop loading.
        Files.writeString(file("data.yml"), "hidden: [nonsense, " + new Player("Alex").getUniqueId() + "]");
        // The 100-tick interval keeps periodic updates out of these 21 ticks, so only the join can
        // show Steve's board.
        Player alex = start("update-interval-ticks: 100", "Alex");
        server.tick(1);
        Player steve = server.join("Steve");
        // Steve has no board 19 ticks after joining; the twentieth tick shows it.
        server.tick(19);
        assertNull(board(steve));
        server.tick(1);
        assertEquals(List.of("Scoreboard"), board(steve));
        assertNull(board(alex));
    }

    @Test
    void timerUpdatesEveryIntervalAndSkipsHiddenPlayers() throws Exception {
        Player steve = start("update-interval-ticks: 40\nlines: ['{x}']", "Steve");
        Player alex = server.join("Alex");
        server.tick(20);
        server.dispatchCommand(alex, "asb toggle");
        // Block X is floor(-0.5) = -1, where an int cast would give 0.
        steve.location.x = -0.5;
        server.tick(20);
        // Tick 40 still shows the join-time value; the next update lands by tick 41.
        assertEquals("0", board(steve).get(1));
        server.tick(1);
        assertEquals("-1", board(steve).get(1));
        assertNull(board(alex));
    }

    @Test
    void toggleHidesAndShowsAndPersistsOnlyWhenAsked() throws Exception {
        Player steve = start(null, "Steve");
        server.tick(20);
        server.dispatchCommand(steve, "asb toggle");
        assertNull(board(steve));
        assertEquals("§cScoreboard hidden.", last(steve));
        server.shutdown();
        // 25 ticks passes the join delay, so a missing board means the hidden state was saved and
        // reloaded.
        steve = start(null, "Steve");
        server.tick(25);
        assertNull(board(steve));
        server.dispatchCommand(steve, "asb toggle");
        assertEquals("§aScoreboard shown.", last(steve));
        assertNotNull(board(steve));
        // With persist-toggles false, Steve's toggle must leave data.yml listing nobody.
        steve = start("persist-toggles: false", "Steve");
        server.dispatchCommand(steve, "asb toggle");
        assertEquals("hidden: []\n", Files.readString(file("data.yml")));
    }

    @Test
    void reloadFromConsoleOnlyWithPermission() throws Exception {
        Player steve = start("title: Old\nlines: [a, c]", "Steve");
        // The new config is on disk before the refused reload, so the unchanged board proves
        // nothing was reloaded.
        Files.writeString(file("config.yml"), "title: '&bNew {player}'\nlines: [b]");
        server.dispatchCommand(steve, "asb reload");
        assertEquals("§cYou don't have permission.", last(steve));
        server.tick(20);
        assertEquals(List.of("Old", "a", "c"), board(steve));
        server.dispatchCommand(server.console, "asb reload");
        assertEquals("§aAdvancedScoreboard reloaded.", last(server.console));
        server.tick(20);
        assertEquals(List.of("New Steve", "b"), board(steve));
    }

    @Test
    void usageAndRefusals() throws Exception {
        Player steve = start(null, "Steve");
        server.dispatchCommand(steve, "asb");
        // dispatchCommand lowercases the command word, so ASB finds asb; an unknown argument
        // repeats the two no-argument messages.
        server.dispatchCommand(steve, "ASB other");
        assertEquals(steve.messages.subList(0, 2), steve.messages.subList(2, 4));
        assertEquals("§7/asb reload §f- reload the config", last(steve));
        server.dispatchCommand(server.console, "asb toggle");
        assertEquals("§cPlayers only.", last(server.console));
        // An explicit false overrides the permission default that lets Steve toggle in the other
        // tests.
        steve.permissions.put("asb.toggle", false);
        server.dispatchCommand(steve, "asb toggle");
        assertEquals("§cYou don't have permission.", last(steve));
    }

    @Test
    void disableClearsEveryBoardAndSavesData() throws Exception {
        Player steve = start(null, "Steve");
        Player alex = server.join("Alex");
        server.tick(20);
        // Deleting the file shows that data.yml is written again on disable.
        Files.delete(file("data.yml"));
        server.shutdown();
        assertNull(board(steve));
        assertNull(board(alex));
        assertEquals("hidden: []\n", Files.readString(file("data.yml")));
    }

    @Test
    void linesAreColouredSplitPastThirtyTwoCappedAtFifteenAndScoredDownwards() throws Exception {
        String x = "x".repeat(28);
        Player steve = start("lines: ['&aL1', '&a&l" + x + "yy', 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16]", "Steve");
        server.tick(20);
        List<String> raw = steve.getScoreboard().getSidebar();
        // Title plus 15 lines: the sixteenth configured line is dropped.
        assertEquals(16, raw.size());
        assertEquals("§aL1§0", raw.get(1));
        // The 34-character line splits after §a§l plus 28 x, its 32nd character; then come the
        // entry §1 and the carried colours §a§l before yy.
        assertEquals("§a§l" + x + "§1§a§lyy", raw.get(2));
        assertEquals("15", board(steve).get(15));
    }

    @Test
    void placeholdersFillInGameValues() throws Exception {
        Player steve = start("lines: ['{health}/{max_health} {online}', '{deaths} {kills} {ping}', '{tps_1m} {tps_5m}',"
                + " '%player_name%']", "Steve");
        server.join("Alex");
        steve.health = 6.5;
        steve.maxHealth.value = 30;
        steve.statistics.put(Statistic.DEATHS, 2);
        steve.statistics.put(Statistic.PLAYER_KILLS, 3);
        steve.ping = 42;
        // 20.4 shows as 20.00, so TPS above 20 is capped; 19.987 rounds to 19.99.
        server.tps[0] = 20.4;
        server.tps[1] = 19.987;
        server.tick(20);
        // Health 6.5 shows as 7, and online counts both Steve and Alex.
        assertEquals(List.of("Scoreboard", "7/30 2", "2 3 42", "20.00 19.99", "Steve"), board(steve));
    }
}
