// Stand-in for Bukkit's Location.
package org.bukkit;

public class Location {

    /**
     * Bukkit keeps coordinates private; here public.
     */
    public double x, y, z;

    public int getBlockX() {
        return (int) Math.floor(x);
    }

    public int getBlockY() {
        return (int) Math.floor(y);
    }

    public int getBlockZ() {
        return (int) Math.floor(z);
    }
}
