// Stand-in for the server API: a small host that loads one plug-in jar and reads console lines.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/**
 * In Bukkit, Server is an interface implemented by the server software. This stub is a class that
 * itself loads one plug-in and reads commands from console lines.
 */
public class Server {

    final Map<String, Player> players = new HashMap<>();
    private final PluginManager pluginManager = new PluginManager();
    private JavaPlugin plugin;

    /** Startet den Server mit der Plug-in-Jar als Argument und liest Konsolenzeilen bis zum Ende der Eingabe. */
    public static void main(String[] args) throws Exception {
        Server server = new Server();
        server.load(new File(args[0]));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for(String line; (line = in.readLine()) != null; ) {
            server.console(line);
        }
    }

    /** Liest die plugin.yml der Jar, erstellt ihre Hauptklasse und ruft onEnable auf. */
    @SuppressWarnings("unchecked")
    public void load(File jar) throws Exception {
        Bukkit.server = this;
        URLClassLoader loader = new URLClassLoader(new URL[]{jar.toURI().toURL()}, getClass().getClassLoader());
        Map<String, Object> description;
        try(InputStream in = loader.findResource("plugin.yml").openStream()) {
            description = new Yaml().load(in);
        }
        plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getConstructor().newInstance();
        File dataFolder = new File(jar.getAbsoluteFile().getParentFile(), (String) description.get("name"));
        plugin.init(this, dataFolder, (Map<String, Map<String, Object>>) description.get("commands"));
        plugin.onEnable();
    }

    /** join NAME [PERMISSION ...], NAME /BEFEHL ARGS oder ein Befehl der Konsole. */
    public void console(String line) {
        String[] words = line.trim().split("\\s+");
        if(words[0].equals("join") && words.length > 1) {
            Player player = new Player(words[1], List.of(Arrays.copyOfRange(words, 2, words.length)));
            players.put(player.getName(), player);
            pluginManager.callEvent(new PlayerJoinEvent(player));
        } else if(words.length > 1 && words[1].startsWith("/") && players.containsKey(words[0])) {
            dispatch(players.get(words[0]), words[1].substring(1), Arrays.copyOfRange(words, 2, words.length));
        } else {
            dispatch(System.out::println, words[0], Arrays.copyOfRange(words, 1, words.length));
        }
    }

    private void dispatch(CommandSender sender, String label, String[] args) {
        if(plugin.getCommand(label) == null) {
            sender.sendMessage("Unbekannter Befehl: " + label);
        } else {
            plugin.getCommand(label).execute(sender, label, args);
        }
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }
}
