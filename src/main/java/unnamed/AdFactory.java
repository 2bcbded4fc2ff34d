/*
 * Factory contract that builds an ad instance from an ad configuration.
 */
package unnamed;

public interface AdFactory {
  AdInstance create(AdConfig config);
}
