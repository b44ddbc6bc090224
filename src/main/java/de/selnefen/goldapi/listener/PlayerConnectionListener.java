package de.selnefen.goldapi.listener;

import de.selnefen.goldapi.sql.MySQL;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class PlayerConnectionListener implements Listener {

    /** Listener für das Betreten des Servers, dabei wird ein neuer Eintrag erstellt, falls noch keiner existiert
     * @param event
     */

    @EventHandler
    public void handlePlayerConnection(PlayerJoinEvent event) {
        Player player = event.getPlayer();

        // createPlayer itself skips players who already have a row, so rejoining never adds a
        // duplicate.
        MySQL.createPlayer(player.getUniqueId().toString());
    }
}
