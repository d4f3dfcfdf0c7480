// Stand-in for Bukkit's AttributeInstance.
package org.bukkit.attribute;

public class AttributeInstance {

    public double value = 20;

    public double getValue() {
        return value;
    }
}
