/*
 * Handles lobby player events. On join it resets the player and records their region and IP
 * through UserManager. It then teleports them to a random preview spawn when the event flag is
 * set, or otherwise to a seasonal hub spawn chosen by date. Chat is rebuilt with world and role
 * prefixes and sent out by hand, and join, quit and advancement announcements are suppressed.
 * getRandomLocation and isEventActive are public, so the spawn command can reuse the same spawn
 * choice.
 */
package de.dordeto.fllobbytemp;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.LocalDate;
import java.time.Month;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.GameRule;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.world.WorldLoadEvent;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class FutureListener implements Listener {

    private final FLLobbyTemp plugin;

    public FutureListener(FLLobbyTemp plugin) {
        this.plugin = plugin;
    }

    /**
     * The flag is read from config on every call, so a toggle applies from the next join or
     * /spawn. A missing key reads as false.
     */
    public boolean isEventActive() {
        return plugin.getConfigManager().getConfig().getBoolean("event.aktiv");
    }

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        // Every joining player gets a fresh empty scoreboard and a reset state. Passing null to
        // setJoinMessage hides the default join line.
        event.getPlayer().setScoreboard(Bukkit.getScoreboardManager().getNewScoreboard());
        event.getPlayer().setGameMode(GameMode.ADVENTURE);
        event.getPlayer().getInventory().clear();
        event.getPlayer().setHealth(20.0);
        event.getPlayer().setSaturation(20.0f);
        event.setJoinMessage(null);
        // Creates the player's file with defaults on first join. It runs before setRegion and
        // updateData, which load and rewrite that same file.
        UserManager.setupPlayerData(event.getPlayer());

        // The connection's host name is appended directly to the configured lookup URL, so the
        // config value must end where the address belongs.
        String ip = event.getPlayer().getAddress().getHostName();
        // Stays as this placeholder if any step of the lookup below throws.
        String region = "Unbekannt";
        try {
            URL url = new URL(plugin.getConfigManager().getConfig().getString("lookup.url") + ip);
            HttpURLConnection con = (HttpURLConnection) url.openConnection();
            con.setRequestMethod("GET");
            // A slow service holds the join at most this long; the region then stays unknown.
            con.setConnectTimeout(2000);
            con.setReadTimeout(2000);
            String inputLine;
            StringBuilder response = new StringBuilder();

            try (BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()))) {
                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
            } finally {
                con.disconnect();
            }

            JSONParser parser = new JSONParser();
            // The whole body must be one JSON object; any other shape fails the cast and lands in
            // the catch.
            JSONObject json = (JSONObject) parser.parse(response.toString());

            String country = (String) json.get("country");
            String regionName = (String) json.get("regionName");
            String city = (String) json.get("city");
            String isp = (String) json.get("isp");

            // Keys missing from the response come back null and appear as the text null in the
            // stored string.
            region = "Land: " + country + " Region: " + regionName + " Stadt: " + city + " ISP: " + isp;

        } catch (Exception e) {
            // Any failure, such as a timeout, an HTTP error status, unparsable JSON or a wrong
            // type, is only printed. The join continues with the placeholder region.
            e.printStackTrace();
        }

        // Each of these two calls loads the file from disk and saves it again, so they must run
        // one after the other.
        UserManager.setRegion(event.getPlayer().getUniqueId(), region);
        UserManager.updateData(event.getPlayer());

        // The event path needs the flag to be on and at least one preview world to be loaded.
        // Otherwise execution falls through to the hub spawn.
        if(isEventActive()){
        Location randomLoc = getRandomLocation("event");
            if (randomLoc != null) {
                event.getPlayer().teleport(randomLoc);
                event.getPlayer().sendMessage("§2<>========= §aNorthPeak §2=========<>");
                event.getPlayer().sendMessage("");
                event.getPlayer().sendMessage("§2Aktuell ist ein Event aktiv, welches am 20. Oktober und am 21 Oktober jeweils gegen 20 Uhr startet!");
                event.getPlayer().sendMessage("§2Während dieser zwei Tage bekommst du schon mal einen kleinen Einblick auf die zukünftige Map!");
                event.getPlayer().sendMessage("§2Dabei erhälst du beim Joinen eine von 4 Ausschnitten, welche zufällig vergeben werden! Außerdem kannst du mit /spawn zu einem dieser 4 Spawnpunkte zurückkehren.");
                event.getPlayer().sendMessage("§2Für alle weiteren Infos rund um das Event, schau in unserem Discord nach: https://www.northpeak.example/discord/");
                event.getPlayer().sendMessage("§2<>=============<>");
                // Returning here skips the hub teleport and both delayed messages.
                return;
            }
        }

        // Any argument other than event selects the date-based hub spawn.
        Location fallback = getRandomLocation("");
        event.getPlayer().teleport(fallback);

        // The same teleport is repeated 20 ticks later (one second at the normal tick rate). This
        // puts the player back there if anything moved them in between.
        Bukkit.getScheduler().runTaskLater(plugin, () -> {
            event.getPlayer().teleport(fallback);
        }, 20L);

        // Players with fl.team get none of the timed messages.
        if (!event.getPlayer().hasPermission("fl.team")) {

            // Delays are counted in ticks: 20L * 20 is 400 ticks, about 20 seconds. The isOnline
            // check skips players who left before the task fires.
            Bukkit.getScheduler().runTaskLater(plugin, () -> {
                if (event.getPlayer().isOnline()) {
                    event.getPlayer().sendMessage("§2<><><>§a NorthPeak §2<><><>");
                    event.getPlayer().sendMessage("");
                    event.getPlayer().sendMessage("§aDu kannst gut bauen und bist kreativ? Dann suchen wir dich für unser Bauteam!");
                    event.getPlayer().sendMessage("§aWir freuen uns auf eine Bewerbung im Discord!");
                    event.getPlayer().sendMessage("");
                    event.getPlayer().sendMessage("§ehttps://www.northpeak.example/discord/");
                    event.getPlayer().sendMessage("");
                    event.getPlayer().sendMessage("§2<><><><><><><><><><><><>");
                }
            }, 20L * 20);

            // The second message fires at 800 ticks, about 40 seconds after the join.
            Bukkit.getScheduler().runTaskLater(plugin, () -> {
                if (event.getPlayer().isOnline()) {
                    event.getPlayer().sendMessage("§2<><><>§a NorthPeak §2<><><>");
                    event.getPlayer().sendMessage("");
                    event.getPlayer().sendMessage("§a Besuch uns auch auf unseren sozialen Netzwerken!");
                    event.getPlayer().sendMessage("");
                    event.getPlayer().sendMessage("§6[Discord]");
                    event.getPlayer().sendMessage("§ehttps://www.northpeak.example/discord/");
                    event.getPlayer().sendMessage("");
                    event.getPlayer().sendMessage("§6[Website]");
                    event.getPlayer().sendMessage("§ehttps://www.northpeak.example/");
                    event.getPlayer().sendMessage("");
                    event.getPlayer().sendMessage("§2<><><><><><><><><><><><>");
                }
            }, 20L * 40);

        }

    }

    @EventHandler
    public void onPlayerChatEvent(AsyncPlayerChatEvent event) {
        // This is the default role prefix. A fixed set of exact, case-sensitive player names
        // replaces it with staff prefixes.
        String prefix = "§2[Spieler] ";

        if (event.getPlayer().getName().equals("Stonewick")) {
            prefix = "§4[Admin] ";
        } else if (event.getPlayer().getName().equals("Mirelpath")) {
            prefix = "§9[Dev-§7Leitung] §9 ";
        } else if (event.getPlayer().getName().equals("Quillborne")) {
            prefix = "§9[Bau-§3Leitung] ";
        } else if (event.getPlayer().getName().equals("Harrowfen") || event.getPlayer().getName().equals("Tallomere")) {
            prefix = "§5[Moderator] ";
        }

        String worldName = event.getPlayer().getWorld().getName();
        String worldPrefix = "";

        // Players in one of the four preview worlds get that area's label in front of the role
        // prefix. All other worlds add nothing.
        switch (worldName) {
            case "preview_void_1":
                worldPrefix = "§a[Krankenhaus] ";
                break;
            case "preview_void_2":
                worldPrefix = "§a[Flughafen] ";
                break;
            case "preview_void_3":
                worldPrefix = "§a[Stadtpark] ";
                break;
            case "preview_void_4":
                worldPrefix = "§a[Altes Dorf] ";
                break;
            default:
                worldPrefix = "";
                break;
        }

        String message = worldPrefix + prefix + event.getPlayer().getName() + " §4>> §r" + event.getMessage();

        broadcastMessage(message);
        // The formatted line was already sent by hand, so cancelling the event stops the normal
        // chat line from also appearing.
        event.setCancelled(true);

    }

    @EventHandler
    public void onWorldLoad(WorldLoadEvent event) {
        // Covers worlds loaded after enable, which the loop in onEnable does not reach.
        event.getWorld().setGameRule(GameRule.ANNOUNCE_ADVANCEMENTS, false);
    }


    /**
     * Also sends the line to the console, so chat cancelled in onPlayerChatEvent still shows up
     * there.
     */
    public void broadcastMessage(String message) {
        for (Player player : Bukkit.getOnlinePlayers()) {
            player.sendMessage(message);
        }
        Bukkit.getConsoleSender().sendMessage(message);
    }


    /**
     * info is compared to event without regard to case. Only that value picks a preview spawn, and
     * it returns null when none of the four preview worlds is loaded. Any other value returns the
     * seasonal hub spawn.
     */
    public Location getRandomLocation(String info) {
        if(info.equalsIgnoreCase("event")){
            List<Location> locations = new ArrayList<>();
            locations.add(new Location(Bukkit.getWorld("preview_void_1"), 17, 105, -137, -75, 0));
            locations.add(new Location(Bukkit.getWorld("preview_void_2"), -392.5, 103, 204, 90, 0));
            locations.add(new Location(Bukkit.getWorld("preview_void_3"), -19, 105, -142, 39, 0));
            locations.add(new Location(Bukkit.getWorld("preview_void_4"), -219.5, 105, 373.5, -90, 0));

            // Spawns whose world is not loaded have a null world and are dropped. For example,
            // with two preview worlds loaded, nextInt(2) picks one of those two with equal chance.
            List<Location> valid = locations.stream().filter(loc -> loc.getWorld() != null).collect(Collectors.toList());
            if (valid.isEmpty()) {
                return null;
            }
            return valid.get(ThreadLocalRandom.current().nextInt(valid.size()));
        } else {
            return getLocationBasedOnDate(LocalDate.now());
        }
    }

    /**
     * Takes the date as a parameter, so any day can be checked. It starts from the normal hub and
     * tests three windows in order, all in today's year and inclusive at both ends. A later match
     * replaces an earlier one. All four spawns share the same coordinates and differ only by
     * world, which stays null if that world is not loaded.
     */
    Location getLocationBasedOnDate(LocalDate today) {
        Location returnLocation = new Location(Bukkit.getWorld("Hub2_normal"), 127.5, 57, -13.5, 0, 0);
        LocalDate startDateHalloween = LocalDate.of(today.getYear(), Month.OCTOBER, 20);
        LocalDate endDateHalloween = LocalDate.of(today.getYear(), Month.NOVEMBER, 3);

        if(!today.isBefore(startDateHalloween) && !today.isAfter(endDateHalloween)){
            returnLocation = new Location(Bukkit.getWorld("Hub2_halloween"), 127.5, 57, -13.5, 0, 0);
        }

        LocalDate startDateXMas = LocalDate.of(today.getYear(), Month.DECEMBER, 6);
        LocalDate endDateXMas = LocalDate.of(today.getYear(), Month.DECEMBER, 31);

        if(!today.isBefore(startDateXMas) && !today.isAfter(endDateXMas)){
            returnLocation = new Location(Bukkit.getWorld("Hub2_xmas"), 127.5, 57, -13.5, 0, 0);
        }

        int year = today.getYear();

        LocalDate easterSunday = calculateEaster(year);

        // ChronoUnit.WEEKS is seven days, so the Easter window spans 15 days with Easter Sunday in
        // the middle.
        LocalDate oneWeekBeforeEaster = easterSunday.minus(1, ChronoUnit.WEEKS);
        LocalDate oneWeekAfterEaster = easterSunday.plus(1, ChronoUnit.WEEKS);

        // Both ends are inclusive, through isEqual-or-isAfter and isEqual-or-isBefore, matching
        // the other two windows.
        if ((today.isEqual(oneWeekBeforeEaster) || today.isAfter(oneWeekBeforeEaster)) &&
                (today.isEqual(oneWeekAfterEaster) || today.isBefore(oneWeekAfterEaster))) {
            returnLocation = new Location(Bukkit.getWorld("Hub2_easter"), 127.5, 57, -13.5, 0, 0);
        }
        return returnLocation;

    }

    /**
     * Computes Gregorian Easter Sunday with the anonymous Gregorian algorithm, using only integer
     * division and remainder. a is the year's place in the 19-year lunar cycle, and b through l
     * correct for century leap rules and the weekday.
     */
    public static LocalDate calculateEaster(int year) {
        int a = year % 19;
        int b = year / 100;
        int c = year % 100;
        int d = b / 4;
        int e = b % 4;
        int f = (b + 8) / 25;
        int g = (b - f + 1) / 3;
        int h = (19 * a + b - d - g + 15) % 30;
        int i = c / 4;
        int k = c % 4;
        int l = (32 + 2 * e + 2 * i - h - k) % 7;
        int m = (a + 11 * h + 22 * l) / 451;
        // One sum yields both month and day. For example, a sum of 124 gives month 124 / 31 = 4
        // and day 124 % 31 + 1 = 1. The sum stays between 93 and 154, so month is always 3 or 4.
        int month = (h + l - 7 * m + 114) / 31;
        int day = ((h + l - 7 * m + 114) % 31) + 1;

        return LocalDate.of(year, month, day);
    }

    @EventHandler
    public void onPlayerLeave(PlayerQuitEvent event){
        // Hides the default leave line, matching the hidden join line.
        event.setQuitMessage(null);
    }

}
