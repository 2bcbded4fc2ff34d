package unnamed;

public interface nr5 extends Cloneable {
    ks5 A();

    void a(or5 callback);

    void cancel();

    /**
     * Factory whose b method creates an nr5 for the given request.
     */
    public interface a {
        nr5 b(is5 request);
    }
}
