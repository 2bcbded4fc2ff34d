package unnamed;

/** Results of the storage requests a screen starts (request codes 2 and 4). */
public class RequestResult {
    public interface Listener {
        void onRequestResult(int requestCode);
    }
}
