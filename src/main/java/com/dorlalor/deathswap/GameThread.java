package com.dorlalor.deathswap;

import java.util.Random;

import org.bukkit.Bukkit;

public class GameThread implements Runnable {
    private Game game;
    private int ticksFromSwap = 0;


    public GameThread(Game g) {
        this.game = g;
    }

    public void run() {
        Random r = new Random();

        int res = r.nextInt(game.getPlugin().getConfig().getInt("max-swap-time"));
        if ((res == 1 && ticksFromSwap > game.getPlugin().getConfig().getInt("min-swap-time")) ||
                ticksFromSwap > game.getPlugin().getConfig().getInt("max-swap-time")) {
            game.swap();
            ticksFromSwap = 0;
        } else {
            ticksFromSwap++;
            String ticks = Integer.toString(ticksFromSwap);
            Bukkit.getLogger().info("tick | " + ticks + " | " + res);
        }
    }
}
