/*
 * An assertion error carrying expected and actual strings, whose message is rebuilt on each
 * getMessage call. DiffCompactor finds the common prefix, then a common suffix that does not
 * overlap it, and brackets the differing middle of each string. It adds up to 20 characters of
 * context on each side, taken from expected, and passes both results to Strings.diffMessage.
 */
package unnamed;

public class StringMismatchError extends AssertionError {

   private static final long serialVersionUID = 1L;

   public String expected;
   public String actual;

   public StringMismatchError(String message, String expected, String actual) {
      super(message);
      this.expected = expected;
      this.actual = actual;
   }

   @Override
   public String getMessage() {
      return DiffCompactor.compact(
              new DiffCompactor(
                      20,
                      this.expected,
                      this.actual),
              super.getMessage()
      );
   }

   public static class DiffCompactor {
      public DiffCompactor(int contextLength, String expected, String actual) {
         this.contextLength = contextLength;
         this.expected = expected;
         this.actual = actual;
      }

      public static String compact(DiffCompactor diff, String message) {
         return diff.compactMessage(message);
      }

      public final boolean areEqual() {
         return expected.equals(actual);
      }

      public final String compactMessage(String message) {
         // If either value is null, or the two are equal, the raw strings pass through unchanged;
         // the null checks also keep areEqual from running on null. findPrefix must run before
         // findSuffix, because the suffix scan stops at prefixLength.
         if (expected != null && actual != null && !areEqual()) {
            findPrefix();
            findSuffix();
            String compactedExpected = compactValue(expected);
            String compactedActual = compactValue(actual);
            return Strings.diffMessage(message, compactedExpected, compactedActual);
         } else {
            return Strings.diffMessage(message, expected, actual);
         }
      }

      public final String compactValue(String value) {
         // suffixLength is one more than the common suffix length, hence the +1. For "abcXdef"
         // against "abcYdef", prefixLength is 3 and suffixLength is 4, so expected gives
         // "abc[X]def" and actual gives "abc[Y]def".
         String result = "[" + value.substring(prefixLength, value.length() - suffixLength + 1) + "]";
         if (prefixLength > 0) result = startingContext() + result;
         if (suffixLength > 0) result = result + endingContext();

         return result;
      }

      public final String startingContext() {
         // A prefix longer than contextLength shows "..." followed by only its last contextLength
         // characters.
         String result = prefixLength > contextLength ? "..." : "";
         return result + expected.substring(Math.max(0, prefixLength - contextLength), prefixLength);
      }

      public final String endingContext() {
         // Takes up to contextLength characters after the differing part and adds "..." when more
         // characters remain.
         int end = Math.min(expected.length() - suffixLength + 1 + contextLength, expected.length());
         String part = expected.substring(expected.length() - suffixLength + 1, end);
         String ellipsis = expected.length() - suffixLength + 1 < expected.length() - contextLength ? "..." : "";
         return part + ellipsis;
      }

      public final void findPrefix() {
         prefixLength = 0;
         for (int l = Math.min(expected.length(), actual.length()); prefixLength < l; prefixLength++) {
            if (expected.charAt(prefixLength) != actual.charAt(prefixLength)) break;
         }
      }

      public final void findSuffix() {
         int expectedIx = expected.length() - 1;
         int actualIx = actual.length() - 1;
         for (; actualIx >= prefixLength && expectedIx >= prefixLength; expectedIx--, actualIx--) {
            if (expected.charAt(expectedIx) != actual.charAt(actualIx)) break;
         }
         // expectedIx ends at the last index or below, so suffixLength is always at least 1 and
         // compactValue always appends the ending context, which may be empty.
         suffixLength = expected.length() - expectedIx;
      }

      public int prefixLength;
      public int suffixLength;
      public int contextLength;

      public String expected;
      public String actual;
   }
}
