/*
 * Models a size read from JSON as either a fixed or an infinity variant, each wrapping a parsed
 * value. Companion.parse chooses the variant from the "type" field, and the static parser exposes
 * the same parsing through ParserFunction.
 */
package unnamed;

import org.json.JSONObject;

public abstract class Size implements oi3 {

    public Size() {
    }

    /**
     * The marker argument is ignored and only selects this constructor.
     */
    public Size(si5 marker) {
        this();
    }

    public static final Companion companion = new Companion(null);
    public static final di5<ej3, JSONObject, Size> parser = ParserFunction.INSTANCE;

    public static final di5 getParserFunction() {
        return parser;
    }

    public static class FixedSize extends Size {

        public final gs4 value;

        public FixedSize(gs4 value) {
            super(null);
            yi5.h(value, "value");
            this.value = value;
        }
    }

    public static class InfinitySize extends Size {

        public final bt4 value;

        public InfinitySize(bt4 value) {
            super(null);
            yi5.h(value, "value");
            this.value = value;
        }
    }


    public static final class Companion {

        public Companion() {
        }

        public final Size parse(ej3 env, JSONObject json) {
            yi5.h(env, "env");
            yi5.h(json, "json");

            String type = (String) vi3.c(json, "type", null, env.a(), env, 2, null);
            // "infinity" and "fixed" are matched before any lookup, so they cannot be overridden
            // through env.
            if (yi5.c(type, "infinity")) {
                return new InfinitySize(bt4.a_4.a(env, json));
            } else if (yi5.c(type, "fixed")) {
                return new FixedSize(gs4.a_4.a(env, json));
            } else {
                // Any other type is looked up through env.b(). Only an or4 result can build the
                // Size; a null or any other result reaches the exception.
                xi3 candidate = env.b().a(type, json);
                or4 template = candidate instanceof or4 ? (or4) candidate : null;
                if (template != null) {
                    return template.a(env, json);
                }
                throw jj3.t(json, "type", type);
            }
        }

        public final di5<ej3, JSONObject, Size> getParser() {
            return Size.getParserFunction();
        }

        public Companion(si5 marker) {
            this();
        }
    }
}
