/*
 * Counts likes per skin in the "skin_likes" preferences, keyed by the skin id, and publishes the
 * current count through LiveData. get fetches the activity-scoped model and points it at a skin,
 * which loads that skin's count.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.calrovan.project.App;

/** Likes counter of a skin, kept on this device. */
public class SkinStatsViewModel extends ViewModel {
    private final MutableLiveData<Integer> likes = new MutableLiveData<>();
    private String skinId;

    private static SharedPreferences prefs() {
        return App.getContext().getSharedPreferences("skin_likes", Context.MODE_PRIVATE);
    }

    /**
     * ViewModelProvider hands back the same instance for the same activity, so a later call with
     * another id retargets the model every observer in that activity shares.
     */
    public static SkinStatsViewModel get(FragmentActivity activity, String skinId) {
        SkinStatsViewModel model = new ViewModelProvider(activity).get(SkinStatsViewModel.class);
        model.setSkinId(skinId);
        return model;
    }

    public LiveData<Integer> getLikes() {
        return likes;
    }

    public void setSkinId(String skinId) {
        this.skinId = skinId;
        // Publishes the count of the new skin straight away, so observers never keep seeing the
        // previous skin's value.
        updateLikes();
    }

    public void addLike() {
        // This only writes the stored count, and getLikes keeps the old value until updateLikes is
        // called.
        prefs().edit().putInt(skinId, prefs().getInt(skinId, 0) + 1).apply();
    }

    public void updateLikes() {
        // A skin with no stored entry reads as 0; setValue has to be called on the main thread.
        likes.setValue(prefs().getInt(skinId, 0));
    }
}
