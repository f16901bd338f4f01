/*
 * Builds the rules repository under a fixed key and language. It then fills the repository from
 * the annotated check classes through RuleMetadataLoader, which reads their json and html metadata
 * from the base path held in PluginProperties; FileCheckRegistrar uses the same key, so the
 * running checks report into this repository.
 */
package com.bridavia.sonar.java;

import com.bridavia.sonar.java.config.PluginProperties;

import org.sonar.api.SonarRuntime;
import org.sonar.api.server.rule.RulesDefinition;
import org.sonarsource.analyzer.commons.RuleMetadataLoader;

/**
 * Declares the rules repository of the plugin and loads the metadata (json and html) of
 * every rule of {@link RulesList#getChecks()}.
 *
 */
public class CustomRulesDefinition implements RulesDefinition {

    /**
     * Public so the registrar and the tests share it; a different key there would tie the checks
     * to no defined repository.
     */
    public static final String REPOSITORY_KEY = "bridavia-java";
    private static final String REPOSITORY_NAME = "Bridavia Java";
    private static final String LANGUAGE = "java";

    private final SonarRuntime sonarRuntime;

    public CustomRulesDefinition(SonarRuntime sonarRuntime) {
        this.sonarRuntime = sonarRuntime;
    }

    @Override
    public void define(Context context) {
        NewRepository repository = context.createRepository(REPOSITORY_KEY, LANGUAGE).setName(REPOSITORY_NAME);

        // The runtime is handed to the loader so the metadata it loads can follow the running
        // product.
        RuleMetadataLoader ruleMetadataLoader = new RuleMetadataLoader(
                PluginProperties.getProperty(PluginProperties.RESOURCE_BASE_PATH), sonarRuntime);
        ruleMetadataLoader.addRulesByAnnotatedClass(repository, RulesList.getChecks());

        // Called last, since the context records the repository only on done(); rules added after
        // this would not be part of it.
        repository.done();
    }
}
