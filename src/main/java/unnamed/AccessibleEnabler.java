/*
 * Access strategy that calls setAccessible(true), disabling Java access checks on the given
 * member.
 */
package unnamed;

import java.lang.reflect.AccessibleObject;

public final class AccessibleEnabler extends ReflectionAccessStrategy {
    @Override
    public void makeAccessible(AccessibleObject ao) {
        ao.setAccessible(true);
    }
}
