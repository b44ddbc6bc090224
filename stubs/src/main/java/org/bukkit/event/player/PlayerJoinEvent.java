// Stand-in for the server API: own code written from the plug-in's calls, not the server's.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

/**
 * This carries no join message, unlike Bukkit's.
 */
public class PlayerJoinEvent {

    private final Player player;

    public PlayerJoinEvent(Player player) {
        this.player = player;
    }

    public Player getPlayer() {
        return player;
    }
}
