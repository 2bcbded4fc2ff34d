/*
 * Marker subtype of Source that declares no members of its own.
 */
package unnamed;

public interface DataSource extends Source {
}
