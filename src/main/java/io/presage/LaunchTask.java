/*
 * Background task behind sendLaunch. It sends the shared request body with an empty content object
 * to the launch endpoint, using the configured timeout. The post is asynchronous and
 * LaunchCallback ignores its result, so no handler is ever notified.
 */
package io.presage;

import io.presage.core.SdkConfig;
import io.presage.network.RequestMetadata;
import io.presage.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

class LaunchTask implements Runnable {

    final AdvertisingManager manager;

    LaunchTask(AdvertisingManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {

        final JSONObject jsonData = SdkConfig.getInstance().getApiClient()
                .getRequestBuilder().buildBody();

        // EulaLaunchTask uses the same endpoint but sets the content type to eula.
        final JSONObject empty = new JSONObject();

        try {
            jsonData.put("content", empty);
        } catch (final JSONException e) {
            // A failure is only logged; sendLaunch has no handler to tell.
            Logger.error(AdvertisingManager.TAG, e.getMessage(), e);
            return;
        }

        final String urlToLaunch = SdkConfig.getInstance().getApiClient()
                .getEndpoint("launch");
        final RequestMetadata metadata = SdkConfig.getInstance().getApiClient()
                .getRequestBuilder().buildMetadata();
        SdkConfig.getInstance().getApiClient()
                .setTimeout(SdkConfig.getInstance().getTimeout());
        SdkConfig.getInstance().getApiClient().postAsync(urlToLaunch,
                metadata, 1, jsonData.toString(),
                new LaunchCallback(this), null);
    }

}
