// Stands in for a Bukkit server: loads the plug-in that plugin.yml names and takes console lines.
package org.bukkit;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {

    public static void main(String[] args) throws Exception {
        PluginDescriptionFile pdf = new PluginDescriptionFile(Server.class.getResourceAsStream("/plugin.yml"));
        JavaPlugin plugin = (JavaPlugin) Class.forName(pdf.getMain()).getDeclaredConstructor().newInstance();
        Bukkit.players.clear();
        Bukkit.scheduler = new BukkitScheduler();
        plugin.onEnable();

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
            List<String> w = new ArrayList<>(Arrays.asList(line.trim().split(" +")));
            CommandSender sender = System.out::println;
            if (w.get(0).equals("join")) {
                List<String> permissions = w.subList(2, w.size());
                Bukkit.players.add(new Player(w.get(1), permissions.remove("op"), permissions));
            } else if (w.get(0).equals("tick")) {
                Bukkit.scheduler.tick(Long.parseLong(w.get(1)));
            } else if (w.get(0).equals("list")) {
                for (Player p : Bukkit.players) {
                    System.out.println(p.getName() + " " + p.getPlayerListName());
                }
            } else {
                //NAME /COMMAND is that online player's command
                for (Player p : Bukkit.players) {
                    if (p.getName().equals(w.get(0)) && w.size() > 1 && w.get(1).startsWith("/")) {
                        sender = p;
                        w.remove(0);
                        w.set(0, w.get(0).substring(1));
                        break;
                    }
                }
                //A command reaches the plug-in only when plugin.yml declares it
                String name = w.remove(0).toLowerCase();
                Map<String, Object> command = pdf.getCommands().get(name);
                if (command == null) {
                    sender.sendMessage("Unknown command");
                } else if (!plugin.onCommand(sender, new Command(name), name, w.toArray(new String[0]))) {
                    // The usage is sent as written; Bukkit first replaces <command> in it with the
                    // label.
                    sender.sendMessage((String) command.get("usage"));
                }
            }
        }
        plugin.onDisable();
    }
}
