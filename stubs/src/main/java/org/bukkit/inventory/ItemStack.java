// Stand-in of the server API.
package org.bukkit.inventory;

import org.bukkit.Material;

/**
 * Lacks Bukkit's equals, so stacks compare by identity.
 */
public final class ItemStack {
    private final Material type;
    private final int amount;

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    @Override
    public String toString() {
        return type + " x " + amount;
    }
}
