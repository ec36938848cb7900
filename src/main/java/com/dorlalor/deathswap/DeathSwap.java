/*
 * Runs the DeathSwap plugin: it loads its YAML settings and translations, handles the /ds
 * subcommands and tracks the running two-player games. Games live in a map keyed by integer id,
 * and `last` is the id of the one game that may still be waiting for a second player. Joining
 * creates or fills that game, and filling it starts the game and advances `last`. Game and its
 * scheduled tasks call back here for config values, translated text, broadcasts, the shared
 * PlayerStateStorage and the games map, which Game edits to remove itself when it ends.
 */
package com.dorlalor.deathswap;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class DeathSwap extends JavaPlugin {
    /**
     * Keyed by each game's own id, so Game.endGame can remove its entry by that id.
     */
    private HashMap<Integer, Game> games = new HashMap<Integer, Game>();
    /**
     * Id for the next game to create or join; a finished pairing bumps it so the next joiner gets
     * a fresh id.
     */
    private Integer last = 0;
    private YamlConfiguration config;
    private YamlConfiguration translation;
    private File configFile;
    private File translationFile;

    private PlayerStateStorage inventoryStorage;

    /**
     * Fills the two YAML fields before any command runs; translate and getConfig read them without
     * checking for null.
     */
    public void onEnable() {
        inventoryStorage = new PlayerStateStorage();

        try {
            translationFile = new File(getDataFolder(), "translation.yml");
            translation = new YamlConfiguration();
            translation.load(translationFile);
        } catch (Exception ex) {
            // Fallback when the data-folder copy is missing or unreadable: create the folder,
            // parse the bundled resource as UTF-8, then copy it out so the next start finds a
            // file. It loads before it copies, so the in-memory translations are set even if the
            // copy fails, as it does when an invalid file already sits there, since Files.copy
            // does not overwrite by default.
            getLogger().info("no translation file" + ex.getMessage());
            try {
            translationFile.getParentFile().mkdirs();
            translation.load(new InputStreamReader(getResource("translation.yml"), StandardCharsets.UTF_8));
            Files.copy(getResource("translation.yml"), translationFile.toPath());
            } catch(IOException e) {
                getLogger().warning("cannot create translation file" + e.getMessage());
            } catch(InvalidConfigurationException f) {
                getLogger().warning("invalit translation file" + f.getMessage());
            }
        }
        try {
            configFile = new File(getDataFolder(), "config.yml");
            config = new YamlConfiguration();
            config.load(configFile);
        } catch (Exception ex) {
            // Same fallback as for translations: use the bundled config.yml and write a copy to
            // the data folder.
            getLogger().info("no config " + ex.getMessage());
            try {
                configFile.getParentFile().mkdirs();
                config.load(new InputStreamReader(getResource("config.yml"), StandardCharsets.UTF_8));
                Files.copy(getResource("config.yml"), configFile.toPath());
            } catch(IOException e) {
                getLogger().warning("cannot create config " + e.getMessage());
            } catch(InvalidConfigurationException f) {
                getLogger().warning("invalid config " + f.getMessage());
            }
        }
    }

    /**
     * Returning false for an unknown subcommand lets Bukkit show the command's usage text.
     */
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if(cmd.getName().equalsIgnoreCase("ds")) {
            if (args.length <= 0) {
                broadcast("DeathSwap v"+ getDescription().getVersion(), sender);
                return true;
            }

            if (args[0].equalsIgnoreCase("join")) {
                return commandHandlerJoin(sender);
            }

            if(args[0].equalsIgnoreCase("leave")) {
                return commandHandlerLeave(sender);
            }

            if(args[0].equalsIgnoreCase("swap")) {
                return commandHandlerSwap(sender);
            }

            if(args[0].equalsIgnoreCase("test")) {
                return commandHandlerTest(sender, args);
            }
        }
        return false;
    }

    /**
     * Only a player who is in no game may join, and anyone else gets "message-not-in-queue".
     * Example: with last = 0, the first joiner creates game 0. A second joiner in the same world
     * fills it, starts it and moves last to 1, so the third joiner creates game 1.
     */
    private boolean commandHandlerJoin(CommandSender sender) {
        if (sender instanceof Player && (getPlayerGame((Player) sender) == null)) {
            Player player = (Player) sender;

            // A new game is made when slot `last` is empty or holds a game that already has both
            // players.
            if (games.isEmpty() || !games.containsKey(last) || !games.get(last).isWaitingForPlayer()) {
                Game game = new Game(player, this, last);
                games.put(last, game);
                broadcast(player.getDisplayName() + " " + translate("announce-created-game"), null);
            } else if (games.get(last).isWaitingForPlayer()) {
                if (!games.get(last).getFirstPlayer().getWorld().equals(player.getWorld())) {
                    broadcast(translate("message-not-other-world"), player);
                } else {
                    // Compares display names, so a player can't pair with themselves.
                    if (!games.get(last).getFirstPlayer().getDisplayName().equals(player.getDisplayName())) {
                        games.get(last).setSecondPlayer(player);
                        broadcast(player.getDisplayName() + " " + translate("announce-joined-game") + " " +
                                games.get(last).getFirstPlayer().getDisplayName() + "!", null);
                        games.get(last).startGame();
                        last++;
                    } else {
                        broadcast(translate("message-not-with-yourself"), player);
                    }
                }
            } else {
                getLogger().warning("Unknown state.");
            }
        } else {
            sender.sendMessage(translate("message-not-in-queue"));
        }
        return true;
    }

    private boolean commandHandlerSwap(CommandSender sender) {
        if (sender instanceof Player) {
          Player player = (Player) sender;

          // Swapping is only allowed once both players are present.
          if (getPlayerGame(player) != null && !getPlayerGame(player).isWaitingForPlayer()) {
            getPlayerGame(player).swap();
          } else {
            sender.sendMessage(translate("message-only-in-game"));
          }
        } else {
          sender.sendMessage(translate("message-only-by-player"));
        }
        return true;
    }

    private boolean commandHandlerLeave(CommandSender sender) {
        if (sender instanceof Player) {
            Player player = (Player) sender;
            // Leaving is only accepted while the game still waits for a second player, and the
            // one-argument endGame then removes it from the map.
            if (getPlayerGame(player) != null && getPlayerGame(player).isWaitingForPlayer()) {
                getPlayerGame(player).endGame(player);
            } else {
                broadcast(translate("message-not-in-game"), player);
            }
        } else {
            broadcast(translate("message-only-by-player"), sender);
        }
        return true;
    }

    /**
     * Needs a player sender, a second argument and the deathswap.test permission, or it returns
     * false. "save" and "load" use the shared storage directly. "port" builds a Game that is never
     * added to the map, only to reuse its random-location search.
     */
    private boolean commandHandlerTest(CommandSender sender, String[] args) {
        if (!(sender instanceof Player) || args.length < 2 || !sender.hasPermission("deathswap.test")) {
            return false;
        }
        Player player = (Player) sender;
        getLogger().info(player.toString());

        if (args[1].equals("save")) {
            inventoryStorage.save(player);
        } else if (args[1].equals("load")) {
            inventoryStorage.load(player);
        } else if (args[1].equals("port")) {
            Game game = new Game(player, this, 1);
            player.teleport(game.getRandomLocation(player));
        }
        return true;
    }

    /**
     * Linear scan over all games, returning null when the player is in none; instanceof also rules
     * out a null second player in a waiting game.
     */
    private Game getPlayerGame(Player player) {
        for (Game game : games.values()) {
          if (game.getFirstPlayer() instanceof Player && game.getFirstPlayer().equals(player)) {
              return game;
          } else if (game.getSecondPlayer() instanceof Player) {
              if (game.getSecondPlayer().equals(player)) {
                  return game;
              }
          }
        }
        return null;
    }

    public int getMaxSwapTime() {
        return config.getInt("max-swap-time");
    }
    
    public HashMap getGames() {
        return this.games;
    }

    public PlayerStateStorage getInventoryStorage() {
        return inventoryStorage;
    }

    /**
     * Overrides JavaPlugin's config with the YamlConfiguration loaded in onEnable, so every reader
     * in the plugin sees that object.
     */
    @Override
    public YamlConfiguration getConfig() {
        return this.config;
    }

    /**
     * Writes the in-memory config back to the data-folder file and logs any failure instead of
     * throwing.
     */
    public void saveConfig() {
        try {
            config.save(configFile);
        } catch (Exception ex) {
            getLogger().warning(translate("error-cannot-save-config") + ex.getMessage());
        }
    }

    /**
     * Looks up "<language>.<param>" in translation.yml, where the config key "translation" names
     * the language section.
     */
    public String translate(String param) {
        return translation.getString(this.config.getString("translation") + "." + param);
    }

    /**
     * A null sender sends the message to the whole server; otherwise only that sender gets it.
     */
    public void broadcast(String message, CommandSender sender) {
        if(sender == null) {
            this.getServer().broadcastMessage(ChatColor.DARK_PURPLE + message);
        } else {
            sender.sendMessage(ChatColor.DARK_PURPLE + message);
        }
    }
}
