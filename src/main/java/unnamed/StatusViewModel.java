/*
 * Publishes whether an item can be used, as worked out by ItemAccess, as a Boolean LiveData. The
 * value is computed in the constructor and again on each refresh call. Factory exists because the
 * model needs the application and the item, which the default provider cannot supply.
 */
package unnamed;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

/** Whether the item is accessible (free, unlocked or premium). */
public class StatusViewModel extends ViewModel {
    private final Application application;
    private final BuildSettings item;
    private final MutableLiveData<Boolean> status = new MutableLiveData<>();

    public StatusViewModel(Application application, BuildSettings item) {
        this.application = application;
        this.item = item;
        // Computing the value here means getStatus holds a value before anyone observes it.
        refresh();
    }

    public LiveData<Boolean> getStatus() {
        return status;
    }

    public void refresh() {
        // Nothing re-runs this check by itself, so after an unlock or purchase the caller must
        // call refresh to update observers.
        status.setValue(ItemAccess.isAccessible(application, item));
    }

    public static class Factory implements ViewModelProvider.Factory {
        private final Application application;
        private final BuildSettings item;

        public Factory(Application application, BuildSettings item) {
            this.application = application;
            this.item = item;
        }

        @NonNull
        @Override
        @SuppressWarnings("unchecked")
        public <T extends androidx.lifecycle.ViewModel> T create(@NonNull Class<T> modelClass) {
            // modelClass is ignored, so this factory only suits requests for StatusViewModel; any
            // other class would fail with a ClassCastException where the result is used.
            return (T) new StatusViewModel(application, item);
        }
    }
}
