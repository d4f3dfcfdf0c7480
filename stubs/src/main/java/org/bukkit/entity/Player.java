// Stand-in for Bukkit's Player, whose game state the console and tests set directly.
package org.bukkit.entity;

import java.util.*;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Statistic;
import org.bukkit.World;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.command.CommandSender;
import org.bukkit.scoreboard.Scoreboard;

public class Player extends CommandSender {

    private final String name;
    private Scoreboard scoreboard = new Scoreboard();
    public final Location location = new Location();
    public final AttributeInstance maxHealth = new AttributeInstance();
    public final Map<Statistic, Integer> statistics = new EnumMap<>(Statistic.class);
    public final Map<String, Boolean> permissions = new HashMap<>();
    public double health = 20;
    public int ping;
    public boolean op;

    public Player(String name) {
        this.name = name;
    }

    /** From the name, so a restart finds the same player. */
    public UUID getUniqueId() {
        return UUID.nameUUIDFromBytes(name.getBytes());
    }

    public String getName() {
        return name;
    }

    public World getWorld() {
        return new World("world");
    }

    public Location getLocation() {
        return location;
    }

    public double getHealth() {
        return health;
    }

    /**
     * Ignores the argument and always gives the max-health instance, where Bukkit looks up the
     * named attribute.
     */
    public AttributeInstance getAttribute(Attribute attribute) {
        return maxHealth;
    }

    public int getStatistic(Statistic statistic) {
        return statistics.getOrDefault(statistic, 0);
    }

    public int getPing() {
        return ping;
    }

    @Override
    public boolean hasPermission(String permission) {
        Boolean set = permissions.get(permission);
        return set != null ? set : Bukkit.getPluginManager().permissionDefault(permission, op);
    }

    public Scoreboard getScoreboard() {
        return scoreboard;
    }

    public void setScoreboard(Scoreboard scoreboard) {
        this.scoreboard = scoreboard;
    }
}
