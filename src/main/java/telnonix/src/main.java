/*
 * Colors each online player's name in the server's player list according to op status and
 * permissions, refreshed by a repeating task. On enable it writes default settings into the plugin
 * config, starts metrics and schedules telnonix. That method reads the op color code and the
 * shorten count from the config on every pass, so a reload through onCommand takes effect on the
 * next run. replaceColor turns the ampersand codes from the config into chat colors for ops.
 * onCommand handles the telnonix command, showing version info or reloading the config for admins.
 */
package telnonix.src;

import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class main extends JavaPlugin implements Listener {

    /**
     * Only logs the plugin name and version to standard output on shutdown.
     */
    public void onDisable() {

        PluginDescriptionFile pdfFile = this.getDescription();
        System.out.println("[" + pdfFile.getName() + "]" + " Disabled telnoNix v" + pdfFile.getVersion());
        System.out.println("[" + pdfFile.getName() + "]" + " *** CHECK OUT FOR A NEW VERSION! ***");

    }

    /**
     * Order matters: defaults are registered and copied before saveConfig so the saved file is
     * complete, and the task is scheduled last so its first getConfig reads already see the
     * defaults.
     */
    public void onEnable() {

        FileConfiguration config = getConfig();

        //Settings
        config.addDefault("OpColor.ColorCode", "&c");
        // Number of characters trimmed from the end of long names; see the length check in
        // telnonix.
        config.addDefault("ShortenCharacters.Number", 2);

        //Permissions
        config.addDefault("COLOR.AQUA", "ctl.aqua");
        config.addDefault("COLOR.DARK_AQUA", "ctl.darkaqua");
        config.addDefault("COLOR.BLUE", "ctl.blue");
        config.addDefault("COLOR.DARK_BLUE", "ctl.darkblue");
        config.addDefault("COLOR.RED", "ctl.red");
        config.addDefault("COLOR.DARK_RED", "ctl.darkred");
        config.addDefault("COLOR.YELLOW", "ctl.yellow");
        config.addDefault("COLOR.GREEN", "ctl.green");
        config.addDefault("COLOR.DARK_GREEN", "ctl.darkgreen");
        config.addDefault("COLOR.LIGHT_PURPLE", "ctl.lightpurple");
        config.addDefault("COLOR.DARK_PURPLE", "ctl.darkpurple");
        config.addDefault("COLOR.BLACK", "ctl.black");
        config.addDefault("COLOR.GRAY", "ctl.gray");
        config.addDefault("COLOR.DARK_GRAY", "ctl.darkgray");
        config.addDefault("COLOR.GOLD", "ctl.gold");
        config.addDefault("FONT.ITALIC", "ctl.italic");
        config.addDefault("FONT.UNDERLINE", "ctl.underline");
        config.addDefault("FONT.BOLD", "ctl.bold");
        config.addDefault("FONT.STRIKETHROUGH", "ctl.strikethrough");
        config.addDefault("FONT.COLOR_CHAR", "ctl.colorchar");
        config.addDefault("FONT.MAGIC", "ctl.magic");

        // copyDefaults(true) copies each default whose key is missing into the live config, so
        // saveConfig adds new keys to config.yml while keeping values the server owner already
        // changed.
        config.options().copyDefaults(true);
        saveConfig();

        PluginDescriptionFile pdfFile = this.getDescription();
        System.out.println("[" + pdfFile.getName() + "]" + " Enabled telnoNix v" + pdfFile.getVersion());
        System.out.println("[" + pdfFile.getName() + "]" + " *** CHECK OUT FOR A NEW VERSION! ***");

        //Metrics
        try {
            Metrics metrics = new Metrics(this);
            metrics.start();
        } catch (IOException e) {
        }

        // Runs telnonix on the main server thread, where the Bukkit player API may be called. The
        // first run comes after 60 ticks and then one every 20 ticks, about three seconds and then
        // once a second at the normal 20 ticks per second.
        Bukkit.getScheduler().scheduleSyncRepeatingTask(this, new Runnable() {
            public void run() {
                telnonix();
            }
        }, 60L, 20L);
    }

    /**
     * Turns config codes into ChatColor sequences, so "&cAdmin" becomes the red code followed by
     * "Admin". The patterns hold no regex metacharacters, so replaceAll matches them literally.
     * Only lowercase a to f are handled, so "&C" and format codes such as "&l" stay as plain text.
     */
    public String replaceColor(String string) {
        string = string.replaceAll("&0", ChatColor.BLACK + "");
        string = string.replaceAll("&1", ChatColor.DARK_BLUE + "");
        string = string.replaceAll("&2", ChatColor.DARK_GREEN + "");
        string = string.replaceAll("&3", ChatColor.DARK_AQUA + "");
        string = string.replaceAll("&4", ChatColor.DARK_RED + "");
        string = string.replaceAll("&5", ChatColor.DARK_PURPLE + "");
        string = string.replaceAll("&6", ChatColor.GOLD + "");
        string = string.replaceAll("&7", ChatColor.GRAY + "");
        string = string.replaceAll("&8", ChatColor.DARK_GRAY + "");
        string = string.replaceAll("&9", ChatColor.BLUE + "");
        string = string.replaceAll("&a", ChatColor.GREEN + "");
        string = string.replaceAll("&b", ChatColor.AQUA + "");
        string = string.replaceAll("&c", ChatColor.RED + "");
        string = string.replaceAll("&d", ChatColor.LIGHT_PURPLE + "");
        string = string.replaceAll("&e", ChatColor.YELLOW + "");
        string = string.replaceAll("&f", ChatColor.WHITE + "");
        return string;
    }

    /**
     * Rebuilds each online player's list name on every run, so changes in permissions or op status
     * show within about a second. A non-op who matches no branch keeps whatever list name they
     * last had.
     */
    public void telnonix() {

        for (Player p : Bukkit.getOnlinePlayers()) {

            // Read inside the loop from the in-memory config, so a reload applies from the next
            // pass.
            String OpColor = getConfig().getString("OpColor.ColorCode");
            int shortenBy = getConfig().getInt("ShortenCharacters.Number");

            //Shorten the name so that name plus prefix fits into 16 characters
            String displayName = p.getName();
            // Example with shortenBy 2: a 15-character name gives 17, which is over 16, so it is
            // cut to 13 characters. A 14-character name gives exactly 16 and is left whole.
            if (displayName.length() + shortenBy > 16) {
                displayName = displayName.substring(0, displayName.length() - shortenBy);
            }

            // This branch is checked first, so ops get the configured color code even if they also
            // hold ctl permissions.
            if (p.hasPermission("'*'") || p.isOp()) {
                p.setPlayerListName(replaceColor(OpColor) + displayName);
            } else {

                //Magic
                if (p.hasPermission("ctl.magic")) {
                    p.setPlayerListName(ChatColor.MAGIC + displayName);
                }
                //Color char §
                else if (p.hasPermission("ctl.colorchar")) {
                    // Adds only the bare section sign, a single character with no code letter
                    // after it, unlike the two-character ChatColor prefixes in the other branches.
                    p.setPlayerListName('§' + displayName);
                }
                //Strikethrough
                else if (p.hasPermission("ctl.strikethrough")) {
                    p.setPlayerListName(ChatColor.STRIKETHROUGH + displayName);
                }
                //bold
                else if (p.hasPermission("ctl.bold")) {
                    p.setPlayerListName(ChatColor.BOLD + displayName);
                }
                //Underlined
                else if (p.hasPermission("ctl.underline")) {
                    p.setPlayerListName(ChatColor.UNDERLINE + displayName);
                }
                //Italic
                else if (p.hasPermission("ctl.italic")) {
                    p.setPlayerListName(ChatColor.ITALIC + displayName);
                }
                //AQUA
                else if (p.hasPermission("ctl.aqua")) {
                    p.setPlayerListName(ChatColor.AQUA + displayName);
                }
                //BLUE
                else if (p.hasPermission("ctl.blue")) {
                    p.setPlayerListName(ChatColor.BLUE + displayName);
                }
                //DARK_RED
                else if (p.hasPermission("ctl.darkred")) {
                    p.setPlayerListName(ChatColor.DARK_RED + displayName);
                }
                //YELLOW
                else if (p.hasPermission("ctl.yellow")) {
                    p.setPlayerListName(ChatColor.YELLOW + displayName);
                }
                //GREEN
                else if (p.hasPermission("ctl.green")) {
                    p.setPlayerListName(ChatColor.GREEN + displayName);
                }
                //DARK_PURPLE
                else if (p.hasPermission("ctl.darkpurple")) {
                    p.setPlayerListName(ChatColor.DARK_PURPLE + displayName);
                }
                //BLACK
                else if (p.hasPermission("ctl.black")) {
                    p.setPlayerListName(ChatColor.BLACK + displayName);
                }
                //GRAY
                else if (p.hasPermission("ctl.gray")) {
                    p.setPlayerListName(ChatColor.GRAY + displayName);
                }
                //DARK_GRAY
                else if (p.hasPermission("ctl.darkgray")) {
                    p.setPlayerListName(ChatColor.DARK_GRAY + displayName);
                }
                //RED
                else if (p.hasPermission("ctl.red")) {
                    p.setPlayerListName(ChatColor.RED + displayName);
                }
                //DARK_AQUA
                else if (p.hasPermission("ctl.darkaqua")) {
                    p.setPlayerListName(ChatColor.DARK_AQUA + displayName);
                }
                //DARK_BLUE
                else if (p.hasPermission("ctl.darkblue")) {
                    p.setPlayerListName(ChatColor.DARK_BLUE + displayName);
                }
                //DARK_GREEN
                else if (p.hasPermission("ctl.darkgreen")) {
                    p.setPlayerListName(ChatColor.DARK_GREEN + displayName);
                }
                //GOLD
                else if (p.hasPermission("ctl.gold")) {
                    p.setPlayerListName(ChatColor.GOLD + displayName);
                }
                //LIGHT_PURPLE
                else if (p.hasPermission("ctl.lightpurple")) {
                    p.setPlayerListName(ChatColor.LIGHT_PURPLE + displayName);
                }
            }
        }
    }

    /**
     * Returns true only when a player ran telnonix. The console branch and other command names
     * return false, which Bukkit treats as a failed use and answers with the command's usage text.
     */
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

        // p is null for console senders, but it is only used inside the Player branch below.
        Player p = sender instanceof Player ? (Player) sender : null;

        if (sender instanceof Player) {

            PluginDescriptionFile pdfFile = this.getDescription();

            if (cmd.getName().equalsIgnoreCase("telnonix")) {

                if (p.hasPermission("ctl.admin") || p.isOp()) {

                    //First, lets send info about the plugin
                    if (args.length == 0) {
                        p.sendMessage(ChatColor.DARK_RED + "[telnoNix]" + ChatColor.GREEN + " This is version " + ChatColor.RED + pdfFile.getVersion());
                        p.sendMessage("");
                        p.sendMessage(ChatColor.DARK_RED + "[telnoNix]" + ChatColor.GOLD + " Please check if an update is available:");
                        p.sendMessage(ChatColor.DARK_RED + "[telnoNix]" + ChatColor.GOLD + " http://dev.bukkit.org/server-mods/telnonix");
                    }
                    //reload
                    else if (args[0].equalsIgnoreCase("reload")) {
                        if (p.hasPermission("ctl.admin") || p.isOp()) {
                            // Rereads config.yml from disk and replaces the in-memory values that
                            // telnonix reads on every run.
                            reloadConfig();
                            p.sendMessage(ChatColor.DARK_RED + "[telnoNix]" + ChatColor.GREEN + " Config successfully reloaded!");
                        } else {
                            p.sendMessage(ChatColor.DARK_RED + "[telnoNix]" + ChatColor.RED + " Sorry, but you don´t have permissions to perform this command!");
                        }
                    }

                } else {
                    p.sendMessage(ChatColor.DARK_RED + "[telnoNix]" + ChatColor.RED + " Sorry, but you don´t have permissions to perform this command!");
                }
                return true;
            }
        } else {

            // The console gets version info on standard output whatever arguments it passed.
            PluginDescriptionFile pdfFile = this.getDescription();
            System.out.println("[telnoNix] This is version" + pdfFile.getVersion());
            System.out.println("[telnoNix] Please check if an update is available:");
            System.out.println("[telnoNix] http://dev.bukkit.org/server-mods/telnonix");

            return false;

        }
        return false;
    }
}
