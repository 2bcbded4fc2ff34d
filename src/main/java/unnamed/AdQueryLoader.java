/*
 * Loads banner and interstitial ads that need prebuilt query info, keyed by request id. The
 * constructor hands the same QueryInfo store to a QueryCollector, and each load later looks up the
 * query info for its request id in that store. Each load builds its ad object at once, then runs
 * the actual load in a task given to ThreadUtils.post. Only a successful load records the ad in
 * the inherited loadedAds map.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.ads.query.QueryInfo;

import java.util.Map;

public class AdQueryLoader extends AdapterBase implements AdAdapter {
  /**
   * Shared with the collector set in the constructor; lookups here use the request id as the key.
   */
  public KeyedStore<QueryInfo> queryInfoHolder = new KeyedStore<>();

  public AdQueryLoader(AdapterConfig appAdData) {
    super(appAdData);
    collector = new QueryCollector(queryInfoHolder);
  }

  /**
   * Both accessors return the same inherited loadedAds map, so banner and interstitial entries sit
   * in one map keyed by request id.
   */
  public static Map getBannerMap(AdQueryLoader loader) {
    return loader.loadedAds;
  }

  public static Map getInterstitialMap(AdQueryLoader loader) {
    return loader.loadedAds;
  }

  @Override
  public void loadBannerAd(final Context context, final AdRequestInfo request, final BannerAdListener callback) {
    // The query info is read now, on the caller's thread, not when the posted task runs.
    final QueryBannerAd query = new QueryBannerAd(context, queryInfoHolder.get(request.getId()), request, eventHandler, callback);

    ThreadUtils.post(new Runnable() {
      @Override
      public void run() {
        query.load(new AdLoadListener() {
          @Override
          public void onAdLoaded() {
            // Stored only once the ad reports it loaded; a later success for the same request id
            // replaces the earlier entry.
            getBannerMap(AdQueryLoader.this).put(request.getId(), query);
          }
        });
      }
    });
  }

  @Override
  public void loadInterstitialAd(final Context context, final AdRequestInfo request, final InterstitialAdListener callback) {
    final QueryInterstitialAd query = new QueryInterstitialAd(context, queryInfoHolder.get(request.getId()), request, eventHandler, callback);
    ThreadUtils.post(new Runnable() {
      @Override
      public void run() {
        query.load(new AdLoadListener() {
          @Override
          public void onAdLoaded() {
            getInterstitialMap(AdQueryLoader.this).put(request.getId(), query);
          }
        });
      }
    });
  }
}
