/*
 * Validates ID strings and decides whether a stored registration is expired, measuring time with
 * an injected Clock held by a lazily created shared instance. The first clock used to create the
 * instance is kept for all later callers.
 */
package unnamed;

import android.text.TextUtils;

import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

public final class FidManager {
    /**
     * Matches an uppercase A followed by exactly 38 word characters or hyphens, 39 characters in
     * total.
     */
    public static final Pattern FID_PATTERN = Pattern.compile("\\AA[\\w-]{38}\\z");
    public static final long ONE_HOUR_SECONDS = TimeUnit.HOURS.toSeconds(1);

    public static FidManager instance;

    public static FidManager getInstance() {
        return getInstanceWithClock(SystemClocks.getSystemClock());
    }

    public static boolean containsColon(String fid) {
        return fid.contains(":");
    }

    public final Clock clock;

    /**
     * Once the instance exists, the clock passed in is ignored and the existing instance is
     * returned.
     */
    public static FidManager getInstanceWithClock(Clock clock) {
        if (instance == null) {
            instance = new FidManager(clock);
        }
        return instance;
    }

    public static boolean isValidFid(String fid) {
        return FID_PATTERN.matcher(fid).matches();
    }

    public FidManager(Clock clock) {
        this.clock = clock;
    }

    public long getTimeMillis() {
        return clock.currentTimeMillis();
    }

    public long getTimeSeconds() {
        return TimeUnit.MILLISECONDS.toSeconds(getTimeMillis());
    }

    /**
     * Returns a delay from 0 to 999 milliseconds.
     */
    public long randomDelayMillis() {
        return (long) (Math.random() * 1000);
    }

    public boolean isExpired(PersistedFid persistedFid) {
        // TextUtils.isEmpty also treats a null ID as empty, so a record with no ID counts as
        // expired.
        if (TextUtils.isEmpty(persistedFid.getFid())) {
            return true;
        }

        // Treats the record as expired once less than an hour of validity remains. For example,
        // registration at 1000 s with 3600 s of validity ends at 4600. At 1000 s the check 4600 <
        // 4600 is false, so the record is not expired, but one second later it is.
        return persistedFid.getRegistrationTime() + persistedFid.getExpiresInSeconds()
                < getTimeSeconds() + ONE_HOUR_SECONDS;
    }
}
