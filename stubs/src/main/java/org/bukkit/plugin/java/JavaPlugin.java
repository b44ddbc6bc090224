// Stand-in for the server API: own code written from the plug-in's calls, not the server's.
package org.bukkit.plugin.java;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.configuration.file.FileConfiguration;

public abstract class JavaPlugin {

    private Server server;
    private File dataFolder;
    private final Map<String, Command> commands = new HashMap<>();
    private FileConfiguration config;

    /** Vom Server beim Laden aufgerufen, mit den Befehlen aus der plugin.yml. */
    public void init(Server server, File dataFolder, Map<String, Map<String, Object>> commands) {
        this.server = server;
        this.dataFolder = dataFolder;
        // A command without a usage gets the text null here, unlike Bukkit.
        commands.forEach((name, command) -> this.commands.put(name, new Command(String.valueOf(command.get("usage")))));
    }

    public void onEnable() {
    }

    public Server getServer() {
        return server;
    }

    public Command getCommand(String name) {
        return commands.get(name);
    }

    /** Die config.yml im Datenordner, mit der config.yml der Jar als Standardwerten. */
    public FileConfiguration getConfig() {
        if(config == null) {
            config = new FileConfiguration(getClass().getClassLoader().getResource("config.yml"), new File(dataFolder, "config.yml"));
        }
        return config;
    }

    public void saveConfig() {
        getConfig().save(new File(dataFolder, "config.yml"));
    }
}
