/*
 * Stand-in for the game engine's settings reader (the engine is not rebuilt here): the
 * key=value lines of /assets/config.ini.
 */
package layaair.game.config;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public class config {
    private static config instance;

    /** From the CheckNetwork line: "0" turns the network check off. */
    public boolean m_bCheckNetwork = true;
    private final Properties values = new Properties();

    public static config GetInstance() {
        if (instance == null)
            instance = new config();
        return instance;
    }

    /** Replaces what was read before with the lines of the stream, and closes it. */
    public void init(InputStream in) {
        values.clear();
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            values.load(reader);
        } catch (IOException e) {
            e.printStackTrace();
        }
        m_bCheckNetwork = !"0".equals(values.getProperty("CheckNetwork", "1"));
    }

    public String getProperty(String key, String defaultValue) {
        return values.getProperty(key, defaultValue);
    }

    public String getProperty(String key) {
        return values.getProperty(key);
    }
}
