/*
 * Holds two LiveData for a skin card. One says whether the skin is unlocked, read from
 * SkinPurchaseHelper by the skin key. The other says whether it is liked, stored as a boolean per
 * key in the private "skin_liked" preferences. setSkin rebinds the model to another skin and reads
 * both values again, and the Factory lets ViewModelProvider build it with an application and a
 * skin.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

/** Per-skin state of the card: whether the user liked it (and had liked it before). */
public class SkinDownloadViewModel extends ViewModel {
    private final MutableLiveData<Boolean> state = new MutableLiveData<>();
    private final MutableLiveData<Boolean> liked = new MutableLiveData<>();
    private Application application;
    private BuildSettings skin;
    private boolean wasLiked;

    public SkinDownloadViewModel(Application application, BuildSettings skin) {
        setSkin(application, skin);
    }

    private SharedPreferences prefs() {
        return application.getSharedPreferences("skin_liked", Context.MODE_PRIVATE);
    }

    public void setSkin(Application application, BuildSettings skin) {
        this.application = application;
        this.skin = skin;
        // A snapshot of the liked flag taken when the skin is bound, before any toggle; wasLiked
        // returns this snapshot.
        wasLiked = prefs().getBoolean(skin.getKey(), false);
        refresh();
    }

    public LiveData<Boolean> getState() {
        return state;
    }

    public LiveData<Boolean> getLiked() {
        return liked;
    }

    public boolean wasLiked() {
        return wasLiked;
    }

    /** Posts the new value, so the caller still reads the old one right after the toggle. */
    public void toggleLike() {
        // Flips the stored flag. apply updates the in-memory preferences at once, so the next line
        // reads the new value.
        prefs().edit().putBoolean(skin.getKey(), !prefs().getBoolean(skin.getKey(), false)).apply();
        liked.postValue(prefs().getBoolean(skin.getKey(), false));
    }

    /** Reads the state again: unlocked or not, liked or not. */
    public void refresh() {
        // setValue, unlike the postValue in toggleLike, must run on the main thread and updates
        // observers immediately.
        state.setValue(SkinPurchaseHelper.isUnlocked(skin.getKey()));
        liked.setValue(prefs().getBoolean(skin.getKey(), false));
    }

    public static class Factory implements ViewModelProvider.Factory {
        private final Application application;
        private final BuildSettings skin;

        public Factory(Application application, BuildSettings skin) {
            this.application = application;
            this.skin = skin;
        }

        @NonNull
        @Override
        @SuppressWarnings("unchecked")
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            // Ignores modelClass and builds a SkinDownloadViewModel whatever class is asked for.
            return (T) new SkinDownloadViewModel(application, skin);
        }
    }
}
