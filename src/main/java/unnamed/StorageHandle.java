/*
 * Declares a named byte source that is opened, read, written at an offset to a path, and closed.
 */
package unnamed;

public interface StorageHandle {
	void open();
	String getName();
	byte[] getData();
	void close();
	void write(long offset, String path);
}
