/*
 * Executor task behind serveAd that asks the server directly for an interstitial, without an ad
 * sync or the local cache. It builds the shared request body, sets its content to
 * {"type":"interstitial"}, and posts it asynchronously to the ad_to_serve endpoint.
 * AdToServeCallback then handles the result.
 */
package io.presage;

import io.presage.core.SdkConfig;
import io.presage.network.RequestMetadata;
import io.presage.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

class AdToServeTask implements Runnable {

    final AdvertisingManager manager;

    AdToServeTask(AdvertisingManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        final JSONObject jsonData = SdkConfig.getInstance().getApiClient().getRequestBuilder().buildBody();
        final JSONObject adToServe = new JSONObject();
        try {
            adToServe.put("type", "interstitial");
            jsonData.put("content", adToServe);
        } catch (final JSONException e) {
            // A JSON failure reports no ad and returns before any request is made.
            manager.notifyNoAd();
            Logger.error("PresageAdvertising", "adToServe", e);
            return;
        }

        final String urlToAdServe = SdkConfig.getInstance().getApiClient()
                .getEndpoint("ad_to_serve");
        final RequestMetadata metadata = SdkConfig.getInstance().getApiClient()
                .getRequestBuilder().buildMetadata();
        // The timeout comes from SdkConfig and is set on the shared client before this request.
        SdkConfig.getInstance().getApiClient()
                .setTimeout(SdkConfig.getInstance().getTimeout());

        // Returns at once; the handler hears the outcome only through AdToServeCallback.
        SdkConfig.getInstance().getApiClient().postAsync(urlToAdServe,
                metadata, 1, jsonData.toString(),
                new AdToServeCallback(this), null);
    }

}
