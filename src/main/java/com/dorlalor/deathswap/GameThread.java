/*
 * Decides, once per scheduled run, whether the game's two players swap places now.
 */
package com.dorlalor.deathswap;

import java.util.Random;

import org.bukkit.Bukkit;

public class GameThread implements Runnable {
    private Game game;
    private int ticksFromSwap = 0;


    public GameThread(Game game) {
        this.game = game;
    }

    /**
     * roll is 0..max-swap-time-1, so after min-swap-time runs each run swaps with chance
     * 1/max-swap-time. For example, max 300 gives 1/300. Once ticksFromSwap passes max-swap-time
     * the swap is forced, so at most max-swap-time + 2 runs pass between swaps.
     */
    public void run() {
        Random random = new Random();

        int roll = random.nextInt(game.getPlugin().getConfig().getInt("max-swap-time"));
        if ((roll == 1 && ticksFromSwap > game.getPlugin().getConfig().getInt("min-swap-time")) ||
                ticksFromSwap > game.getPlugin().getConfig().getInt("max-swap-time")) {
            game.swap();
            ticksFromSwap = 0;
        } else {
            ticksFromSwap++;
            Bukkit.getLogger().info("tick | " + ticksFromSwap + " | " + roll);
        }
    }
}
