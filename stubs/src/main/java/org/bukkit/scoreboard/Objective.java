// Stand-in for Bukkit's Objective.
package org.bukkit.scoreboard;

import java.util.HashMap;
import java.util.Map;

public class Objective {

    final Map<String, Integer> scores = new HashMap<>();
    String displayName;
    DisplaySlot slot;

    /**
     * Only stores it; Bukkit also shows it there.
     */
    public void setDisplaySlot(DisplaySlot slot) {
        this.slot = slot;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public Score getScore(String entry) {
        return new Score(scores, entry);
    }
}
