/*
 * Runs CustomRulesDefinition against an in-memory context with a community server runtime. It then
 * checks the repository language, that exactly M001 and M002 are defined, that each rule got a
 * name and html description from its metadata, and the default of M001's parameter.
 */
package com.bridavia.sonar.java;

import static org.assertj.core.api.Assertions.assertThat;

import org.junit.jupiter.api.Test;
import org.sonar.api.SonarEdition;
import org.sonar.api.SonarQubeSide;
import org.sonar.api.impl.server.RulesDefinitionContext;
import org.sonar.api.internal.SonarRuntimeImpl;
import org.sonar.api.server.rule.RulesDefinition;
import org.sonar.api.utils.Version;

class CustomRulesDefinitionTest {

    @Test
    void defines_both_rules_with_metadata_and_parameter() {
        RulesDefinition.Context context = new RulesDefinitionContext();
        // A concrete runtime is required because the definition passes it on to the metadata
        // loader.
        new CustomRulesDefinition(SonarRuntimeImpl.forSonarQube(Version.create(9, 9), SonarQubeSide.SERVER, SonarEdition.COMMUNITY))
                .define(context);

        RulesDefinition.Repository repository = context.repository(CustomRulesDefinition.REPOSITORY_KEY);
        assertThat(repository.language()).isEqualTo("java");
        assertThat(repository.rules()).extracting(RulesDefinition.Rule::key).containsExactlyInAnyOrder("M001", "M002");
        for (RulesDefinition.Rule rule : repository.rules()) {
            assertThat(rule.name()).isNotBlank();
            assertThat(rule.htmlDescription()).isNotBlank();
        }
        // The default comes from the rule metadata; the check test overrides it with a far lower
        // limit.
        assertThat(repository.rule("M001").param("maxCharactersQueryLong").defaultValue()).isEqualTo("2000");
    }
}
