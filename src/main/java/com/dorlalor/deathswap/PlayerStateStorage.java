/*
 * Keeps an in-memory snapshot of each player's inventory, armor, level and experience so a game
 * can clear them and restore them afterwards. A save must come before a load for the same player.
 * Nothing is removed after loading, and saving again under the same key overwrites the earlier
 * snapshot.
 */
package com.dorlalor.deathswap;

import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class PlayerStateStorage {
    /**
     * Each map is keyed by the Player's toString(), the same key that save and load build.
     */
    private HashMap<String, ItemStack[]> inventoryStorage = new HashMap<String, ItemStack[]>();
    private HashMap<String, ItemStack> helmetStorage = new HashMap<String, ItemStack>();
    private HashMap<String, ItemStack> leggingsStorage = new HashMap<String, ItemStack>();
    private HashMap<String, ItemStack> chestStorage = new HashMap<String, ItemStack>();
    private HashMap<String, ItemStack> bootsStorage = new HashMap<String, ItemStack>();
    private HashMap<String, Float> expStorage = new HashMap<String, Float>();
    private HashMap<String, Integer> levelStorage = new HashMap<String, Integer>();

    /**
     * Stores the array returned by getContents together with each armor slot, the level and the
     * experience.
     */
    public void save(Player player) {
        Bukkit.getLogger().info("Saving inventory for " + player.getDisplayName());
        String id = player.toString();
        PlayerInventory pi = player.getInventory();

        inventoryStorage.put(id, pi.getContents());
        helmetStorage.put(id, pi.getHelmet());
        bootsStorage.put(id, pi.getBoots());
        leggingsStorage.put(id, pi.getLeggings());
        chestStorage.put(id, pi.getChestplate());
        levelStorage.put(id, player.getLevel());
        expStorage.put(id, player.getExp());
      }

      /**
       * Writes back what save stored under the same key. The level and experience lookups are
       * unboxed, so a prior save for this player is required.
       */
      public void load(Player player) {
        Bukkit.getLogger().info("Loading inventory for " + player.getDisplayName());
        String id = player.toString();
        PlayerInventory pi = player.getInventory();

        pi.setContents(inventoryStorage.get(id));
        pi.setHelmet(helmetStorage.get(id));
        pi.setBoots(bootsStorage.get(id));
        pi.setChestplate(chestStorage.get(id));
        pi.setLeggings(leggingsStorage.get(id));
        
        player.setLevel(this.levelStorage.get(id));
        player.setExp(this.expStorage.get(id));
      }
}
