// Stand-in of the server API: 36 slots and four armour slots.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class PlayerInventory {
    private ItemStack[] contents = new ItemStack[36];
    private ItemStack helmet, chestplate, leggings, boots;

    public ItemStack[] getContents() {
        return contents.clone();
    }

    public void setContents(ItemStack[] items) {
        // Longer arrays are cut to 36 slots, where Bukkit throws.
        contents = Arrays.copyOf(items, 36);
    }

    public ItemStack getHelmet() {
        return helmet;
    }

    public void setHelmet(ItemStack item) {
        helmet = item;
    }

    public ItemStack getChestplate() {
        return chestplate;
    }

    public void setChestplate(ItemStack item) {
        chestplate = item;
    }

    public ItemStack getLeggings() {
        return leggings;
    }

    public void setLeggings(ItemStack item) {
        leggings = item;
    }

    public ItemStack getBoots() {
        return boots;
    }

    public void setBoots(ItemStack item) {
        boots = item;
    }

    public void clear() {
        contents = new ItemStack[36];
        helmet = chestplate = leggings = boots = null;
    }

    public void addItem(ItemStack... items) {
        for (ItemStack item : items) {
            // Unlike Bukkit, this does not merge into matching stacks and returns nothing, and an
            // item that finds no empty slot is silently lost.
            int slot = Arrays.asList(contents).indexOf(null);
            if (slot >= 0) {
                contents[slot] = item;
            }
        }
    }

    @Override
    public String toString() {
        List<ItemStack> items = new ArrayList<ItemStack>(Arrays.asList(contents));
        items.removeAll(Collections.singleton(null));
        return items + " armour " + Arrays.asList(helmet, chestplate, leggings, boots);
    }
}
