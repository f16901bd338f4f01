package com.bridavia.sonar.java.checks;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.sonar.check.Rule;
import org.sonar.check.RuleProperty;
import org.sonar.plugins.java.api.IssuableSubscriptionVisitor;
import org.sonar.plugins.java.api.tree.AnnotationTree;
import org.sonar.plugins.java.api.tree.BaseTreeVisitor;
import org.sonar.plugins.java.api.tree.ExpressionTree;
import org.sonar.plugins.java.api.tree.LiteralTree;
import org.sonar.plugins.java.api.tree.Tree;
import org.sonar.plugins.java.api.tree.VariableTree;

/**
 * This check will add an issue in two ways.
 * First you can declare a query into the Spring Data @Query annotation, this one will be verified first.
 * The second way is for string literals or variables whose literal value is a query.
 *
 */
@Rule(
        key = "M001"
)
public class M001LongQueryStringCheck extends IssuableSubscriptionVisitor {

    public static final String QUERY_ANNOTATION = "Query";
    // Length of queries used by default
    protected static final String DEFAULT_MAX_QUERY_CHARACTERS = "2000";
    private static final Logger LOGGER = LoggerFactory.getLogger(M001LongQueryStringCheck.class);
    // Argument Values in order to be checked
    private static final String ANNOTATION_VALUE_ARGUMENT = "value";

    private static final String RULE_KEY = "M001";
    private static final String ISSUE_MESSAGE = RULE_KEY + ": Se ha detectado una query directamente en un literal que tiene una longitud de %s y solo se permite una longitud de %s caracteres";

    // Patrones para detectar queries
    private static final String SELECT_QUERY_PATTERN = ".*SELECT.*FROM.*";
    /**
     * Patterns run against the upper-cased string, so keywords match in any letter case.
     */
    private static final String INSERT_INTO_QUERY_PATTERN = ".*INSERT INTO.*VALUES.*";
    private static final String UPDATE_QUERY_PATTERN = ".*UPDATE.*SET.*WHERE.*";
    /**
     * The optional WHERE group never changes the result, because the leading ".*DELETE.*FROM.*"
     * already matches any tail.
     */
    private static final String DELETE_QUERY_PATTERN = ".*DELETE.*FROM.*(WHERE.*)?";

    /**
     * Kept as a String and parsed on every comparison; a non-numeric value throws
     * NumberFormatException while visiting nodes.
     */
    @RuleProperty(
            defaultValue = DEFAULT_MAX_QUERY_CHARACTERS,
            description = "Número máximo de caracteres por query"
    )
    protected String maxCharactersQueryLong;

    @Override
    public List<Tree.Kind> nodesToVisit() {
        // A literal that initializes a variable is checked through its VARIABLE only, so one long
        // query raises one issue.
        return Arrays.asList(
                Tree.Kind.ANNOTATION, Tree.Kind.STRING_LITERAL, Tree.Kind.VARIABLE
        );
    }

    @Override
    public void visitNode(Tree tree) {

        if (tree.is(Tree.Kind.ANNOTATION)) {

            AnnotationTree annotationTree = (AnnotationTree) tree;

            LOGGER.debug("{}: Checking annotation type: {}", RULE_KEY, annotationTree.annotationType());
            // Si se encuentra la anotación de Query
            if (annotationTree.annotationType().toString().equals(QUERY_ANNOTATION)) {
                LOGGER.debug("{}: Query annotation found... analyzing query", RULE_KEY);
                visitAnnotationQueryValue(annotationTree);
            }
        } else if (tree.is(Tree.Kind.STRING_LITERAL) && !tree.parent().is(Tree.Kind.VARIABLE)) {
            visitStringLiteral((LiteralTree) tree);
        } else if (tree.is(Tree.Kind.VARIABLE)) {
            visitVariable((VariableTree) tree);
        }
    }

    /**
     * Get query helper on variables encountered.
     * Reports the variable when its literal value is a query
     * longer than the allowed length.
     *
     * @param variableTree
     */
    public void visitVariable(VariableTree variableTree) {
        // Literals are collected into a builder shared by all instances, so it must be empty here
        // and is cleared after use.
        StringLiteralVisitor stringLiteralVisitor = new StringLiteralVisitor();

        // Accept the visitor in order to collect the literal value of the variable.
        variableTree.accept(stringLiteralVisitor);
        String variableValue = stringLiteralVisitor.getLiteralValue();
        int argumentValueLength = stringLiteralVisitor.getLiteralLength();

        // Length is measured after quotes are removed and each literal is trimmed, so it can be
        // shorter than the raw literal.
        if (isQuery(variableValue) && argumentValueLength > Integer.parseInt(maxCharactersQueryLong)) {
            LOGGER.debug("{}: Query on variable length exceeded, reporting issue...", RULE_KEY);
            LOGGER.debug("{}: Query on variable exceeded value -> {}", RULE_KEY, variableValue);
            LOGGER.debug("{}: Query on variable exceeded length -> {}", RULE_KEY, argumentValueLength);

            reportIssue(
                    variableTree,
                    String.format(ISSUE_MESSAGE, argumentValueLength, maxCharactersQueryLong)
            );
        }

        // Clears the shared builder so the next variable or annotation does not inherit this text.
        stringLiteralVisitor.resetBuilder();
    }

    /**
     * Get query helper on single string values
     *
     * @param literalTree
     */
    public void visitStringLiteral(LiteralTree literalTree) {
        String literalValue = literalTree.value();
        // The raw token value keeps its surrounding quotes, which are not counted.
        int literalValueLength = literalValue.length() - 2;

        if (isQuery(literalValue) && literalValueLength > Integer.parseInt(maxCharactersQueryLong)) {

            LOGGER.debug("{}: Query on string literal length exceeded, reporting issue...", RULE_KEY);
            LOGGER.debug("{}: Query on string literal exceeded value -> {}", RULE_KEY, literalValue);
            LOGGER.debug("{}: Query on string literal exceeded length -> {}", RULE_KEY, literalValueLength);

            reportIssue(
                    literalTree,
                    String.format(ISSUE_MESSAGE, literalValueLength, maxCharactersQueryLong)
            );
        }
    }

    private boolean isQuery(String stringValue) {
        // String.matches needs the whole string to match and "." excludes line terminators, so
        // text spanning several lines is not seen as a query.
        return stringValue.toUpperCase().matches(SELECT_QUERY_PATTERN)
                || stringValue.toUpperCase().matches(INSERT_INTO_QUERY_PATTERN)
                || stringValue.toUpperCase().matches(UPDATE_QUERY_PATTERN)
                || stringValue.toUpperCase().matches(DELETE_QUERY_PATTERN);
    }

    /**
     * Custom method called when Query annotation was found
     * in order to retrieve the arguments and values.
     *
     * @param annotationTree Annotation tree visitor
     */
    public void visitAnnotationQueryValue(AnnotationTree annotationTree) {
        for (ExpressionTree argument : annotationTree.arguments()) {

            // A missing first token gives "" and the argument is logged and skipped instead of
            // failing.
            String argumentToken = argument.firstToken() == null
                    ? ""
                    : Objects.requireNonNull(argument.firstToken()).text();

            // The value is either an explicit "value = ..." argument or a bare @Query("...") argument,
            // which is not an ASSIGNMENT.
            if (!argument.is(Tree.Kind.ASSIGNMENT) || argumentToken.equals(ANNOTATION_VALUE_ARGUMENT)) {

                LOGGER.debug("{}: Value argument found, checking string length", RULE_KEY);

                StringLiteralVisitor stringLiteralVisitor = new StringLiteralVisitor();
                argument.accept(stringLiteralVisitor);

                String argumentValue = stringLiteralVisitor.getLiteralValue();
                int argumentValueLength = stringLiteralVisitor.getLiteralLength();

                // Unlike the literal and variable paths, the annotation value is not tested with
                // isQuery; only its length counts.
                if (argumentValueLength > Integer.parseInt(maxCharactersQueryLong)) {
                    LOGGER.debug("{}: Query length exceeded, reporting issue...", RULE_KEY);
                    LOGGER.debug("{}: Query exceeded value -> {}", RULE_KEY, argumentValue);
                    LOGGER.debug("{}: Query exceeded length -> {}", RULE_KEY, argumentValueLength);

                    reportIssue(
                            annotationTree,
                            String.format(ISSUE_MESSAGE, argumentValueLength, maxCharactersQueryLong)
                    );
                }

                stringLiteralVisitor.resetBuilder();

            } else {
                LOGGER.debug("{}: Ignoring argument ({})", RULE_KEY, argumentToken);
            }
        }
    }


    /**
     * Custom tree visitor helper to get the real query values.
     */
    private static class StringLiteralVisitor extends BaseTreeVisitor {

        /**
         * Static, so every StringLiteralVisitor appends to the same buffer; callers reset it after
         * reading.
         */
        private static final StringBuilder LITERAL_VALUE_BUILDER = new StringBuilder();

        @Override
        public void visitLiteral(LiteralTree tree) {
            String literalValue = tree.value();

            if (!literalValue.isEmpty()) {
                // Concatenated literals are joined with quotes removed and each piece trimmed,
                // e.g. "SELECT a " + " FROM t" gives "SELECT aFROM t".
                LITERAL_VALUE_BUILDER.append(tree.value().replace("\"", "").trim());
            }

            super.visitLiteral(tree);
        }

        public String getLiteralValue() {
            return LITERAL_VALUE_BUILDER.toString();
        }

        public int getLiteralLength() {
            return LITERAL_VALUE_BUILDER.length();
        }

        public void resetBuilder() {
            LITERAL_VALUE_BUILDER.setLength(0);
        }
    }
}
