/*
 * Finds the subscription host that belongs to an Android view. When the view is not a host itself,
 * the host is kept in a map stored in the view's tag under TagIds.subscribers. getSubscriber
 * creates whatever is missing, while getSubscribers only reads.
 */
package unnamed;

import android.view.View;

public final class ViewSubscriberKt {

	/**
	 * Repeated calls on the same view return the same host, kept at key 0 of the tag map. A tag of
	 * any other type at that id is replaced by a new map.
	 */
	public static final SubscriptionHost getSubscriber(View view) {
		Intrinsics.checkNotNullParameter(view, "<this>");
		if (view instanceof SubscriptionHost) {
			return (SubscriptionHost) view;
		} else {
			// subscribers are kept in a tag map attached to the view
			Object obj = view.getTag(TagIds.subscribers);
			ViewTagMap tagMap;
			if (obj instanceof ViewTagMap) {
				tagMap = (ViewTagMap) obj;
			} else {
				tagMap = null;
			}

			if (tagMap == null) {
				tagMap = new ViewTagMap<>();
				view.setTag(TagIds.subscribers, tagMap);
			}

			Object stored = tagMap.get(0);
			SubscriptionHost host = null;
			if (stored instanceof SubscriptionHost) {
				host = (SubscriptionHost) stored;
			}

			if (host == null) {
				host = new SubscriptionHostImpl();
				tagMap.put(0, host);
			}
			return host;
		}
	}

	/**
	 * Returns null when no tag map has been attached yet. A view that is itself a host also gets
	 * null unless it carries such a tag.
	 */
	public static final Iterable<Releasable> getSubscribers(View view) {
		Intrinsics.checkNotNullParameter(view, "<this>");
		Object obj = view.getTag(TagIds.subscribers);
		ViewTagMap tagMap;
		if (obj instanceof ViewTagMap) {
			tagMap = (ViewTagMap) obj;
		} else {
			tagMap = null;
		}

		return tagMap != null ? (Iterable) ViewTagIterables.values(tagMap) : null;
	}
}
