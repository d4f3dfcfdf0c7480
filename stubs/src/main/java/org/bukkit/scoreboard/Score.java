// Stand-in for Bukkit's Score.
package org.bukkit.scoreboard;

import java.util.Map;

public record Score(Map<String, Integer> scores, String entry) {

    /**
     * Skips Bukkit's unregistered-objective check.
     */
    public void setScore(int score) {
        scores.put(entry, score);
    }
}
