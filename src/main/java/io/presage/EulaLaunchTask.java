/*
 * Executor task behind checkEula. It sets the content of the shared request body to
 * {"type":"eula"}, applies the configured timeout and posts asynchronously to the launch endpoint.
 * EulaLaunchCallback then decides whether a EULA is shown.
 */
package io.presage;

import io.presage.core.SdkConfig;
import io.presage.network.RequestMetadata;
import io.presage.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

class EulaLaunchTask implements Runnable {

    final AdvertisingManager manager;

    EulaLaunchTask(AdvertisingManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        final JSONObject jsonData = SdkConfig.getInstance().getApiClient()
                .getRequestBuilder().buildBody();
        final JSONObject eulaType = new JSONObject();
        try {
            eulaType.put("type", "eula");
            jsonData.put("content", eulaType);
        } catch (final JSONException e) {
            // A JSON failure calls notifyNoAd and returns without posting anything.
            manager.notifyNoAd();
            Logger.error(AdvertisingManager.TAG, e.getMessage(), e);
            return;
        }

        final String urlToLaunch = SdkConfig.getInstance().getApiClient()
                .getEndpoint("launch");
        final RequestMetadata metadata = SdkConfig.getInstance().getApiClient()
                .getRequestBuilder().buildMetadata();
        SdkConfig.getInstance().getApiClient()
                .setTimeout(SdkConfig.getInstance().getTimeout());
        // LaunchTask posts to the same launch endpoint but with empty content.
        SdkConfig.getInstance().getApiClient().postAsync(urlToLaunch,
                metadata, 1, jsonData.toString(),
                new EulaLaunchCallback(this), null);
    }
}
