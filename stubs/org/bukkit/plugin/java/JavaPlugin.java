// Stands in for Bukkit's JavaPlugin: its description from plugin.yml and its config in plugins/<name>/config.yml.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin {

    private final PluginDescriptionFile description = new PluginDescriptionFile(getClass().getResourceAsStream("/plugin.yml"));
    private FileConfiguration config;

    public void onEnable() {
    }

    public void onDisable() {
    }

    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        return false;
    }

    public PluginDescriptionFile getDescription() {
        return description;
    }

    private File configFile() {
        return new File("plugins/" + description.getName(), "config.yml");
    }

    public FileConfiguration getConfig() {
        if (config == null) {
            reloadConfig();
        }
        return config;
    }

    //Reads config.yml anew, where it exists
    public void reloadConfig() {
        // Unlike Bukkit, no defaults are read from a config.yml packed in the jar.
        config = new FileConfiguration();
        try {
            if (configFile().exists()) {
                config.load(configFile());
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void saveConfig() {
        try {
            getConfig().save(configFile());
        } catch (IOException e) {
            // The IOException is rethrown here; Bukkit logs it and carries on.
            throw new UncheckedIOException(e);
        }
    }
}
