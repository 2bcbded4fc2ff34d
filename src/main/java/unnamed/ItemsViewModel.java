/*
 * Reads the list for the given item's category from the content data once, when the model is
 * built, and exposes it as LiveData. The Factory is needed because the constructor takes the
 * application and the item.
 */
package unnamed;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import java.util.List;

/** The items of the item's category, from the shipped content data. */
public class ItemsViewModel extends ViewModel {
    private final MutableLiveData<List<BuildSettings>> items = new MutableLiveData<>();

    public ItemsViewModel(Application application, BuildSettings item) {
        // ContentPaths.getFileName chooses the data file from the item; the read happens on the
        // thread that first asks for the model.
        items.setValue(ContentData.read(application, ContentPaths.getFileName(item)));
    }

    public LiveData<List<BuildSettings>> getItems() {
        return items;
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
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            // modelClass is not checked, so this factory must only be asked for an ItemsViewModel.
            return (T) new ItemsViewModel(application, item);
        }
    }
}
