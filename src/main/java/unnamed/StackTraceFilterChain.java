/*
 * Shortens stack traces longer than maxDepth. The filters run in order only while the trace is
 * still too long, and a limiter built with the same maxDepth is applied to any result that is
 * still over it.
 */
package unnamed;

public class StackTraceFilterChain implements StackTraceFilter {
    public final int maxDepth;
    public final StackTraceFilter[] filters;
    public final StackTraceLimiter limiter;

    public StackTraceFilterChain(int maxDepth, StackTraceFilter... filters) {
        this.maxDepth = maxDepth;
        this.filters = filters;
        this.limiter = new StackTraceLimiter(maxDepth);
    }

    @Override
    public StackTraceElement[] filter(StackTraceElement[] stackTrace) {
        StackTraceElement[] result = stackTrace;

        // A trace within the depth is returned as the same array, untouched.
        if (stackTrace.length <= maxDepth) {
            return result;
        }

        for (StackTraceFilter filter : this.filters) {
            if (result.length <= maxDepth) {
                break;
            }

            result = filter.filter(result);
        }

        return result.length > maxDepth ? this.limiter.limit(result) : result;
    }
}
