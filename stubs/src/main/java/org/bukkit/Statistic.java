// Stand-in for Bukkit's Statistic.
package org.bukkit;

public enum Statistic {
    DEATHS, PLAYER_KILLS
}
