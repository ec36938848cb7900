// Stand-in of the server API.
package org.bukkit;

import org.bukkit.block.Block;

public final class Location {
    private final World world;
    private final double x, y, z;

    public Location(World world, double x, double y, double z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public World getWorld() {
        return world;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public Block getBlock() {
        // Ignores z, unlike Bukkit, which uses x, y and z.
        return new Block(world.getBlockType((int) Math.floor(x), (int) Math.floor(y)));
    }

    @Override
    public String toString() {
        return world + " " + x + " " + y + " " + z;
    }
}
