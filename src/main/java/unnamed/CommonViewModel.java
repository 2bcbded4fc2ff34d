/*
 * Holds the busy flag that the item screen's controllers read and write, starting at false; the
 * nested factory builds it for ViewModelProvider.
 */
package unnamed;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

/** State the item screen's controllers share: whether an operation is running. */
public class CommonViewModel extends ViewModel {
    public final MutableLiveData<Boolean> busy = new MutableLiveData<>(false);

    public static class Factory implements ViewModelProvider.Factory {
        public Factory(Application application) {
        }

        @NonNull
        @Override
        @SuppressWarnings("unchecked")
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            // The application given to the factory is not used; each create call makes a fresh
            // model, and the provider keeps one per owner.
            return (T) new CommonViewModel();
        }
    }
}
