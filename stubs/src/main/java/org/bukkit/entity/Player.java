// Stand-in of the server API: a player, with what the plug-in and the stand-in server use.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

public class Player implements CommandSender {
    private final String name;
    private final PlayerInventory inventory = new PlayerInventory();
    private final List<String> messages = new ArrayList<String>();
    private Location location;
    private int level;
    private float exp;
    private int foodLevel = 20;
    private double health = 20;
    private boolean online = true;
    private boolean op;

    public Player(String name, Location location) {
        this.name = name;
        this.location = location;
    }

    public String getDisplayName() {
        return name;
    }

    public World getWorld() {
        return location.getWorld();
    }

    public Location getLocation() {
        // Returns the stored object, where Bukkit gives a new copy on each call.
        return location;
    }

    public boolean teleport(Location to) {
        // Always succeeds, unlike Bukkit, where a teleport can fail and return false.
        location = to;
        return true;
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public float getExp() {
        return exp;
    }

    public void setExp(float exp) {
        this.exp = exp;
    }

    public int getFoodLevel() {
        return foodLevel;
    }

    public void setFoodLevel(int foodLevel) {
        this.foodLevel = foodLevel;
    }

    public double getHealth() {
        return health;
    }

    public void setHealth(double health) {
        // No range check, unlike Bukkit, which throws for health outside 0 to the maximum.
        this.health = health;
    }

    public boolean isDead() {
        return health <= 0;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    @Override
    public boolean hasPermission(String name) {
        // Ignores the name; Bukkit checks each permission separately.
        return op;
    }

    public void playSound(Location at, Sound sound, float volume, float pitch) {
        System.out.println("[" + name + "] sound " + sound + " at " + at);
    }

    @Override
    public void sendMessage(String message) {
        System.out.println("[" + name + "] " + message);
        messages.add(message);
    }

    public List<String> getMessages() {
        return messages;
    }

    @Override
    public String toString() {
        return "Player{name=" + name + "}";
    }
}
