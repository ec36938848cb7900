// Stand-in of the server API: a flat world, grass up to y 64 where x >= 0, water up to y 62 where x < 0, air above.
package org.bukkit;

public final class World {
    private final String name;

    public World(String name) {
        this.name = name;
    }

    Material getBlockType(int x, int y) {
        if (x >= 0) {
            return y <= 64 ? Material.GRASS : Material.AIR;
        }
        return y <= 62 ? Material.WATER : Material.AIR;
    }

    public void playEffect(Location location, Effect effect, int data) {
        System.out.println("[" + name + "] effect " + effect + " at " + location);
    }

    @Override
    public String toString() {
        return name;
    }
}
