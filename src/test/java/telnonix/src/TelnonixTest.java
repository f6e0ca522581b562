package telnonix.src;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.SequenceInputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Iterator;

import org.bukkit.Server;
import org.junit.Before;
import org.junit.Test;

public class TelnonixTest {

    private static final File CONFIG = new File("plugins/telnoNix/config.yml");
    private static final File EDITED = new File("plugins/telnoNix/edited.yml");
    //Puts an edited config.yml, with OpColor &9, in place
    private static final Runnable EDIT = () -> EDITED.renameTo(CONFIG);
    /**
     * Expected messages end in a newline because the Player stub prints each one with println
     * after "name: ".
     */
    private static final String VERSION = "§4[telnoNix]§a This is version §c1.0\n";
    private static final String REFUSAL = "§4[telnoNix]§c Sorry, but you don´t have permissions to perform this command!\n";

    @Before
    public void configs() throws Exception {
        // With no config.yml the plug-in starts from its defaults; mkdirs is needed because the
        // folder may not exist yet when EDITED is written.
        CONFIG.delete();
        EDITED.getParentFile().mkdirs();
        Files.writeString(EDITED.toPath(), "OpColor: {ColorCode: '&9'}");
    }

    //Starts the stand-in server on these console lines; a Runnable among them runs once the lines before it are done
    private static String run(Object... input) throws Exception {
        Iterator<Object> parts = Arrays.asList(input).iterator();
        // SequenceInputStream asks for the next element only once the previous stream is used up,
        // so a Runnable runs after the server has read every line before it, which lets EDIT swap
        // the file in mid-run.
        System.setIn(new SequenceInputStream(new Enumeration<InputStream>() {
            public boolean hasMoreElements() {
                return parts.hasNext();
            }

            public InputStream nextElement() {
                Object part = parts.next();
                String lines = "";
                if (part instanceof Runnable) {
                    ((Runnable) part).run();
                } else {
                    // After the last part the stream ends, readLine gives null and the server
                    // calls onDisable.
                    lines = part + "\n";
                }
                // A Runnable yields an empty stream, so it adds no console line.
                return new ByteArrayInputStream(lines.getBytes(UTF_8));
            }
        }));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream console = System.out;
        // Autoflush and UTF-8 keep the § signs intact in the captured string.
        System.setOut(new PrintStream(out, true, UTF_8));
        try {
            Server.main(new String[0]);
        } finally {
            // Restored even when main throws, so later output is not swallowed.
            System.setOut(console);
        }
        return out.toString(UTF_8);
    }

    @Test
    public void enableWritesTheDefaultsAndKeepsTheFilesValues() throws Exception {
        assertTrue(run().startsWith("[telnoNix] Enabled telnoNix v1.0\n"));
        String yml = Files.readString(CONFIG.toPath());
        assertTrue(yml.contains("ColorCode: '&c'") && yml.contains("Number: 2") && yml.contains("MAGIC: ctl.magic"));
        // The edited file holds only OpColor, so the second run must read &9 from it, and the
        // later check shows Number: 2 was written back as a default.
        EDIT.run();
        assertTrue(run("join Steve op", "tick 60", "list").contains("Steve §9Steve\n"));
        yml = Files.readString(CONFIG.toPath());
        assertTrue(yml.contains("ColorCode: '&9'") && yml.contains("Number: 2"));
    }

    @Test
    public void tabListColoursOpsAndPermissionHoldersFromTheSixtiethTick() throws Exception {
        // Names stay plain through tick 59 and are coloured at tick 60: the op gets the default &c
        // as §c, ctl.gold gives §6, and Bob, with neither, keeps his name.
        assertTrue(run("join Steve op", "join Alex ctl.gold", "join Bob", "tick 59", "list", "tick 1", "list")
                .contains("Steve Steve\nAlex Alex\nBob Bob\nSteve §cSteve\nAlex §6Alex\nBob Bob\n"));
    }

    @Test
    public void firstMatchingPermissionWinsAndColourCodesAndShorteningApply() throws Exception {
        // A and B each hold two colour permissions and get §k and §c, so the winner does not
        // follow the order the permissions were given in; the 14-character name shows whole after
        // the 16-code prefix, while the 15-character one keeps only its first 13 characters.
        Files.writeString(CONFIG.toPath(), "OpColor: {ColorCode: '&0&1&2&3&4&5&6&7&8&9&a&b&c&d&e&f'}");
        String op = "§0§1§2§3§4§5§6§7§8§9§a§b§c§d§e§f";
        assertTrue(run("join A ctl.gold ctl.magic", "join B ctl.gold ctl.red", "join C ctl.bold ctl.colorchar",
                "join Fourteen_chars op", "join Fifteen_chars__ op", "tick 60", "list")
                .contains("A §kA\nB §cB\nC §C\nFourteen_chars " + op + "Fourteen_chars\nFifteen_chars__ " + op + "Fifteen_chars\n"));
    }

    @Test
    public void versionForOpsAndAdmins() throws Exception {
        String out = run("join Steve op", "join Ann ctl.admin", "Steve /telnonix", "Ann /telnonix");
        assertTrue(out.contains("Steve: " + VERSION + "Steve: \nSteve: §4[telnoNix]§6 Please check if an update is available:\n"));
        assertTrue(out.contains("Ann: " + VERSION));
    }

    @Test
    public void reloadByAnAdminReadsTheEditedFile() throws Exception {
        // EDIT runs after tick 60, so the first list still shows §c; after the reload and 20 more
        // ticks Steve shows §9, while Ann, holding only ctl.admin, stays plain.
        assertTrue(run("join Steve op", "join Ann ctl.admin", "tick 60", EDIT, "Ann /telnonix reload", "list", "tick 20", "list")
                .contains("Ann: §4[telnoNix]§a Config successfully reloaded!\nSteve §cSteve\nAnn Ann\nSteve §9Steve\n"));
    }

    @Test
    public void othersAreRefusedAndNothingIsReloaded() throws Exception {
        // Bob has neither op nor ctl.admin, so both commands are refused, and Steve is still §c 20
        // ticks after EDIT, showing the edited file was not read.
        assertTrue(run("join Steve op", "join Bob", "tick 60", EDIT, "Bob /telnonix", "Bob /telnonix reload", "tick 20", "list")
                .contains("Bob: " + REFUSAL + "Bob: " + REFUSAL + "Steve §cSteve\n"));
    }

    @Test
    public void consoleGetsTheVersionAndTheCommandAnswersFalse() throws Exception {
        // The console's answer carries no colour codes, and the false result makes the stub server
        // print plugin.yml's usage line.
        assertTrue(run("telnonix").contains("\n[telnoNix] This is version1.0\n[telnoNix] Please check if an update is available:\n"
                + "[telnoNix] http://dev.bukkit.org/server-mods/telnonix\n/telnonix [reload]\n"));
    }

    @Test
    public void disablePrintsTheDisabledLine() throws Exception {
        assertTrue(run().endsWith("[telnoNix] Disabled telnoNix v1.0\n[telnoNix] *** CHECK OUT FOR A NEW VERSION! ***\n"));
    }
}
