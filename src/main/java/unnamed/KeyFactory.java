/*
 * Builds an EngineKey from every input of a load request, passing each argument through unchanged
 * and in the same order.
 */
package unnamed;

import java.util.Map;

public class KeyFactory {
  public EngineKey buildKey(
    Object model,
    Key signature,
    int width,
    int height,
    Map<Class<?>, Transformation<?>> transformations,
    Class<?> resourceClass,
    Class<?> transcodeClass,
    Options options) {
    return new EngineKey( model, signature, width, height, transformations, resourceClass, transcodeClass, options );
  }
}
