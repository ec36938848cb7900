// Stand-in of the server API.
package org.bukkit;

import java.util.logging.Logger;

import org.bukkit.scheduler.BukkitScheduler;

public interface Server {
    void broadcastMessage(String message);

    BukkitScheduler getScheduler();

    Logger getLogger();
}
