/*
 * Handles the admin gold command. A player with the permission names an online target, an action
 * and an amount, and each action maps to GoldAPI's set, add or remove method keyed by the target's
 * UUID string. Shorter argument lists only send usage hints that echo what was already typed.
 */
package de.selnefen.goldapi.commands;

import de.selnefen.goldapi.GoldAPI;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class GoldCommand implements CommandExecutor {

    /** Funktion für den Gold Command, welcher von Admins genutzt werden kann um das Gold von Spielern zu verwalten
     * @param sender
     * @param command
     * @param label
     * @param args
     * @return boolean
     */

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if(sender instanceof Player) {
            Player player = (Player) sender;

            if(player.hasPermission("gold.command.use")) {
                // Each hint repeats the given arguments, so "/gold Steve add" replies with "/gold
                // Steve add <anzahl>".
                if(args.length == 0) {
                    player.sendMessage("§2▰§a▰ GoldAPI §8▎ §7Nutze: /gold <spieler> <set/add/remove> <anzahl>");
                } else if(args.length == 1) {
                    player.sendMessage("§2▰§a▰ GoldAPI §8▎ §7Nutze: /gold " + args[0] + " <set/add/remove> <anzahl>");
                } else if(args.length == 2) {
                    player.sendMessage("§2▰§a▰ GoldAPI §8▎ §7Nutze: /gold " + args[0] + " " + args[1] + " <anzahl>");
                } else if(args.length == 3) {
                    // Bukkit.getPlayer resolves only online players, so a target with a stored
                    // balance who is offline still gets the "not online" reply.
                    Player target = Bukkit.getPlayer(args[0]);
                    if(target != null) {
                        if(args[1].equalsIgnoreCase("set")) {
                            GoldAPI.setCoins(target.getUniqueId().toString(), Integer.parseInt(args[2]));
                            // The confirmation echoes the typed amount, not a value read back from
                            // the database.
                            player.sendMessage("§2▰§a▰ GoldAPI §8▎ §7" + target.getName() + " hat jetzt §6" + args[2] + " Gold§8!");
                        } else if(args[1].equalsIgnoreCase("add")) {
                            // The add action reads the balance through getCoins and then writes
                            // the sum, so it is a read and a write, not one SQL statement.
                            GoldAPI.addCoins(target.getUniqueId().toString(), Integer.parseInt(args[2]));
                            player.sendMessage("§2▰§a▰ GoldAPI §8▎ §7" + target.getName() + " wurden §6" + args[2] + " Gold §7hinzugefügt§8!");
                        } else if(args[1].equalsIgnoreCase("remove")) {
                            GoldAPI.removeCoins(target.getUniqueId().toString(), Integer.parseInt(args[2]));
                            player.sendMessage("§2▰§a▰ GoldAPI §8▎ §7" + target.getName() + " wurden §6" + args[2] + " Gold §7abgezogen§8!");
                        }
                    } else {
                        player.sendMessage("§2▰§a▰ GoldAPI §8▎ §7Der Spieler ist nicht online!");
                    }
                }
            }
        }
        // Returning true in every branch keeps Bukkit from printing the plugin.yml usage text.
        // Senders who are not players, or who lack the permission, get no reply.
        return true;
    }
}
