package com.bridavia.sonar.java;

import org.sonar.plugins.java.api.CheckRegistrar;

/**
 * Hands the checks of {@link RulesList} to SonarJava, so they run during the analysis
 * under the repository of {@link CustomRulesDefinition}.
 *
 */
public class FileCheckRegistrar implements CheckRegistrar {

    @Override
    public void register(RegistrarContext registrarContext) {
        registrarContext.registerClassesForRepository(
                CustomRulesDefinition.REPOSITORY_KEY,
                RulesList.getJavaChecks(),
                RulesList.getJavaTestChecks()
        );
    }
}
