// Stands in for Bukkit's Player: a name, op or not, the permissions given and a tab-list name.
package org.bukkit.entity;

import java.util.Collection;

import org.bukkit.command.CommandSender;

public class Player implements CommandSender {

    private final String name;
    private final boolean op;
    private final Collection<String> permissions;
    private String playerListName;

    public Player(String name, boolean op, Collection<String> permissions) {
        this.name = name;
        this.op = op;
        this.permissions = permissions;
        this.playerListName = name;
    }

    public String getName() {
        return name;
    }

    public boolean isOp() {
        return op;
    }

    /**
     * Only listed permissions count, op or not; Bukkit by default grants unregistered permissions
     * to ops.
     */
    public boolean hasPermission(String permission) {
        return permissions.contains(permission);
    }

    public String getPlayerListName() {
        return playerListName;
    }

    public void setPlayerListName(String name) {
        playerListName = name;
    }

    public void sendMessage(String message) {
        System.out.println(name + ": " + message);
    }
}
