// Stands in for the Bukkit API's entry point: the stand-in server's online players and scheduler.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitScheduler;

public class Bukkit {

    static final List<Player> players = new ArrayList<>();
    static BukkitScheduler scheduler;

    public static List<Player> getOnlinePlayers() {
        return players;
    }

    public static BukkitScheduler getScheduler() {
        return scheduler;
    }
}
