/*
 * Handles the ad_to_serve reply by parsing it as JSON and passing the whole object to the
 * presenter when its key is "ad". Any other key, a parse failure, a presenter exception or a
 * network error reaches the handler as no ad.
 */
package io.presage;

import io.presage.core.NetworkCallback;
import io.presage.util.Logger;

import org.json.JSONObject;

class AdToServeCallback implements NetworkCallback {

    final AdToServeTask task;

    AdToServeCallback(AdToServeTask task) {
        this.task = task;
    }

    @Override
    public void onResponse(final String jsonAds) {
        try {
            final JSONObject adToServe = new JSONObject(jsonAds);
            // An empty object makes next() throw, which the catch reports as no ad. With several
            // keys, only the one the iterator yields first is checked.
            final String adName = adToServe.keys().next();
            if (adName.equals("ad")) {
                task.manager.adPresenter.show(adToServe);
            } else {
                task.manager.notifyNoAd();
            }
        } catch (final Exception e) {
            Logger.error("PresageAdvertising", "adToServe onResponseReceived", e);
            task.manager.notifyNoAd();
        }
    }

    @Override
    public void onError(final int code, final String message) {
        task.manager.notifyNoAd();
    }

}
