/*
 * Shows a short-lived popup about an achievement, paired with the amount just gained toward it.
 * showAchievementPopup builds the window through createAchievementPopup and anchors it to the
 * toolbar view, or to the window's decor view when there is no toolbar. It posts the show so it
 * runs on the anchor's queue, then closes the popup after three seconds. createAchievementPopup
 * fills the layout in one of two states: still in progress, with an animated bar and a spinning
 * drawable, or reached, with the new badge and an icon animation. Tapping the popup opens the
 * achievements screen unless that screen is already showing, and dismissal is forwarded to the
 * optional listener.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calrovan.project.R;
import com.calrovan.project.activity.ActivityAchievements;
import com.calrovan.project.activity.ActivityProfile;
import com.calrovan.project.util.achievements.AchievementsManager;

public class AchievementPopup {

    /**
     * achievPair.first is the achievement and achievPair.second the amount just added to it;
     * listener may be null. The call returns silently when the activity is null or finishing, so
     * callers need no guard of their own.
     */
    public static void showAchievementPopup(final Activity activity, Pair<Achievement,Integer> achievPair, AchievementPopupListener listener) {
        if (activity == null || activity.isFinishing())
            return;
        final PopupWindow popupWindow = createAchievementPopup(activity, achievPair, listener);
        if (popupWindow == null)
            return;
        View anchorView;
        // The toolbar is looked up by id; when the activity has no such view, the window's decor
        // view stands in as the anchor.
        if (activity.findViewById(R.id.toolbar) == null) {
            anchorView = activity.getWindow().getDecorView();
        } else {
            anchorView = activity.findViewById(R.id.toolbar);
        }
        if (anchorView == null) {
            return;
        }

        final View anchor = anchorView;
        // Posting defers the show until the anchor's queue runs, and the activity state is checked
        // again because the activity may have finished in the meantime.
        anchorView.post(() -> {
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                Log.d("ACHIEVS", "Show popup");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    // A y offset of minus the anchor's height moves the popup up over the anchor
                    // with TOP gravity; the two-offset form on older releases drops it just below
                    // the anchor.
                    popupWindow.showAsDropDown(anchor, 0, anchor.getHeight() * -1, Gravity.TOP);
                } else {
                    popupWindow.showAsDropDown(anchor, 0, 0);
                }
                // The auto-dismiss runs 3000 ms after showing and is skipped if the activity is
                // gone by then; dismissing also fires the listener set in createAchievementPopup.
                new Handler().postDelayed(() -> {
                    if (!activity.isDestroyed() && !activity.isFinishing() && popupWindow != null) {
                        popupWindow.dismiss();
                    }
                }, 3000);
            }
        });
    }

    /**
     * Needs a live activity for inflation and resources, and returns the window without showing
     * it; achievPair.second feeds both the plus label and the bar's first value.
     */
    public static PopupWindow createAchievementPopup(Activity activity, Pair<Achievement, Integer> achievPair, AchievementPopupListener listener) {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View popupView = inflater.inflate(R.layout.view_popup_achievement, null);

        ImageView ivAnim = popupView.findViewById(R.id.ivAnimation);
        e51.v(activity).q(R.raw.on_blue).t0(ivAnim);

        Achievement achievement = achievPair.first;

        ImageView ivIcon = popupView.findViewById(R.id.ivIcon);

        TextView tvName = popupView.findViewById(R.id.tvName);
        tvName.setText(AchievementsManager.getName(achievement, tvName.getContext()));
        TextView tvCondition = popupView.findViewById(R.id.tvCondition);
        tvCondition.setText(AchievementsManager.getDescription(achievement, tvCondition.getContext()));


        ProgressBar pbProgress = popupView.findViewById(R.id.pbProgress);
        TextView tvProgress = popupView.findViewById(R.id.tvProgress);
        // Tints the bar's progress drawable with the main colour; SRC_IN recolours only the pixels
        // the drawable already paints.
        pbProgress.getProgressDrawable().setColorFilter(
                popupView.getResources().getColor(R.color.main_color), PorterDuff.Mode.SRC_IN);

        TextView tvNew = popupView.findViewById(R.id.tvNew);
        LinearLayout rootProgress = popupView.findViewById(R.id.rootProgress);
        ImageView ivBgProg = popupView.findViewById(R.id.ivBgProgress);
        TextView tvDif = popupView.findViewById(R.id.tvDif);
        ImageView ivBusy = popupView.findViewById(R.id.ivBusy);

        //show progressbar
        int progress = AchievementsManager.getProgress(achievement.getType());
        // Progress below the target selects the in-progress state; progress equal to or above it
        // selects the reached state, which shows target/target rather than the raw count.
        if (progress < achievement.getTarget()) {
            // Example: progress 30, target 200, gained 50 gives percent = 30/200*100 = 15 and
            // percent2 = 30/150*100 = 20. The bar is set to 20, then animated from 0 to 15 after a
            // 600 ms delay.
            int percent = (int)((float)progress / (float) achievement.getTarget() * 100);
            int percent2 = (int)((float)progress / (float) (achievement.getTarget() - achievPair.second) * 100);
            // Only percent has a floor of 10, so the animated bar ends at least a tenth full; for
            // example, progress 5 of 200 gives 2, which is raised to 10.
            if (percent < 10) {
                percent = 10;
            }
            pbProgress.setProgress(percent2);
            tvProgress.setText(String.valueOf(progress)+"/"+String.valueOf(achievement.getTarget()));
            ObjectAnimator animation = ObjectAnimator.ofInt(pbProgress, "progress", 0, percent);
            animation.setDuration(3000);
            animation.setStartDelay(600);
            animation.start();

            // The badge, the animation view and the progress background are hidden in this state
            // and shown in the reached one.
            tvNew.setVisibility(View.INVISIBLE);
            ivAnim.setVisibility(View.INVISIBLE);
            ivBgProg.setVisibility(View.INVISIBLE);

            ImageLoader.loadIcon(activity, achievement.getIcon(), ivIcon);

            xm mCircularProgressDrawable =
                    new xm(ivBusy.getContext());
            mCircularProgressDrawable.f(Color.WHITE);
            mCircularProgressDrawable.k(12f);
            mCircularProgressDrawable.start();

            ivBusy.setImageDrawable(mCircularProgressDrawable);

        } else {
            pbProgress.setProgress(100);
            tvProgress.setText(String.valueOf(achievement.getTarget()) +"/"+String.valueOf(achievement.getTarget()));
            tvNew.setVisibility(View.VISIBLE);
            ivAnim.setVisibility(View.VISIBLE);
            ivBgProg.setVisibility(View.VISIBLE);

            // The icon stays invisible until its bitmap arrives; the callback then sets the image,
            // starts the transform animation and reveals the icon, so the animation begins with
            // the image in place.
            Animation animFadeInOut = AnimationUtils.loadAnimation(ivIcon.getContext(), R.anim.achiev_transform);

            ivIcon.setVisibility(View.INVISIBLE);
            ImageLoader.loadBitmap(activity, achievement.getIcon(), bitmap -> {
                ivIcon.setImageBitmap(bitmap);
                ivIcon.startAnimation(animFadeInOut);
                ivIcon.setVisibility(View.VISIBLE);
            });
        }

        // The plus label shows the gained amount in both states; for example, a gain of 50 reads
        // +50.
        tvDif.setText("+"+String.valueOf(achievPair.second));

        LinearLayout rootAchievements = popupView.findViewById(R.id.rootAchievements);

        // A click opens the achievements screen unless the host already is that screen, or is the
        // profile screen while it reports showing achievements, so the same list is not opened on
        // top of itself.
        rootAchievements.setOnClickListener(v -> {
            if (activity instanceof ActivityAchievements) {
                return;
            }
            if (activity instanceof ActivityProfile) {
                if (((ActivityProfile) activity).isShowingAchievements()) {
                    return;
                }
            }
            activity.startActivity(new Intent(activity, ActivityAchievements.class));
        });

        // The progress row starts its scale animation while the popup is being built, before it is
        // shown.
        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.slow_scale);
        rootProgress.startAnimation(animation);

        // Создание popup
        PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // The window was created focusable and sized to wrap its content; this style supplies its
        // enter and exit animation.
        popupWindow.setAnimationStyle(R.style.AchievementsPopupAnim);
        // The dismiss callback runs however the window closes, including by the timer, and does
        // nothing when no listener was given.
        popupWindow.setOnDismissListener(() -> {
            if (listener != null) {
                listener.onDismissed();
            }
        });
        return popupWindow;
    }
}
