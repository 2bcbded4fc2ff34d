/*
 * Keeps, for each card, a map from state path to state id. Reads and writes lock the outer map, so
 * callers on different threads do not interleave. setRootState is setState with the path "/".
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;
import kotlin.jvm.internal.Intrinsics;

public final class CardStateStore {
    // cardId -> (statePath -> stateId)
    public final Map<String, Map<String, String>> states =
            new LinkedHashMap<String, Map<String, String>>();

    /**
     * Returns null both when the card has no entry and when the card lacks that path; the two
     * cases are not told apart.
     */
    public final String getState(String cardId, String path) {
        Intrinsics.checkNotNullParameter(cardId, "cardId");
        Intrinsics.checkNotNullParameter(path, "path");
        synchronized(this.states) {
            Map<String, String> paths = this.states.get(cardId);
            return paths == null ? null : paths.get(path);
        }
    }

    public final void setRootState(String cardId, String stateId) {
        Intrinsics.checkNotNullParameter(cardId, "cardId");
        Intrinsics.checkNotNullParameter(stateId, "stateId");
        setState(cardId, "/", stateId);
    }

    /**
     * Creates the inner map on a card's first write, and a repeated path overwrites the earlier
     * id. LinkedHashMap keeps both cards and paths in insertion order.
     */
    public final void setState(String cardId, String path, String stateId) {
        Intrinsics.checkNotNullParameter(cardId, "cardId");
        Intrinsics.checkNotNullParameter(path, "path");
        Intrinsics.checkNotNullParameter(stateId, "stateId");
        synchronized(this.states) {
            Map<String, Map<String, String>> pathMap = this.states;
            Map<String, String> paths = pathMap.get(cardId);
            if (paths == null) {
                paths = new LinkedHashMap<String, String>();
                pathMap.put(cardId, paths);
            }
            paths.put(path, stateId);
        }
    }
}
