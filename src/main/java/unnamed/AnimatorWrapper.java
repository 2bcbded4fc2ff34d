/*
 * Wraps an Android Animator that the subclass builds in createAnimator, with a callback and a
 * duration that defaults to 350 ms. start and cancel check for null and for the animator's current
 * state, so repeated calls do nothing.
 */
package unnamed;

import android.animation.Animator;
import android.animation.ValueAnimator;

public abstract class AnimatorWrapper<T extends Animator> {
    public T animator;
    public ComponentCache.Callback builder;
    public long duration = 350;

    public AnimatorWrapper(ComponentCache.Callback callback) {
        builder = callback;
        // createAnimator runs inside this base constructor, before any subclass field initializers
        // have run.
        animator = createAnimator();
    }

    public abstract T createAnimator();

    public abstract AnimatorWrapper setFraction(float fraction);

    public AnimatorWrapper setDuration(long duration) {
        this.duration = duration;
        if (animator instanceof ValueAnimator) {
            animator.setDuration(duration);
        }
        return this;
    }

    public void cancel() {
        if (animator != null && animator.isStarted()) {
            // end() rather than cancel() moves the animator to its final state.
            animator.end();
        }
    }

    public void start() {
        if (animator != null && !animator.isRunning()) {
            animator.start();
        }
    }
}
