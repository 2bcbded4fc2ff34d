package unnamed;

/**
 * Base of the editor's file helpers (AppFilesUtils).
 */
public class BaseFileUtils {
}
