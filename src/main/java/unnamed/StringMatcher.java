/*
 * Predicate on strings, with a singleton holder of two constant matchers. ACCEPT_ALL always
 * returns true and REJECT_ALL always returns false, whatever the input, null included.
 */
package unnamed;

public interface StringMatcher {
  Matchers MATCHERS = Matchers.INSTANCE;

  boolean matches(String str);

  public static final class Matchers {
    public static final Matchers INSTANCE = new Matchers();
    public static final StringMatcher ACCEPT_ALL = str -> accept(str);
    public static final StringMatcher REJECT_ALL = str -> reject(str);

    public final StringMatcher getRejectAll() {
      return REJECT_ALL;
    }

    public final StringMatcher getAcceptAll() {
      return ACCEPT_ALL;
    }

    public static final boolean accept(String it) {
      return true;
    }

    public static final boolean reject(String it) {
      return false;
    }
  }
}
