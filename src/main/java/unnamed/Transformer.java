package unnamed;

/**
 * One transform step from a Transformable to a Transformable.
 */
public interface Transformer {
    Transformable transform(Transformable object);
}
