/*
 * Reads one value from the plugin.properties classpath resource, loading the file again on every
 * call and returning an empty string when the key is absent or loading fails.
 */
package com.bridavia.sonar.java.config;

import java.io.InputStream;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Helper to get properties from plugin.properties file.
 *
 */
public class PluginProperties {

    /**
     * Key of the resources base path entry, meant to be passed to getProperty.
     */
    public static final String RESOURCE_BASE_PATH = "rules.resources.base.path";

    private PluginProperties() {
    }

    private static final Logger LOGGER = LoggerFactory.getLogger(PluginProperties.class);

    // Filename of plugin.properties file
    private static final String PLUGIN_PROPERTIES_FILE_NAME = "plugin.properties";

    public static String getProperty(final String property) {
        String propertyValue;
        try (InputStream propertiesFileInputStream = PluginProperties.class.getClassLoader().getResourceAsStream(PLUGIN_PROPERTIES_FILE_NAME)) {
            Properties properties = new Properties();
            properties.load(propertiesFileInputStream);
            // A key missing from the file yields "" rather than null.
            propertyValue = properties.getProperty(property, "");
        } catch (Exception e) {
            // The error line carries only the message; the debug line below adds the stack trace.
            LOGGER.error("Error getting plugin property ({}), reason -> {}", property, e.getMessage());
            LOGGER.debug("Error getting plugin property ({})", property, e);
            // Any failure, including an absent resource, falls back to "".
            propertyValue = "";
        }

        return propertyValue;
    }
}
