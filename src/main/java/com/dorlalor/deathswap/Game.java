/*
 * Holds one duel between two players in the same world. A game is built with its first player,
 * waits until setSecondPlayer is called, and startGame then records each player's start location
 * and teleports both to random safe spots. It also saves their inventories into the plugin's
 * storage, resets them and schedules GameThread (random swaps) and DeathThread (end checks).
 * Either endGame stops those tasks, restores players and removes the game from the plugin's map by
 * id. The two-argument endGame relies on startGame having set the start locations and task ids.
 */
package com.dorlalor.deathswap;

import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class Game {
    private Player firstPlayer;
    private Player secondPlayer;
    private final DeathSwap plugin;
    private int id;
    /**
     * Scheduler task ids stored by startGame so that endGame can cancel the repeating tasks; they
     * stay 0 until then.
     */
    private int swapId = 0;
    private int checkId = 0;
    private Location firstPlayerStartLoc;
    private Location secondPlayerStartLoc;

    public Game(Player player, DeathSwap plugin, int id) {
        this.firstPlayer = player;
        this.plugin = plugin;
        this.id = id;
    }

    public Player getFirstPlayer() {
        return this.firstPlayer;
    }

    public Player getSecondPlayer() {
        return this.secondPlayer;
    }

    /**
     * True only when the first player is set and no second player has been set yet.
     */
    public boolean isWaitingForPlayer() {
        if (firstPlayer instanceof Player && secondPlayer == null) {
          return true;
        }
        return false;
    }

    public void setSecondPlayer(Player player) {
        this.secondPlayer = player;
    }

    /**
     * Does nothing unless both players are set. The start locations are captured before
     * teleporting so endGame can return players there. State is saved before the inventories are
     * cleared, so the saved copy holds the real items.
     */
    public void startGame() {
        if (this.firstPlayer != null && this.secondPlayer != null) {
            this.firstPlayerStartLoc = this.firstPlayer.getLocation();
            this.secondPlayerStartLoc = this.secondPlayer.getLocation();

            // Randomly chosen coords
            this.firstPlayer.teleport(getRandomLocation(firstPlayer));
            this.secondPlayer.teleport(getRandomLocation(secondPlayer));

            plugin.getInventoryStorage().save(this.firstPlayer);
            plugin.getInventoryStorage().save(this.secondPlayer);

            this.firstPlayer.getInventory().clear();
            this.secondPlayer.getInventory().clear();

            this.firstPlayer.setLevel(0);
            this.secondPlayer.setLevel(0);

            this.firstPlayer.setFoodLevel(20);
            this.secondPlayer.setFoodLevel(20);

            this.firstPlayer.setHealth(20);
            this.secondPlayer.setHealth(20);

            // GameThread runs every 20 ticks (one second) and DeathThread every tick, both on the
            // main thread.
            swapId = Bukkit.getScheduler().scheduleSyncRepeatingTask(this.plugin, new GameThread(this), 0L, 20L);
            checkId = Bukkit.getScheduler().scheduleSyncRepeatingTask(this.plugin, new DeathThread(this), 0L, 1L);
            plugin.broadcast(plugin.translate("message-game-start") + " " + firstPlayer.getDisplayName() + " vs " + secondPlayer.getDisplayName(), null);
        }
    }

    public void endGame(Player winner, Player loser) {
        Bukkit.getScheduler().cancelTask(this.swapId);
        Bukkit.getScheduler().cancelTask(this.checkId);

        this.firstPlayer.teleport(firstPlayerStartLoc);
        this.secondPlayer.teleport(secondPlayerStartLoc);

        // Inventories are restored before the emeralds are added, since load replaces the whole
        // inventory contents.
        plugin.getInventoryStorage().load(winner);
        plugin.getInventoryStorage().load(loser);

        winner.getInventory().addItem(new ItemStack(Material.EMERALD, plugin.getConfig().getInt("emeralds")));

        String winnerStr = winner.getDisplayName().toUpperCase();
        plugin.broadcast(plugin.translate("message-end-game-p1") + " " +
                this.firstPlayer.getDisplayName() + " vs " + this.secondPlayer.getDisplayName() + " " +
                plugin.translate("message-end-game-p2") + " " + winnerStr, null);
        plugin.getGames().remove(id);
    }

    /**
     * A waiting game has no start locations, saved state or tasks, so it is only announced and
     * removed. A running game is restored and cancelled much like the two-argument endGame, but it
     * names the ender and gives no emeralds.
     */
    public void endGame(Player ender) {
        if (isWaitingForPlayer()) {
            plugin.broadcast(plugin.translate("message-end-game-e1") + " " + ender.getDisplayName() + " " + plugin.translate("message-end-game-e2"), null);
            plugin.getGames().remove(this.id);
        } else {
            this.firstPlayer.teleport(firstPlayerStartLoc);
            this.secondPlayer.teleport(secondPlayerStartLoc);

            plugin.getInventoryStorage().load(this.firstPlayer);
            plugin.getInventoryStorage().load(this.secondPlayer);
            plugin.broadcast(plugin.translate("message-end-game-q1") + " " + ender.getDisplayName() + " " + plugin.translate("message-end-game-q2"), null);
            Bukkit.getScheduler().cancelTask(this.swapId);
            Bukkit.getScheduler().cancelTask(this.checkId);
            plugin.getGames().remove(this.id);
        }
    }

    /**
     * Both locations are read before either teleport, so each player lands exactly where the other
     * stood.
     */
    public void swap() {
        Location firstLocation = this.firstPlayer.getLocation();
        Location secondLocation = this.secondPlayer.getLocation();

        this.firstPlayer.teleport(secondLocation);
        this.secondPlayer.teleport(firstLocation);

        this.firstPlayer.playSound(secondLocation, Sound.ENDERMAN_TELEPORT, 1, 1);
        this.secondPlayer.playSound(firstLocation, Sound.ENDERMAN_TELEPORT, 1, 1);
        this.firstPlayer.getWorld().playEffect(this.firstPlayer.getLocation(), Effect.SMOKE, 5);
        this.secondPlayer.getWorld().playEffect(this.secondPlayer.getLocation(), Effect.SMOKE, 5);
    }

    /**
     * Draws each coordinate inclusively between the config's min and max. For x.min = 10 and x.max
     * = 20, nextInt(11) yields 0..10, so x falls in 10..20. Max must not be below min, since
     * nextInt needs a positive bound. It retries with fresh coordinates until the spot has two air
     * blocks on a solid, non-liquid block and sky light above 1.
     */
    public Location getRandomLocation(Player player) {
        Random random = new Random();
        YamlConfiguration config = plugin.getConfig();
        double x = config.getInt("spawn.x.min") + random.nextInt(config.getInt("spawn.x.max") - config.getInt("spawn.x.min") + 1);
        double y = config.getInt("spawn.y.min") + random.nextInt(config.getInt("spawn.y.max") - config.getInt("spawn.y.min") + 1);
        double z = config.getInt("spawn.z.min") + random.nextInt(config.getInt("spawn.z.max") - config.getInt("spawn.z.min") + 1);

        Location loc = new Location(player.getWorld(), x, y, z);
        Location locUpper = new Location(player.getWorld(), x, y+1, z);
        Location locLower = new Location(player.getWorld(), x, y-1, z);

        // Needs two free air blocks standing on solid ground under open sky
        if(!loc.getBlock().getType().equals(Material.AIR) ||
                !locUpper.getBlock().getType().equals(Material.AIR) ||
                locLower.getBlock().isEmpty() ||
                locLower.getBlock().isLiquid()) {
            return getRandomLocation(player);
        } else {
            if (loc.getBlock().getLightFromSky() > 1) {
                return loc;
            } else {
                return getRandomLocation(player);
            }
        }
    }

    public DeathSwap getPlugin() {
        return this.plugin;
    }
}
