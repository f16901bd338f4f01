/*
 * Verifies the generic-catch check against its sample file, where only the lone catch of Exception
 * is marked Noncompliant.
 */
package com.bridavia.sonar.java.checks;

import org.junit.jupiter.api.Test;
import org.sonar.java.checks.verifier.CheckVerifier;

class M002GenericExceptionCheckTest {

    @Test
    void reports_single_generic_exception_catch() {
        CheckVerifier.newVerifier()
                .onFile("src/test/files/M002GenericExceptionCheck.java")
                .withCheck(new M002GenericExceptionCheck())
                .verifyIssues();
    }
}
