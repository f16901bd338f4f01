/*
 * Checks that an unknown key yields an empty value instead of failing.
 */
package com.bridavia.sonar.java.config;

import static org.assertj.core.api.Assertions.assertThat;

import org.junit.jupiter.api.Test;

class PluginPropertiesTest {

    @Test
    void absent_key_gives_empty_value() {
        assertThat(PluginProperties.getProperty("no.such.key")).isEmpty();
    }
}
