// Stands in for the MCStats Metrics client, whose statistics server can't be reached: it sends nothing.
package telnonix.src;

import java.io.IOException;

import org.bukkit.plugin.java.JavaPlugin;

public class Metrics {

    public Metrics(JavaPlugin plugin) throws IOException {
    }

    public void start() {
    }
}
