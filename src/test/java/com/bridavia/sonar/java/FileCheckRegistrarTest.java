/*
 * Calls the registrar on a bare RegistrarContext and checks that it recorded the repository key,
 * the main checks in RulesList order, and no test-source checks.
 */
package com.bridavia.sonar.java;

import static org.assertj.core.api.Assertions.assertThat;

import org.junit.jupiter.api.Test;
import org.sonar.plugins.java.api.CheckRegistrar;

class FileCheckRegistrarTest {

    @Test
    void registers_checks_for_the_rules_repository() {
        CheckRegistrar.RegistrarContext context = new CheckRegistrar.RegistrarContext();

        new FileCheckRegistrar().register(context);

        assertThat(context.repositoryKey()).isEqualTo(CustomRulesDefinition.REPOSITORY_KEY);
        // containsExactlyElementsOf also checks the order of the classes.
        assertThat(context.checkClasses()).containsExactlyElementsOf(RulesList.getJavaChecks());
        assertThat(context.testCheckClasses()).isEmpty();
    }
}
