package com.bridavia.sonar.java;

import com.google.common.collect.ImmutableList;
import com.bridavia.sonar.java.checks.M001LongQueryStringCheck;
import com.bridavia.sonar.java.checks.M002GenericExceptionCheck;

import java.util.Arrays;
import java.util.List;

import org.sonar.plugins.java.api.JavaCheck;

/**
 * Static class to get the list of custom rules,
 * these list of rules are required by the plugin definitions.
 *
 */
public final class RulesList {

    /**
     * Private constructor: the class only exposes static lists and is never instantiated.
     */
    private RulesList() {
    }

    public static List<Class<?>> getChecks() {
        return ImmutableList.<Class<?>>builder()
                .addAll(getJavaChecks())
                .build();
    }

    /**
     * Every check class registered with the plugin must be listed here; a check left out is never
     * run.
     */
    public static List<Class<? extends JavaCheck>> getJavaChecks() {
        return Arrays.asList(
                M001LongQueryStringCheck.class,
                M002GenericExceptionCheck.class
        );
    }

    /**
     * Returns an empty list, so no checks are registered for test sources.
     */
    public static List<Class<? extends JavaCheck>> getJavaTestChecks() {
        return ImmutableList.<Class<? extends JavaCheck>>builder()
                .build();
    }
}
