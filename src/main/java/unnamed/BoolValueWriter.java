/*
 * A fluent writer that pairs a name with a boolean value, where each call returns a writer so
 * calls can be chained.
 */
package unnamed;

import java.io.IOException;

public interface BoolValueWriter {
  BoolValueWriter name(String name) throws IOException;

  BoolValueWriter value(boolean value) throws IOException;
}
