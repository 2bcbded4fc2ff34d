package unnamed;

import androidx.lifecycle.MutableLiveData;

/**
 * Progress updates and the final result of a job, as two LiveData.
 */
public class ObservableHolder<T> {
    public final MutableLiveData<T> updates = new MutableLiveData<>();
    public final MutableLiveData<T> result = new MutableLiveData<>();

    public void postUpdate(T value) {
        updates.postValue(value);
    }

    public void postResult(T value) {
        result.postValue(value);
    }
}
