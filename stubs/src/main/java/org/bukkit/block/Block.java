// Stand-in of the server API.
package org.bukkit.block;

import org.bukkit.Material;

public final class Block {
    private final Material type;

    public Block(Material type) {
        this.type = type;
    }

    public Material getType() {
        return type;
    }

    public boolean isEmpty() {
        return type == Material.AIR;
    }

    public boolean isLiquid() {
        return type == Material.WATER;
    }

    public byte getLightFromSky() {
        // A fixed 15 or 0, unlike Bukkit's real sky light.
        return (byte) (isEmpty() ? 15 : 0);
    }
}
