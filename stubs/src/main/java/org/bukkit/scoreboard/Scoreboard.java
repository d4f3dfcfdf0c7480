// Stand-in for Bukkit's Scoreboard, read back as a player sees it.
package org.bukkit.scoreboard;

import java.util.*;

public class Scoreboard {

    private final Map<String, Objective> objectives = new HashMap<>();
    private final Map<String, Team> teams = new HashMap<>();

    /**
     * Replaces an objective of the same name; Bukkit throws IllegalArgumentException for a
     * duplicate.
     */
    public Objective registerNewObjective(String name, String criteria, String displayName) {
        Objective objective = new Objective();
        objective.displayName = displayName;
        objectives.put(name, objective);
        return objective;
    }

    public Objective getObjective(String name) {
        return objectives.get(name);
    }

    /**
     * A duplicate team name also replaces silently, where Bukkit throws.
     */
    public Team registerNewTeam(String name) {
        teams.put(name, new Team());
        return teams.get(name);
    }

    public Team getTeam(String name) {
        return teams.get(name);
    }

    public void resetScores(String entry) {
        objectives.values().forEach(o -> o.scores.remove(entry));
    }

    /** Title and lines as shown, top score first; null without a sidebar. */
    public List<String> getSidebar() {
        Objective sidebar = objectives.values().stream().filter(o -> o.slot == DisplaySlot.SIDEBAR).findFirst().orElse(null);
        if (sidebar == null) return null;
        List<String> lines = new ArrayList<>(List.of(sidebar.displayName));
        sidebar.scores.entrySet().stream().sorted(Map.Entry.<String, Integer>comparingByValue().reversed())
                .forEach(score -> lines.add(teams.values().stream().filter(t -> score.getKey().equals(t.entry))
                        .map(t -> t.prefix + score.getKey() + t.suffix).findFirst().orElse(score.getKey())));
        return lines;
    }
}
