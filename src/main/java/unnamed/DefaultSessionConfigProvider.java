/*
 * Supplies one fixed session configuration and ignores any JSON it is given. Both entry points
 * return the same defaults, with an expiration set one hour after the session's start time.
 */
package unnamed;

import org.json.JSONObject;

public class DefaultSessionConfigProvider implements SessionConfigProvider {
    public static SessionConfig createDefault(SessionInfo sessionInfo) {
        final SessionConfig.Retry retry = new SessionConfig.Retry(8, 4);
        final SessionConfig.Options options = new SessionConfig.Options(true, false);
        // 60 * 60 * 1000 milliseconds is one hour, so a start time of 0 gives an expiration of
        // 3,600,000.
        final long expiration = sessionInfo.getStartTime() + 60 * 60 * 1000;
        return new SessionConfig(
            expiration, retry, options, 0, 3600, 10.0, 1.2, 60
        );
    }

    @Override
    public SessionConfig parse(SessionInfo sessionInfo, JSONObject jsonObject) {
        return createDefault(sessionInfo);
    }
}
