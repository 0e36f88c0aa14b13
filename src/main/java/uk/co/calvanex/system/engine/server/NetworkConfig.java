/*
 * Reads network.properties from the classpath root once, on first use, and answers lookups from
 * it.
 */
package uk.co.calvanex.system.engine.server;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Network configuration, read from network.properties on the classpath.
 */
public class NetworkConfig {
    private static Properties properties;

    /**
     * Synchronized so that concurrent first calls load the file only once; a missing file leaves
     * the properties empty, while a read error throws IllegalStateException.
     */
    private static synchronized Properties getProperties() {
        if (properties == null) {
            properties = new Properties();
            try (InputStream in = NetworkConfig.class.getResourceAsStream("/network.properties")) {
                if (in != null) {
                    properties.load(in);
                }
            } catch (IOException e) {
                throw new IllegalStateException("Error reading network.properties", e);
            }
        }
        return properties;
    }

    public static boolean getBoolean(String key) {
        // A missing key gives null, which parseBoolean reads as false.
        return Boolean.parseBoolean(getProperties().getProperty(key));
    }

    public static String getString(String key, String defaultValue) {
        return getProperties().getProperty(key, defaultValue);
    }
}
