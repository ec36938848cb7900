// Stand-in of the game's server: loads one plug-in, takes console lines as players' actions, ticks 20 times a second.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class StandInServer implements Server {
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final Logger logger = Logger.getLogger("Server");
    private final Map<String, World> worlds = new HashMap<String, World>();
    private final Map<String, Player> players = new LinkedHashMap<String, Player>();
    private final CommandSender console = message -> System.out.println("[console] " + message);
    private JavaPlugin plugin;

    public StandInServer() {
        Bukkit.setServer(this);
    }

    public JavaPlugin load(ClassLoader loader, File pluginsFolder) throws Exception {
        PluginDescriptionFile description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            description = new PluginDescriptionFile(in);
        }
        plugin = (JavaPlugin) Class.forName(description.getMain(), true, loader).newInstance();
        plugin.init(this, description, new File(pluginsFolder, description.getName()));
        plugin.onEnable();
        logger.info("Enabled " + description.getName() + " " + description.getVersion());
        return plugin;
    }

    public void line(String line) {
        line = line.trim();
        String[] words = line.split(" +");
        if (line.startsWith("/")) {
            dispatch(console, line);
        } else if (words[0].equals("join")) {
            World world = worlds.computeIfAbsent(words.length > 2 ? words[2] : "world", World::new);
            players.put(words[1], new Player(words[1], new Location(world, players.size() * 10 + 0.5, 65, 0.5)));
        } else if (words[0].equals("quit")) {
            players.remove(words[1]).setOnline(false);
        } else if (words[0].equals("op")) {
            player(words[1]).setOp(true);
        } else if (words[0].equals("kill")) {
            player(words[1]).setHealth(0);
        } else if (words[0].equals("give")) {
            player(words[1]).getInventory().addItem(
                    new ItemStack(Material.valueOf(words[2].toUpperCase()), Integer.parseInt(words[3])));
        } else if (words[0].equals("xp")) {
            player(words[1]).setLevel(Integer.parseInt(words[2]));
        } else if (words[0].equals("look")) {
            Player p = player(words[1]);
            System.out.println(p.getLocation() + " health " + p.getHealth() + " food " + p.getFoodLevel() + " level "
                    + p.getLevel() + " exp " + p.getExp() + " " + p.getInventory());
        } else if (players.containsKey(words[0]) && words.length > 1) {
            dispatch(player(words[0]), line.substring(words[0].length()).trim());
        } else {
            System.out.println("Unknown line: " + line);
        }
    }

    public void dispatch(CommandSender sender, String typed) {
        String[] words = typed.substring(1).split(" +");
        Map<String, Object> declared = plugin.getDescription().getCommands().get(words[0].toLowerCase());
        if (declared == null) {
            sender.sendMessage("Unknown command");
            return;
        }
        try {
            // No command permission is checked, unlike Bukkit, which refuses a sender who lacks
            // the permission declared for the command.
            if (!plugin.onCommand(sender, new Command(words[0].toLowerCase()), words[0],
                    Arrays.copyOfRange(words, 1, words.length))) {
                // Sends the usage as written, leaving <command> in and sending "null" when no
                // usage is set, whereas Bukkit replaces <command> with the label and sends nothing
                // for an empty usage.
                sender.sendMessage(String.valueOf(declared.get("usage")));
            }
        } catch (RuntimeException e) {
            // The sender gets no reply, whereas Bukkit also tells the sender that an internal
            // error occurred.
            logger.log(Level.SEVERE, typed, e);
        }
    }

    public Player player(String name) {
        return players.get(name);
    }

    @Override
    public void broadcastMessage(String message) {
        System.out.println("[broadcast] " + message);
        for (Player p : players.values()) {
            p.getMessages().add(message);
        }
    }

    @Override
    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    @Override
    public Logger getLogger() {
        return logger;
    }

    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] %5$s%6$s%n");
        StandInServer server = new StandInServer();
        URLClassLoader loader = new URLClassLoader(new URL[] {new File(args[0]).toURI().toURL()});
        server.load(loader, new File("plugins"));
        ScheduledExecutorService thread = Executors.newSingleThreadScheduledExecutor();
        thread.scheduleAtFixedRate(() -> server.safely(server.scheduler::tick), 50, 50, TimeUnit.MILLISECONDS);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop");) {
            String typed = line;
            thread.execute(() -> server.safely(() -> server.line(typed)));
        }
        thread.shutdown();
        thread.awaitTermination(10, TimeUnit.SECONDS);
        System.exit(0);
    }

    private void safely(Runnable work) {
        try {
            work.run();
        } catch (RuntimeException e) {
            logger.log(Level.SEVERE, "tick", e);
        }
    }
}
