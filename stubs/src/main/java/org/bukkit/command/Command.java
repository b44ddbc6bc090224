// Stand-in for the server API: own code written from the plug-in's calls, not the server's.
package org.bukkit.command;

public class Command {

    private final String usage;
    private CommandExecutor executor;

    public Command(String usage) {
        this.usage = usage;
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    /** Führt den Befehl aus; fehlt der Executor oder gibt er false zurück, bekommt der Absender die usage aus der plugin.yml. */
    public void execute(CommandSender sender, String label, String[] args) {
        if(executor == null || !executor.onCommand(sender, this, label, args)) {
            // The usage is sent as written; Bukkit replaces <command> with the label.
            sender.sendMessage(usage);
        }
    }
}
