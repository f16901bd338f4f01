package com.bridavia.sonar.java;

import org.sonar.api.Plugin;

/**
 * Main plugin extension where all plugin extensions must be added, when plugin is loaded.
 *
 */
public class RulesPlugin implements Plugin {

    @Override
    public void define(Context context) {

        // Both extensions must be added here to be loaded when the plugin starts.
        context.addExtension(CustomRulesDefinition.class);
        context.addExtension(FileCheckRegistrar.class);
    }
}
