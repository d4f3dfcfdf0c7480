// Stand-in for Bukkit's Team.
package org.bukkit.scoreboard;

public class Team {

    String entry;
    String prefix = "";
    String suffix = "";

    /**
     * Holds one entry, replacing any earlier one; Bukkit teams hold many.
     */
    public void addEntry(String entry) {
        this.entry = entry;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }
}
