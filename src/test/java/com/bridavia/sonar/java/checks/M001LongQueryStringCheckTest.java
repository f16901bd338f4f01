/*
 * Runs the long-query check over its sample file, whose Noncompliant markers must match the raised
 * issues.
 */
package com.bridavia.sonar.java.checks;

import org.junit.jupiter.api.Test;
import org.sonar.java.checks.verifier.CheckVerifier;

class M001LongQueryStringCheckTest {

    @Test
    void reports_queries_longer_than_the_limit() {
        M001LongQueryStringCheck check = new M001LongQueryStringCheck();
        // Set as a string to 40, below the default of 2000, so the sample queries go over it.
        check.maxCharactersQueryLong = "40";

        CheckVerifier.newVerifier()
                .onFile("src/test/files/M001LongQueryStringCheck.java")
                .withCheck(check)
                .verifyIssues();
    }
}
