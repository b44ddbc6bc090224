// Stand-in for the server API: own code written from the plug-in's calls, not the server's.
package org.bukkit;

import org.bukkit.entity.Player;

public class Bukkit {

    static Server server;

    public static void broadcastMessage(String message) {
        System.out.println(message);
    }

    public static Player getPlayer(String name) {
        // This is an exact name match; Bukkit also matches a name prefix, ignoring case.
        return server.players.get(name);
    }
}
