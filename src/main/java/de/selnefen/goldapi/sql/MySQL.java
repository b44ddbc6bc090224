package de.selnefen.goldapi.sql;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.bukkit.Bukkit;

/**
 * All state is static and shared, so there is exactly one connection for the whole plugin.
 */
public class MySQL {

    private static String host = "";
    private static String database = "";
    private static String user = "";
    private static String password = "";

    /**
     * Constructing an instance overwrites the shared credentials and opens a new connection.
     */
    public MySQL(String host, String database, String user, String password) {
        MySQL.host = host;
        MySQL.database = database;
        MySQL.user = user;
        MySQL.password = password;
        connect();
    }

    private static Connection connection;

    /** Mit connect werden die eingegebenen Informationen aus der config benutzt um eine Verbindung zur MySQL Datenbank aufzubauen
     *
     */

    public static void connect() {
        try {
            // The port is fixed at 3306; only host, database, user and password come from the
            // config.
            connection = DriverManager.getConnection("jdbc:mysql://" + host + ":3306/" + database +
                    "?autoReconnect=true", user, password);
            System.out.println("[MySQL] Verbindung hergestellt!");
        } catch (SQLException exception) {
            System.out.println("[MySQL] Es konnte keine MySQL Verbindung aufgebaut werden");
            Bukkit.broadcastMessage("§8[§6GOLD§8] §7Es konnte §ckeine §7Verbindung zur §eDatenbank §7hergestellt werden");
        }
    }

    /** update Funktion um die MySQL anzupassen
     * @param qry
     */

    public static void update(String qry) {
        try(PreparedStatement preparedStatement = connection.prepareStatement(qry)) {
            preparedStatement.executeUpdate();
        } catch (SQLException exception) {
            exception.printStackTrace();
        }
    }

    /** update Funktion, bei der die Parameter an die Platzhalter (?) gebunden werden
     * @param qry
     * @param params
     */

    public static void update(String qry, Object... params) {
        try(PreparedStatement preparedStatement = connection.prepareStatement(qry)) {
            for(int i = 0; i < params.length; i++) {
                // JDBC parameters are 1-based, so params[0] binds to the first "?".
                preparedStatement.setObject(i + 1, params[i]);
            }
            preparedStatement.executeUpdate();
        } catch (SQLException exception) {
            exception.printStackTrace();
        }
    }

    /** query Funktion um Daten aus der MySQL auszulesen
     * @param qry
     * @return ResultSet
     */

    public static ResultSet query(String qry) {
        try {
            PreparedStatement preparedStatement = connection.prepareStatement(qry);
            // The statement closes with the ResultSet, which the caller closes.
            preparedStatement.closeOnCompletion();
            return preparedStatement.executeQuery();
        } catch (SQLException exception) {
            exception.printStackTrace();
        }
        // Callers get null on a failed query, so they must check before calling next().
        return null;
    }

    /** query Funktion, bei der die Parameter an die Platzhalter (?) gebunden werden
     * @param qry
     * @param params
     * @return ResultSet
     */

    public static ResultSet query(String qry, Object... params) {
        try {
            PreparedStatement preparedStatement = connection.prepareStatement(qry);
            for(int i = 0; i < params.length; i++) {
                preparedStatement.setObject(i + 1, params[i]);
            }
            // The statement closes with the ResultSet, which the caller closes.
            preparedStatement.closeOnCompletion();
            return preparedStatement.executeQuery();
        } catch (SQLException exception) {
            exception.printStackTrace();
        }
        return null;
    }

    /** Funktion um zu checken, ob ein Spieler schon in der Datenbank exisitert
     * @param uuid
     * @return Boolean
     */

    public static boolean playerExists(String uuid) {
        try(ResultSet resultSet = MySQL.query("SELECT * FROM gold WHERE UUID= ?", uuid)) {
            // If query returns null, resultSet.next() throws NullPointerException, which this
            // catch does not handle.
            if(!resultSet.next()) {
                return false;
            }
            return resultSet.getString("UUID") != null;
        } catch (SQLException exception) {
            return false;
        }
    }

    /** Funktion um zu checken, ob eine Verbindung zur Datenbank aufgebaut wurde
     * @return Boolean
     */

    public static boolean isConnected() {
        return connection != null;
    }

    /** Methode um einen neuen Spieler in die Datenbank zu setzen
     * @param uuid
     */

    public static void createPlayer(String uuid) {
        // The check and the insert are separate statements, so two simultaneous calls for the same
        // UUID can both insert.
        if(playerExists(uuid)) {
            return;
        } else {
            // The quoted '0' is converted by MySQL into the int column as 0.
            update("INSERT INTO gold(UUID,Gold) VALUES(?, '0');", uuid);
        }
    }
}
