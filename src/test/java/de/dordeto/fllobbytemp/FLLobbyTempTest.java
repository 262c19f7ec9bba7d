/*
 * Runs the plug-in on a Server in a temporary folder and drives it as the console would, through
 * joins, quits, chat, commands, world loads and ticks. Each test then checks what players and the
 * console were sent, the lines printed to standard output, and the saved config and player data.
 * start() captures System.out before the server exists, loads the four hub worlds before the
 * plug-in, and then points the region lookup at loopback port 1, which is normally closed.
 * restoreOut puts the real stream back after each test.
 */
package de.dordeto.fllobbytemp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.time.LocalDate;
import java.util.List;

import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sun.net.httpserver.HttpServer;

import geoip.GeoIpServer;

/**
 * Runs the plug-in on the stand-in server, loaded and driven as the console does. The region
 * lookup goes to a closed local port unless a test points it elsewhere.
 */
class FLLobbyTempTest {

    /**
     * JUnit gives each test a fresh folder, so config.yml and player data written under
     * plugins/FLLobbyTemp never carry over between tests.
     */
    @TempDir
    File folder;
    Server server;
    FLLobbyTemp plugin;
    /**
     * Kept so restoreOut can put it back; otherwise later tests would print into this test's
     * buffer.
     */
    final PrintStream stdout = System.out;
    /**
     * Collects every line printed during a test, including game rule, teleport and player-effect
     * lines, for printedLines to count.
     */
    final ByteArrayOutputStream printed = new ByteArrayOutputStream();

    @BeforeEach
    void start() throws Exception {
        // Autoflush makes each println land in the buffer at once, and redirecting before the
        // server and plug-in are built also captures lines printed during enable.
        System.setOut(new PrintStream(printed, true));
        server = new Server(folder);
        // Loaded before the plug-in so the seasonal hub lookups find them; the first world loaded
        // is also where every joining player starts.
        for (String hub : List.of("Hub2_normal", "Hub2_xmas", "Hub2_halloween", "Hub2_easter")) {
            server.loadWorld(hub);
        }
        plugin = (FLLobbyTemp) JavaPlugin.load(server);
        // Set only in memory, after enable; a connection to port 1 is normally refused, so joins
        // quickly take the lookup's failure path unless a test sets another URL.
        config().set("lookup.url", "http://127.0.0.1:1/json/");
    }

    @AfterEach
    void restoreOut() {
        System.setOut(stdout);
    }

    FileConfiguration config() {
        return plugin.getConfigManager().getConfig();
    }

    /**
     * The UUID comes from the player name in Server.join, so a rejoin under the same name reads
     * the same data.
     */
    FileConfiguration playerData(Player player) {
        return UserManager.getPlayerConfig(player.getUniqueId());
    }

    /**
     * Asks for today's date, so tests that compare against it pass in whatever season they run.
     */
    String hubToday() {
        return new FutureListener(plugin).getLocationBasedOnDate(LocalDate.now()).getWorld().getName();
    }

    void ticks(int count) {
        for (int i = 0; i < count; i++) {
            server.tick();
        }
    }

    /**
     * Counts only lines that equal the text exactly, so a longer line containing it does not
     * count.
     */
    long printedLines(String line) {
        return printed.toString().lines().filter(line::equals).count();
    }

    @Test
    void advancementAnnouncementsAreOffInWorldsLoadedBeforeAndAfterEnable() {
        // Loaded after enable, so the loop covers five worlds: four set up before enable and one
        // announced by WorldLoadEvent, each expected to print its rule exactly once.
        server.loadWorld("preview_void_1");
        for (World world : server.getWorlds()) {
            assertEquals(1, printedLines("[" + world.getName() + "] game rule announceAdvancements: false"));
        }
        // The file exists only if the shipped config was written out on enable.
        assertTrue(new File(folder, "plugins/FLLobbyTemp/config.yml").exists());
    }

    @Test
    void joinResetsThePlayerWithoutAJoinMessage() throws Exception {
        server.join("Alex", "203.0.113.7");
        // Each reset step must print exactly once; a repeated reset fails here.
        for (String effect : List.of("new scoreboard", "game mode: ADVENTURE", "inventory cleared", "health: 20.0", "saturation: 20.0")) {
            assertEquals(1, printedLines("[Alex] " + effect), effect);
        }
        // With a null join message the server broadcasts nothing; any other text would reach the
        // console and be printed.
        assertFalse(printed.toString().contains("joined the game"));
    }

    @Test
    void playerDataKeepsTheTenNewestAddressesNewestFirst() throws Exception {
        Player alex = server.join("Alex", "203.0.113.7");
        assertEquals("Alex", playerData(alex).getString("Username"));
        assertEquals(List.of("203.0.113.7"), playerData(alex).getStringList("lastKnownIPs"));
        server.quit("Alex");
        // After ten joins from .1 to .10, newest first, the list is .10, .9 … .1 and the first
        // address has dropped off the end.
        for (int i = 1; i <= 10; i++) {
            server.join("Alex", "192.0.2." + i);
            server.quit("Alex");
        }
        // .5 is already listed, so the order stays as it was: .10 still first and .5 still at
        // index 5, not moved to the front.
        alex = server.join("Alex", "192.0.2.5");
        List<String> addresses = playerData(alex).getStringList("lastKnownIPs");
        assertEquals(10, addresses.size());
        assertEquals("192.0.2.10", addresses.get(0));
        assertEquals("192.0.2.5", addresses.get(5));
        assertFalse(addresses.contains("203.0.113.7"));
    }

    @Test
    void regionIsLookedUpAtTheConfiguredUrl() throws Exception {
        HttpServer geoIp = GeoIpServer.start(0, Path.of("stubs/geoip.csv"));
        config().set("lookup.url", "http://127.0.0.1:" + geoIp.getAddress().getPort() + "/json/");
        Player alex = server.join("Alex", "203.0.113.7");
        // This address is not in the table, so the answer is an empty object and each field reads
        // as null in the stored text.
        Player bob = server.join("Bob", "10.1.2.3");
        geoIp.stop(0);
        // The lookup server is stopped, so the connection is refused and the fallback text is
        // stored.
        Player cara = server.join("Cara", "198.51.100.4");
        assertEquals("Land: Germany Region: Berlin Stadt: Berlin ISP: Example Net Berlin", playerData(alex).getString("region"));
        assertEquals("Land: null Region: null Stadt: null ISP: null", playerData(bob).getString("region"));
        assertEquals("Unbekannt", playerData(cara).getString("region"));
        // This socket accepts connections but never answers, so the join must give up within nine
        // seconds and still store the fallback text.
        try (ServerSocket silent = new ServerSocket(0)) {
            config().set("lookup.url", "http://127.0.0.1:" + silent.getLocalPort() + "/json/");
            assertEquals("Unbekannt", playerData(assertTimeoutPreemptively(Duration.ofSeconds(9),
                    () -> server.join("Dan", "192.0.2.1"))).getString("region"));
        }
    }

    @Test
    void joinGoesToTheSeasonalHubAndAgainAfterTwentyTicks() throws Exception {
        Player alex = server.join("Alex", "203.0.113.7");
        assertEquals(hubToday(), alex.getWorld().getName());
        String teleport = "[Alex] teleport: " + hubToday() + " 127.5 57.0 -13.5 0.0 0.0";
        // The first teleport comes at join; after 19 ticks there is still only one.
        ticks(19);
        assertEquals(1, printedLines(teleport));
        // On the 20th tick the player is sent to the same place again.
        ticks(1);
        assertEquals(2, printedLines(teleport));
    }

    @Test
    void joinWhileTheEventIsActiveGoesToAPreviewOnlyWhenOneIsLoaded() throws Exception {
        config().set("event.aktiv", true);
        Player alex = server.join("Alex", "203.0.113.7");
        // With the event active but no preview world loaded, the player still goes to the hub.
        assertEquals(hubToday(), alex.getWorld().getName());
        server.loadWorld("preview_void_3");
        Player bob = server.join("Bob", "203.0.113.8");
        ticks(800);
        assertEquals("preview_void_3", bob.getWorld().getName());
        assertEquals(7, bob.getMessages().size());
        assertTrue(bob.getMessages().get(2).startsWith("§2Aktuell ist ein Event aktiv"));
        // Over 800 ticks the player is teleported exactly once.
        assertEquals(1, printed.toString().lines().filter(line -> line.startsWith("[Bob] teleport")).count());
    }

    @Test
    void timedMessagesReachOnlyPlayersWithoutTeamWhoStayed() throws Exception {
        Player alex = server.join("Alex", "203.0.113.7");
        Player team = server.join("Tom", "203.0.113.8", "fl.team");
        Player gone = server.join("Gina", "203.0.113.9");
        ticks(100);
        // Gina leaves before the first timed message and must receive none.
        server.quit("Gina");
        // Tick 299 in all: nothing sent yet.
        ticks(299);
        assertEquals(0, alex.getMessages().size());
        // Tick 300 brings the first messages.
        ticks(1);
        assertTrue(alex.getMessages().get(2).startsWith("§aDu kannst gut bauen"));
        ticks(399);
        // Eight messages by tick 699, and more on tick 700.
        assertEquals(8, alex.getMessages().size());
        ticks(1);
        assertEquals("§a Besuch uns auch auf unseren sozialen Netzwerken!", alex.getMessages().get(10));
        // A player with fl.team gets no timed messages.
        assertEquals(List.of(), team.getMessages());
        assertEquals(List.of(), gone.getMessages());
    }

    @Test
    void chatLineCarriesWorldAndRankTagsAndReplacesTheDefaultLine() throws Exception {
        Player alex = server.join("Alex", "203.0.113.7");
        server.join("Stonewick", "203.0.113.8");
        // Only the exact-case name gets the Admin tag; this lowercase name is tagged Spieler.
        server.join("stonewick", "203.0.113.9");
        server.chat("Alex", "hallo");
        server.chat("stonewick", "hi");
        server.loadWorld("preview_void_1");
        config().set("event.aktiv", true);
        // With the event on and preview_void_1 loaded, /spawn moves Stonewick there, so the next
        // line also carries the world tag.
        server.playerCommand("Stonewick", "spawn");
        server.chat("Stonewick", "moin");
        // Exactly three console lines: no join messages and no default "<name> text" lines, so the
        // plug-in's line replaces the default one.
        assertEquals(List.of("§2[Spieler] Alex §4>> §rhallo", "§2[Spieler] stonewick §4>> §rhi",
                "§a[Krankenhaus] §4[Admin] Stonewick §4>> §rmoin"), server.getConsoleSender().getMessages());
        // Alex got only the three chat lines.
        assertEquals(3, alex.getMessages().size());
    }

    @Test
    void quitHasNoMessage() throws Exception {
        Player alex = server.join("Alex", "203.0.113.7");
        server.join("Bob", "203.0.113.8");
        server.quit("Bob");
        assertEquals(List.of(), alex.getMessages());
        // A null quit message means nothing is broadcast, not even to the console.
        assertEquals(List.of(), server.getConsoleSender().getMessages());
    }

    @Test
    void pluginCommandsShowTheFixedListExceptToAdmins() throws Exception {
        Player alex = server.join("Alex", "203.0.113.7");
        Player admin = server.join("Mia", "203.0.113.8", "fl.admin");
        // Mixed case, extra arguments, the bukkit: prefix and the help and version aliases are all
        // caught before dispatch.
        for (String line : List.of("PL", "plugins x", "bukkit:plugins", "help 2", "?", "bukkit:help", "bukkit:?", "Version", "ver")) {
            server.playerCommand("Alex", line);
        }
        // Nine lines give eighteen messages in all, and the last two are the header and the fixed
        // list.
        assertEquals(18, alex.getMessages().size());
        assertEquals(List.of("§8Installierte Plugins:", "§7NorthPeak-Core"), alex.getMessages().subList(16, 18));
        server.playerCommand("Mia", "pl");
        // fl.admin lets the line through to dispatch, where no "pl" command is registered.
        assertEquals(List.of("Unknown command. Type \"/help\" for help."), admin.getMessages());
        server.playerCommand("Alex", "plugin");
        // "plugin" is not in the caught set, so it reaches dispatch and gets the unknown-command
        // line.
        assertEquals("Unknown command. Type \"/help\" for help.", alex.getMessages().get(18));
    }

    @Test
    void socialMediaAnswersPlayersAndTheConsole() throws Exception {
        Player alex = server.join("Alex", "203.0.113.7");
        server.playerCommand("Alex", "socialmedia");
        server.dispatchCommand(server.getConsoleSender(), "socialmedia");
        assertEquals(9, alex.getMessages().size());
        // A player and the console get the same nine lines.
        assertEquals(alex.getMessages(), server.getConsoleSender().getMessages());
        assertTrue(alex.getMessages().contains("§ehttps://www.northpeak.example/discord/"));
    }

    @Test
    void spawnTeleportsPlayersOnlyWithoutAUsageLine() throws Exception {
        Player alex = server.join("Alex", "203.0.113.7", "fl.team");
        config().set("event.aktiv", true);
        // No preview world is loaded yet; the command must neither fail nor send a message.
        server.playerCommand("Alex", "spawn");
        server.loadWorld("preview_void_2");
        server.playerCommand("Alex", "spawn");
        assertEquals("preview_void_2", alex.getWorld().getName());
        config().set("event.aktiv", false);
        server.playerCommand("Alex", "spawn");
        assertEquals(hubToday(), alex.getWorld().getName());
        server.dispatchCommand(server.getConsoleSender(), "spawn");
        // Empty lists show the executor returned true, because PluginCommand.execute sends the
        // "/spawn" usage line on false.
        assertEquals(List.of(), alex.getMessages());
        assertEquals(List.of(), server.getConsoleSender().getMessages());
    }

    @Test
    void toggleEventNeedsAdminAndIsSavedAtOnce() throws Exception {
        Path saved = folder.toPath().resolve("plugins/FLLobbyTemp/config.yml");
        // Read before anything runs, so a denied toggle can be shown to leave the saved file byte
        // for byte unchanged.
        String before = Files.readString(saved);
        Player alex = server.join("Alex", "203.0.113.7");
        server.playerCommand("Alex", "toggleevent");
        assertEquals(List.of("§cDu hast keine Berechtigung für diesen Befehl."), alex.getMessages());
        assertEquals(before, Files.readString(saved));
        server.dispatchCommand(server.getConsoleSender(), "toggleevent");
        // Each toggle is read back from disk with a new loader, so it must already have been
        // saved.
        assertTrue(YamlConfiguration.loadConfiguration(saved.toFile()).getBoolean("event.aktiv"));
        server.dispatchCommand(server.getConsoleSender(), "toggleevent");
        assertFalse(YamlConfiguration.loadConfiguration(saved.toFile()).getBoolean("event.aktiv"));
        assertEquals(List.of("§aEvent wurde aktiviert.", "§aEvent wurde deaktiviert."), server.getConsoleSender().getMessages());
    }

    @Test
    void seasonalHubFollowsTheDate() {
        FutureListener listener = new FutureListener(plugin);
        // Pairs of date and hub. Halloween runs from October 20 to November 3 and Christmas from
        // December 6 to 31. Easter 2024 falls on March 31, so its hub runs from March 24 to April
        // 7, a week on each side.
        String days = "2026-10-19 normal 2026-10-20 halloween 2026-11-03 halloween 2026-11-04 normal 2026-12-05 normal "
                + "2026-12-06 xmas 2026-12-31 xmas 2024-03-23 normal 2024-03-24 easter 2024-04-07 easter 2024-04-08 normal";
        String[] words = days.split(" ");
        for (int i = 0; i < words.length; i += 2) {
            assertEquals("Hub2_" + words[i + 1], listener.getLocationBasedOnDate(LocalDate.parse(words[i])).getWorld().getName(), words[i]);
        }
        assertEquals(LocalDate.of(2024, 3, 31), FutureListener.calculateEaster(2024));
        assertEquals(LocalDate.of(2008, 3, 23), FutureListener.calculateEaster(2008));
        // April 25 is the latest date Easter can fall on.
        assertEquals(LocalDate.of(2038, 4, 25), FutureListener.calculateEaster(2038));
        assertEquals(LocalDate.of(2026, 4, 5), FutureListener.calculateEaster(2026));
    }
}
