package de.selnefen.goldapi;

import de.selnefen.goldapi.commands.GoldCommand;
import de.selnefen.goldapi.listener.PlayerConnectionListener;
import de.selnefen.goldapi.sql.MySQL;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.bukkit.Bukkit;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class GoldAPI extends JavaPlugin {

    /** Zunächst wird die Config erstellt, falls noch nicht geschehen und
     *  es erfolgt ein Check, ob MySQL Daten eingetragen wurden. Falls ja, wird die MySQL Verbindung
     *  hergestellt und im Anschluss werden Listener und Command initialisiert
     *
     */

    @Override
    public void onEnable() {
        getConfig().options().copyDefaults(true);
        saveConfig();

        // The literal "password" is treated as the unedited default, so the database is only
        // contacted once a real password has been entered; a missing key would make getString
        // return null and this call throw.
        if(getConfig().getString("mysql.password").equals("password")) {
            Bukkit.broadcastMessage("§2▰§a▰ GoldAPI §8▎ §7Es wurden keine MySQL daten eingetragen");
        } else {
            // This message is printed before connectMySQL runs, so it appears even when connect
            // later fails.
            System.out.println("Die Verbindung zur Datenbank wurde erfolgreich hergestellt!");
            connectMySQL();
        }

        // Listener and command are only registered with an open connection, so joins and /gold
        // never reach MySQL without one.
        if(MySQL.isConnected()) {
            init(getServer().getPluginManager());
        }

        System.out.println("Die GoldAPI wurde erfolgreich gestartet!");
    }

    /** init Funktion, welche die Listener und den Gold Command registriert
     * @param pluginManager
     */

    private void init(PluginManager pluginManager) {
        pluginManager.registerEvents(new PlayerConnectionListener(), this);

        getCommand("gold").setExecutor(new GoldCommand());
    }

    /** Funktion welche die Daten für die Verbindung zur MySQL
     *  aus der Config ausliest und einträgt
     *
     */

    private void connectMySQL() {
        String host = getConfig().getString("mysql.host");
        String user = getConfig().getString("mysql.user");
        String database = getConfig().getString("mysql.database");
        String password = getConfig().getString("mysql.password");

        mySQL = new MySQL(host, database, user, password);
        // The table has no key on UUID, so uniqueness rests on createPlayer checking playerExists
        // before every insert.
        if(MySQL.isConnected()) {
            MySQL.update("CREATE TABLE IF NOT EXISTS gold(UUID varchar(64), Gold int);");
        }
    }

    /**
     * The constructor stores everything in static fields, so this instance is never needed by the
     * static methods below.
     */
    public MySQL mySQL;

    /** Methode um das Gold von einem Spieler mittels seiner UUID abzufragen
     * @param uuid
     * @return int
     */

    public static int getCoins(String uuid) {

        // An unknown player gets a row with 0 Gold; the recursive call's result is discarded, so
        // that path always returns 0.
        if(MySQL.playerExists(uuid)) {

            try(ResultSet rs = MySQL.query("SELECT * FROM gold WHERE UUID= ?", uuid)) {
                if(!rs.next()) {
                    return 0;
                }
                return rs.getInt("gold");
            } catch (SQLException e) {
                // A failed read must not pass as 0, or addCoins and removeCoins would write it back.
                throw new IllegalStateException(e);
            }
        } else {
            MySQL.createPlayer(uuid);
            getCoins(uuid);
        }
        return 0;
    }

    /** Methode um das Gold bei einem Spieler auf einen bestimmten Wert setzen
     * @param uuid
     * @param coins int Wert wie viel Gold der Spieler haben soll
     */

    public static void setCoins(String uuid, int coins) {
        saveCoins(uuid, coins);
    }

    /** Methode um das Gold von einem Spieler zu erhöhen
     * @param uuid
     * @param coins
     */

    public static void addCoins(String uuid, int coins) {
        // Read and write are two separate statements, so two concurrent changes can lose one; int
        // addition can overflow past Integer.MAX_VALUE.
        setCoins(uuid, getCoins(uuid) + coins);
    }


    /** Methode um das Gold von einem Spieler herunterzusetzen
     *
     * @param uuid
     * @param coins
     */

    public static void removeCoins(String uuid , int coins) {
        // No lower bound is kept: 5 Gold minus 8 stores -3.
        setCoins(uuid, getCoins(uuid) - coins);
    }

    /** Methode um das Gold in der MySQL zu speichern
     *
     * @param uuid
     * @param gold int zu speicherndes Gold
     */

    private static void saveCoins(String uuid, int gold) {
        // A missing row is created first, then the method calls itself once so the UPDATE runs
        // against the new row.
        if(MySQL.playerExists(uuid)) {
            MySQL.update("UPDATE gold SET gold = ? WHERE UUID= ?;", gold, uuid);
        } else {
            MySQL.createPlayer(uuid);
            saveCoins(uuid, gold);
        }
    }
}
