/*
 * Holds one item found by name in the shipped content data. getInstance scopes the model to the
 * activity, so the activity and its fragments share one instance and see the same item through
 * getItem.
 */
package unnamed;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;

/** Loads an item by its name from the shipped content data. */
public class ItemLoaderViewModel extends AndroidViewModel {
    private final MutableLiveData<BuildSettings> item = new MutableLiveData<>();

    public ItemLoaderViewModel(@NonNull Application application) {
        super(application);
    }

    public static ItemLoaderViewModel getInstance(FragmentActivity activity) {
        return new ViewModelProvider(activity, new ViewModelProvider.AndroidViewModelFactory(activity.getApplication()))
                .get(ItemLoaderViewModel.class);
    }

    public void loadByName(String name) {
        BuildSettings found = ContentData.findByName(getApplication(), name);
        // A name with no match leaves the earlier value in place and notifies no one; setValue
        // requires the main thread.
        if (found != null) item.setValue(found);
    }

    public LiveData<BuildSettings> getItem() {
        return item;
    }
}
