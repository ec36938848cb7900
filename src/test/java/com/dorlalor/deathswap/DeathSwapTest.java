/*
 * Drives the DeathSwap plug-in end to end on StandInServer. Before each test, a new server loads
 * the plug-in into a temporary plugins folder and joins alice and bob. Tests then type console
 * lines as the players' actions. A reply is the last message the console or a player got, and it
 * is checked against plugin.translate of a key rather than against fixed wording. Game time moves
 * only when ticks steps the scheduler, and places are compared as Location strings.
 */
package com.dorlalor.deathswap;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

import standin.StandInServer;

class DeathSwapTest {
    /**
     * The server's plugins folder, new for each test; the plug-in's data folder, DeathSwap, goes
     * under it.
     */
    @TempDir
    File plugins;
    private StandInServer server;
    private DeathSwap plugin;

    @BeforeEach
    void start() throws Exception {
        // A new server also becomes Bukkit's static server, so calling start() again mid-test
        // reloads the plug-in with fresh players and a fresh scheduler but keeps the files in the
        // plugins folder.
        server = new StandInServer();
        plugin = (DeathSwap) server.load(getClass().getClassLoader(), plugins);
        // Join order sets the spawn x: alice at 0.5 and bob at 10.5, both at y 65 in world, above
        // grass.
        server.line("join alice");
        server.line("join bob");
    }

    private String answer(String line) {
        List<String> sent = new ArrayList<String>();
        // Slash lines come from the console: dispatch passes replies to sent, and if there are
        // none the get below throws IndexOutOfBoundsException.
        if (line.startsWith("/")) {
            server.dispatch(sent::add, line);
        } else {
            server.line(line);
            // The first word names the player; that player's list also receives broadcasts, so the
            // last entry may be one.
            sent = server.player(line.split(" ")[0]).getMessages();
        }
        return sent.get(sent.size() - 1);
    }

    private void assertAnswer(String key, String line) {
        // endsWith allows any prefix before the translated text; the line itself is the failure
        // message.
        assertTrue(answer(line).endsWith(plugin.translate(key)), line);
    }

    private void startGame() {
        server.line("alice /ds join");
        server.line("bob /ds join");
    }

    /**
     * Twenty scheduler ticks make one second, since StandInServer's main loop runs one tick every
     * 50 ms.
     */
    private void ticks(int count) {
        for (int i = 0; i < count; i++) {
            server.getScheduler().tick();
        }
    }

    private String where(String name) {
        // The string is the world followed by x, y and z, so equal strings mean the same world and
        // spot.
        return server.player(name).getLocation().toString();
    }

    private static Block block(Location at, int up) {
        return new Location(at.getWorld(), at.getX(), at.getY() + up, at.getZ()).getBlock();
    }

    private static void assertSafeSpot(Player player) {
        Location at = player.getLocation();
        assertEquals(Material.AIR, block(at, 0).getType());
        assertEquals(Material.AIR, block(at, 1).getType());
        assertFalse(block(at, -1).isEmpty() || block(at, -1).isLiquid(), at.toString());
    }

    @Test
    void firstStartWritesResourcesAndNextStartReadsTheEditedOnes() throws Exception {
        // config.yml exists because the @BeforeEach start wrote it; once every ': en' becomes ':
        // xx' and an xx section is appended to translation.yml, the restart must answer with that
        // text.
        Path config = plugins.toPath().resolve("DeathSwap/config.yml");
        Files.write(config, new String(Files.readAllBytes(config), "UTF-8").replace(": en", ": xx").getBytes("UTF-8"));
        Files.write(config.resolveSibling("translation.yml"), "xx:\n  message-only-in-game: nur\n".getBytes("UTF-8"),
                StandardOpenOption.APPEND);
        start();
        assertEquals("nur", answer("alice /ds swap"));
        // The unclosed bracket makes the config invalid YAML; after this restart the reply only
        // needs to end with whatever plugin.translate now gives.
        Files.write(config, "translation: [".getBytes("UTF-8"));
        start();
        assertAnswer("message-only-in-game", "alice /ds swap");
    }

    @Test
    void dsAnswersTheVersion() {
        assertTrue(answer("alice /ds").endsWith("DeathSwap v" + plugin.getDescription().getVersion()));
        assertTrue(answer("/ds").endsWith("DeathSwap v" + plugin.getDescription().getVersion()));
    }

    @Test
    void secondJoinStartsTheGame() {
        // These are set before joining so the checks below can see the game reset them: an empty
        // inventory, level 0, food 20, and bob's health back from 0 to 20.
        server.line("give alice grass 3");
        server.line("xp bob 4");
        server.line("kill bob");
        assertAnswer("announce-created-game", "alice /ds join");
        server.line("bob /ds join");
        for (String name : new String[] {"alice", "bob"}) {
            Player player = server.player(name);
            assertEquals("[] armour [null, null, null, null]", player.getInventory().toString());
            assertEquals(0, player.getLevel());
            assertEquals(20, player.getFoodLevel());
            assertEquals(20, player.getHealth());
            assertSafeSpot(player);
        }
    }

    @Test
    void leaveCancelsTheWaitingGame() {
        server.line("alice /ds join");
        assertAnswer("message-end-game-e2", "alice /ds leave");
        assertAnswer("announce-created-game", "alice /ds join");
    }

    @Test
    void swapExchangesPlaces() {
        startGame();
        String alice = where("alice");
        String bob = where("bob");
        server.line("bob /ds swap");
        assertEquals(bob, where("alice"));
        assertEquals(alice, where("bob"));
    }

    @Test
    void timerSwapsOncePastTheMaxSwapTime() {
        // Both bounds are 3 seconds: after 60 ticks, exactly 3 seconds, no swap is expected yet,
        // and by 100 ticks one is.
        plugin.getConfig().set("min-swap-time", 3);
        plugin.getConfig().set("max-swap-time", 3);
        startGame();
        String alice = where("alice");
        ticks(60);
        assertEquals(alice, where("alice"));
        ticks(40);
        assertEquals(alice, where("bob"));
    }

    @ParameterizedTest
    @ValueSource(strings = {"kill bob", "quit bob"})
    void theEndReturnsBothAndPaysTheWinner(String ending) {
        server.line("give alice grass 3");
        server.line("xp bob 7");
        // The reference is kept now because quit removes bob from the server's map, after which
        // server.player gives null.
        Player bob = server.player("bob");
        // Taken before startGame, because the end must bring both players back to these spots.
        String alice = where("alice");
        String bobStood = where("bob");
        startGame();
        server.line(ending);
        ticks(1);
        assertEquals(alice, where("alice"));
        assertEquals(bobStood, bob.getLocation().toString());
        // Alice, the one left, keeps her grass and gains the configured emeralds; bob gets his
        // level 7 back.
        assertEquals("[GRASS x 3, EMERALD x " + plugin.getConfig().getInt("emeralds") + "] armour [null, null, null, null]",
                server.player("alice").getInventory().toString());
        assertEquals(7, bob.getLevel());
        assertTrue(plugin.getGames().isEmpty());
        List<String> sent = server.player("alice").getMessages();
        assertTrue(sent.get(sent.size() - 1).endsWith(plugin.translate("message-end-game-p2") + " ALICE"));
    }

    @Test
    void testCommandsSaveLoadAndPort() {
        // Before op the reply is the usage string, which dispatch sends only when onCommand
        // returns false.
        assertEquals("/ds [join|leave|swap]", answer("alice /ds test save"));
        server.line("op alice");
        server.line("give alice grass 2");
        server.line("xp alice 3");
        // Snapshot of 2 grass and level 3; load must undo the emerald and level 9 added next.
        server.line("alice /ds test save");
        server.line("give alice emerald 1");
        server.line("xp alice 9");
        server.line("alice /ds test load");
        assertEquals("[GRASS x 2] armour [null, null, null, null]", server.player("alice").getInventory().toString());
        assertEquals(3, server.player("alice").getLevel());
        server.line("alice /ds test port");
        assertSafeSpot(server.player("alice"));
    }

    @Test
    void saveConfigWritesTheChangedConfig() throws Exception {
        plugin.getConfig().set("emeralds", 9);
        plugin.saveConfig();
        // A separate reader shows what reached the disk, not the in-memory config.
        YamlConfiguration saved = new YamlConfiguration();
        saved.load(new File(plugins, "DeathSwap/config.yml"));
        assertEquals(9, saved.getInt("emeralds"));
    }

    @Test
    void joinErrors() {
        server.line("join carol nether");
        server.line("alice /ds join");
        assertAnswer("message-not-in-queue", "alice /ds join");
        assertAnswer("message-not-other-world", "carol /ds join");
        assertAnswer("message-not-in-queue", "/ds join");
    }

    @Test
    void swapAndLeaveErrors() {
        assertAnswer("message-only-in-game", "alice /ds swap");
        assertAnswer("message-only-by-player", "/ds swap");
        assertAnswer("message-not-in-game", "alice /ds leave");
        assertAnswer("message-only-by-player", "/ds leave");
    }
}
