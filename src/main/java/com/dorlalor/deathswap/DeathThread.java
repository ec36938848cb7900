/*
 * A once-per-tick check that ends the game as soon as either player is dead or offline, with the
 * other player as the winner.
 */
package com.dorlalor.deathswap;

public class DeathThread implements Runnable {

  private final Game game;

  public DeathThread(Game game) {
    this.game = game;
  }

  @Override
  public void run() {
    // The first player is checked first, so if both are out in the same tick the first one loses.
    if(game.getFirstPlayer().isDead() || !game.getFirstPlayer().isOnline()) {
      game.endGame(game.getSecondPlayer(), game.getFirstPlayer());
    } else if(game.getSecondPlayer().isDead() || !game.getSecondPlayer().isOnline()) {
      game.endGame(game.getFirstPlayer(), game.getSecondPlayer());
    }
  }
}
