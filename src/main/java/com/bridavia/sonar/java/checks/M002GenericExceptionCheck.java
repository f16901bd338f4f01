package com.bridavia.sonar.java.checks;

import java.util.Collections;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.sonar.check.Rule;
import org.sonar.plugins.java.api.IssuableSubscriptionVisitor;
import org.sonar.plugins.java.api.tree.CatchTree;
import org.sonar.plugins.java.api.tree.Tree;
import org.sonar.plugins.java.api.tree.TryStatementTree;
import org.sonar.plugins.java.api.tree.TypeTree;
import org.sonar.plugins.java.api.tree.UnionTypeTree;

/**
 * This check will add an issue when a try/catch block contains only a global exception.
 * The default Exception will happen when only a single exception is detected, for
 * example:
 * <p>
 * try {
 * code
 * } catch (Exception ex) {
 * code
 * }
 */
@Rule(
        key = "M002"
)
public class M002GenericExceptionCheck extends IssuableSubscriptionVisitor {

    private static final Logger LOGGER = LoggerFactory.getLogger(M002GenericExceptionCheck.class);
    // Rule key and issue message.
    private static final String RULE_KEY = "M002";
    private static final String ISSUE_MESSAGE = RULE_KEY + ": Se esta empleando la captura de un \"Exception\" genérico.";

    // Default Exception type when only one exception was found.
    private static final String GLOBAL_EXCEPTION = "java.lang.Exception";

    @Override
    public List<Tree.Kind> nodesToVisit() {
        return Collections.singletonList(Tree.Kind.TRY_STATEMENT);
    }

    @Override
    public void visitNode(Tree tree) {
        // We are searching for try/catch statements
        TryStatementTree tryStatement = (TryStatementTree) tree;

        // Search only try statements without resources
        if (!tryStatement.resourceList().isEmpty()) {
            return;
        }

        List<CatchTree> catchTreeList = tryStatement.catches();

        // Only analyze if only one catch was found
        if (catchTreeList.size() == 1) {
            CatchTree catchTree = catchTreeList.get(0);
            TypeTree catchType = catchTree.parameter().type();

            LOGGER.debug("{} : Checking if multicatch block type ({})", RULE_KEY, catchType.symbolType());
            // A union such as IOException | RuntimeException is a single catch clause but names
            // several types, so it is not reported.
            if (isMultiCatchBlock(catchType)) {
                LOGGER.debug("{} : This is a multicatch block, nothing to do here ({})", RULE_KEY, getMultiCatchBlockSize(catchType) + " Exceptions found");
                return;
            }

            LOGGER.debug("{} : Only one exception found, checking if is global exception...", RULE_KEY);
            LOGGER.debug("{} : Checking exception type ({})", RULE_KEY, catchType.symbolType());

            // Compare exception to the GLOBAL_EXCEPTION constant
            if (catchType.symbolType().is(GLOBAL_EXCEPTION)) {
                LOGGER.debug("{} : Only global exception detected, reporting issue...", RULE_KEY);
                reportIssue(catchTree, ISSUE_MESSAGE);
            }
        }
    }

    // Check if current catch type is multicatch
    private boolean isMultiCatchBlock(TypeTree catchType) {
        // The instanceof test must come first because getMultiCatchBlockSize casts without
        // checking.
        return catchType instanceof UnionTypeTree && getMultiCatchBlockSize(catchType) > 1;
    }

    // Get number of exceptions on multicatch block.
    private int getMultiCatchBlockSize(TypeTree catchType) {
        return ((UnionTypeTree) catchType).typeAlternatives().size();
    }
}
