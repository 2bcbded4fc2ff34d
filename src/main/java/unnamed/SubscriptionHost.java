/*
 * Declares an owner of subscriptions that adds them, lists them, drops them all and can itself be
 * released.
 */
package unnamed;

import java.util.List;

public interface SubscriptionHost extends Releasable {

    public void subscribe(Subscription subscription);

    public void unsubscribeAll();

    public List<Subscription> getSubscriptions();

    @Override
    public void release();
}
