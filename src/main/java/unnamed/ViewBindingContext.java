/*
 * Bundles the expression resolver, variable controller and triggers controller used when binding a
 * view, passing each constructor argument and its name to yi5.h before storing it. resetTriggers
 * and attachTriggers both forward to the triggers controller, which has no getter, so trigger work
 * goes only through those two methods.
 */
package unnamed;

public final class ViewBindingContext {
    public final ExpressionResolver expressionResolver;
    public final VariableController variableController;
    public final TriggersController triggersController;

    public ViewBindingContext(ExpressionResolver expressionResolver, VariableController variableController, TriggersController triggersController) {
        yi5.h(expressionResolver, "expressionResolver");
        yi5.h(variableController, "variableController");
        yi5.h(triggersController, "triggersController");
        this.expressionResolver = expressionResolver;
        this.variableController = variableController;
        this.triggersController = triggersController;
    }

    public final void resetTriggers() {
        this.triggersController.a();
    }

    public final ExpressionResolver getExpressionResolver() {
        return this.expressionResolver;
    }

    public final VariableController getVariableController() {
        return this.variableController;
    }

    public final void attachTriggers(BoundView view) {
        yi5.h(view, "view");
        this.triggersController.c(view);
    }
}
