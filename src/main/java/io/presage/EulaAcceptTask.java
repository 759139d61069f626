/*
 * Executor task behind acceptEula. It sets the content of the shared request body to
 * {"data_active":"yes"} and posts it asynchronously to the "presage" endpoint. EulaAcceptCallback
 * then handles the outcome. No handler is notified on any path; failures are only logged.
 */
package io.presage;

import android.util.Log;

import io.presage.core.SdkConfig;
import io.presage.network.RequestMetadata;

import org.json.JSONException;
import org.json.JSONObject;

class EulaAcceptTask implements Runnable {

    final AdvertisingManager manager;

    EulaAcceptTask(AdvertisingManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {

        final JSONObject jsonData = SdkConfig.getInstance().getApiClient()
                .getRequestBuilder().buildBody();

        try {
            final JSONObject eulaAccepted = new JSONObject();
            eulaAccepted.put("data_active", "yes");
            // This guard lets a null body reach the check below instead of throwing here.
            if (jsonData != null) {
                jsonData.put("content", eulaAccepted);
            }
        } catch (final JSONException e) {
            Log.e("Presage", "Error occurs when accepting EULA");
            return;
        }

        // A null from buildBody is logged here instead of being sent.
        if (jsonData == null) {
            Log.e("Presage", "Error occurs when accepting EULA");
        } else {
            // The client timeout is not set here, so whatever value was last set on the shared
            // client applies.
            final String urlToEulaAccept = SdkConfig.getInstance()
                    .getApiClient().getEndpoint("presage");
            final RequestMetadata metadata = SdkConfig.getInstance().getApiClient()
                    .getRequestBuilder().buildMetadata();

            SdkConfig.getInstance().getApiClient().postAsync(urlToEulaAccept,
                    metadata, 1, jsonData.toString(),
                    new EulaAcceptCallback(this), null);
        }
    }
}
