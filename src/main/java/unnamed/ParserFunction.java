/*
 * Singleton function object that passes an env and a JSON object to Size.companion.parse and
 * returns the resulting Size.
 */
package unnamed;

import org.json.JSONObject;

public final class ParserFunction extends zi5<Size> implements di5<ej3, JSONObject, Size> {
    public static final ParserFunction INSTANCE = new ParserFunction();

    public ParserFunction() {
        super(2);
    }

    @Override
    public final Size invoke(ej3 env, JSONObject it) {
        yi5.h(env, "env");
        yi5.h(it, "it");
        return Size.companion.parse(env, it);
    }
}
