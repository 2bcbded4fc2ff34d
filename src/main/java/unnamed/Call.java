package unnamed;

public interface Call extends Cloneable {
    ks5 A();

    void enqueue(or5 callback);

    void cancel();

    /**
     * Factory whose newCall method creates a Call for the given request.
     */
    public interface Factory {
        Call newCall(is5 request);
    }
}
