/*
 * Loads the GoldAPI plug-in into the Server class from the stubs and checks its output and its
 * rows in the gold table of a local MySQL database. Each test first drops that table. start then
 * copies plugin.yml, optionally writes a config with working credentials, and loads the plug-in.
 * type feeds console lines to the server, and it only works after start, because dispatching needs
 * a loaded plug-in. Both return everything printed meanwhile, captured by console, and gold reads
 * the stored values back.
 */
package de.selnefen.goldapi;

import static java.nio.charset.StandardCharsets.UTF_8;
import static java.nio.file.StandardCopyOption.REPLACE_EXISTING;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

/** Startet das Plug-in im Stand-in Server gegen die Testdatenbank, die .ci/run anlegt.
 *  Die Verbindung in MySQL ist statisch, daher läuft der Start ohne Datenbank vor allen anderen Tests. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class GoldAPITest {

    /**
     * emptyTable and gold log in here with the same credentials that start(true) writes into
     * config.yml.
     */
    private static final String URL = "jdbc:mysql://localhost:3306/goldapi_test";
    /**
     * Player.sendMessage adds the leading "[Alice] ", so this prefix only matches messages sent to
     * Alice.
     */
    private static final String PREFIX = "[Alice] §2▰§a▰ GoldAPI §8▎ §7";

    @TempDir
    Path folder;
    /**
     * JUnit builds a new instance for each test by default, so every test gets its own server with
     * an empty player map.
     */
    private final Server server = new Server();

    @BeforeEach
    void emptyTable() throws Exception {
        try(Connection connection = DriverManager.getConnection(URL, "goldapi_test", "goldapi_test")) {
            connection.createStatement().executeUpdate("DROP TABLE IF EXISTS gold");
        }
    }

    @Test
    @Order(1)
    void startWritesConfigAndCreatesTable() throws Exception {
        // No config.yml exists yet, so the plug-in sees no MySQL data and writes the defaults from
        // the jar.
        assertTrue(start(false).contains("Es wurden keine MySQL daten eingetragen"));
        String config = Files.readString(folder.resolve("GoldAPI/config.yml"));
        for(String key : List.of("host:", "database:", "user:", "password: password")) {
            assertTrue(config.contains(key), key);
        }
        List<String> usage = List.of("[Alice] /gold <spieler> <set/add/remove> <anzahl>");
        // Without a database even a permitted sender only gets the usage line from plugin.yml,
        // which Command.execute sends when the executor is missing or returns false.
        assertEquals(usage, type("join Alice gold.command.use", "Alice /gold Alice set 5").lines().toList());
        Files.writeString(folder.resolve("GoldAPI/config.yml"),
                "mysql: {host: localhost, database: goldapi_test, user: goldapi_test, password: falsch}");
        // The file now names the database but with a wrong password, so the connection fails.
        assertTrue(start(false).contains("Es konnte §ckeine §7Verbindung"));
        assertEquals(usage, type("Alice /gold Alice set 5").lines().toList());
        start(true);
        // An empty list instead of an SQL error shows that start(true) created the table again.
        assertEquals(List.of(), gold("niemand"));
    }

    @Test
    void joinCreatesOneRow() throws Exception {
        start(true);
        // Joining twice must still leave exactly one row, read as List.of(0).
        type("join Bob", "join Bob");
        assertEquals(List.of(0), gold(uuid("Bob")));
    }

    @Test
    void goldCommandChangesGold() throws Exception {
        start(true);
        type("join Alice gold.command.use", "join Bob");
        assertEquals(List.of(PREFIX + "Bob hat jetzt §65 Gold§8!", PREFIX + "Bob wurden §63 Gold §7hinzugefügt§8!",
                PREFIX + "Bob wurden §610 Gold §7abgezogen§8!"),
                type("Alice /gold Bob set 5", "Alice /gold Bob add 3", "Alice /gold Bob remove 10").lines().toList());
        // 5 + 3 - 10 = -2, so balances may go below zero.
        assertEquals(List.of(-2), gold(uuid("Bob")));
    }

    @Test
    void otherPluginsChangeGold() throws Exception {
        start(true);
        // A never-seen UUID reads as 0 and gets a row, as the next line checks.
        assertEquals(0, GoldAPI.getCoins("neu"));
        assertEquals(List.of(0), gold("neu"));
        GoldAPI.setCoins("neu", 5);
        GoldAPI.addCoins("neu", 3);
        GoldAPI.removeCoins("neu", 10);
        assertEquals(-2, GoldAPI.getCoins("neu"));
    }

    @Test
    void goldCommandHintsAndRefusals() throws Exception {
        start(true);
        type("join Alice gold.command.use", "join Bob");
        assertEquals(List.of(PREFIX + "Nutze: /gold <spieler> <set/add/remove> <anzahl>",
                PREFIX + "Nutze: /gold Bob <set/add/remove> <anzahl>", PREFIX + "Nutze: /gold Bob set <anzahl>",
                PREFIX + "Der Spieler ist nicht online!"),
                type("Alice /gold", "Alice /gold Bob", "Alice /gold Bob set", "Alice /gold Carl set 1").lines().toList());
        // Bob lacks gold.command.use and the console line is not from a player, so neither prints
        // anything, not even the usage.
        assertEquals("", type("Bob /gold Alice set 1", "gold Alice set 1"));
        assertEquals(List.of(0), gold(uuid("Alice")));
    }

    /** Legt die plugin.yml in folder/plugin, so dass der Datenordner folder/GoldAPI ist, und startet den Server. */
    private String start(boolean database) throws Exception {
        Files.createDirectories(folder.resolve("plugin"));
        Files.createDirectories(folder.resolve("GoldAPI"));
        // The file is copied from target/classes, so resources must be built before the test runs.
        Files.copy(Path.of("target/classes/plugin.yml"), folder.resolve("plugin/plugin.yml"), REPLACE_EXISTING);
        if(database) {
            Files.writeString(folder.resolve("GoldAPI/config.yml"),
                    "mysql: {host: localhost, database: goldapi_test, user: goldapi_test, password: goldapi_test}");
        }
        // folder/plugin holds no classes, so the URLClassLoader in Server.load delegates to the
        // test class path. The static GoldAPI calls in the tests therefore reach the same class
        // the server enabled.
        return console(() -> { server.load(folder.resolve("plugin").toFile()); return null; });
    }

    private String type(String... lines) throws Exception {
        return console(() -> { for(String line : lines) server.console(line); return null; });
    }

    private static String console(Callable<?> step) throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Autoflush makes each println reach the buffer at once. Restoring in finally keeps
        // System.out intact when a step throws.
        System.setOut(new PrintStream(bytes, true, UTF_8));
        try {
            step.call();
        } finally {
            System.setOut(out);
        }
        // The messages contain non-ASCII characters, so the bytes are decoded as UTF-8.
        return bytes.toString(UTF_8);
    }

    private static String uuid(String name) {
        // The stub derives the UUID from the name, so it matches across starts. The player must
        // have joined before this is called.
        return Bukkit.getPlayer(name).getUniqueId().toString();
    }

    /**
     * Returns every stored value for the UUID; the list size is the row count, for example one
     * entry after two joins.
     */
    private static List<Integer> gold(String uuid) throws Exception {
        try(Connection connection = DriverManager.getConnection(URL, "goldapi_test", "goldapi_test");
            PreparedStatement statement = connection.prepareStatement("SELECT Gold FROM gold WHERE UUID = ?")) {
            statement.setString(1, uuid);
            ResultSet rows = statement.executeQuery();
            List<Integer> gold = new ArrayList<>();
            while(rows.next()) {
                gold.add(rows.getInt(1));
            }
            return gold;
        }
    }
}
