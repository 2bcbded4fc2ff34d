/*
 * Builds an alert with the reward's icon, a title formatted from R.string.reward_title with the
 * amount, and an OK button.
 */
package unnamed;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.calrovan.project.R;
import com.calrovan.project.model.Reward;

/** Shows the reward the user got, e.g. "+50 coins". */
public class RewardDialog extends DialogFragment {
    /**
     * Held only in a field, not in the arguments, so setReward must run before creation. A dialog
     * recreated by the system has a null reward.
     */
    private Reward reward;

    public RewardDialog setReward(Reward reward) {
        this.reward = reward;
        return this;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext()).setIcon(reward.iconRes)
                .setTitle(getString(R.string.reward_title, reward.amount))
                .setPositiveButton(android.R.string.ok, null).create();
    }
}
