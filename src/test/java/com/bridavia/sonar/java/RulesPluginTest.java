/*
 * Builds a plugin context with a server runtime, lets RulesPlugin declare its extensions, and
 * checks that exactly the rules definition and the check registrar are registered.
 */
package com.bridavia.sonar.java;

import static org.assertj.core.api.Assertions.assertThat;

import org.junit.jupiter.api.Test;
import org.sonar.api.Plugin;
import org.sonar.api.SonarEdition;
import org.sonar.api.SonarQubeSide;
import org.sonar.api.internal.PluginContextImpl;
import org.sonar.api.internal.SonarRuntimeImpl;
import org.sonar.api.utils.Version;

class RulesPluginTest {

    @Test
    void registers_rules_definition_and_check_registrar() {
        Plugin.Context context = new PluginContextImpl.Builder()
                .setSonarRuntime(SonarRuntimeImpl.forSonarQube(Version.create(9, 9), SonarQubeSide.SERVER, SonarEdition.COMMUNITY))
                .build();

        new RulesPlugin().define(context);

        // containsExactly checks the order too, and any extra extension added to RulesPlugin makes
        // this fail.
        assertThat(context.getExtensions()).containsExactly(CustomRulesDefinition.class, FileCheckRegistrar.class);
    }
}
