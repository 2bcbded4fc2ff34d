package unnamed;

/** Hears the outcome of a rewarded ad. */
public interface RewardListener {
    void onRewardEarned();

    void onAdClosed();
}
