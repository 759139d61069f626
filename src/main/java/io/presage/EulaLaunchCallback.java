/*
 * Handles the reply to the EULA launch request by parsing it and passing it to the presenter when
 * its key is "ad". Any other key, a parse failure, a presenter exception or a network error
 * reports EULA not found.
 */
package io.presage;

import io.presage.core.NetworkCallback;
import io.presage.util.Logger;

import org.json.JSONObject;

class EulaLaunchCallback implements NetworkCallback {

    final EulaLaunchTask task;

    EulaLaunchCallback(EulaLaunchTask task) {
        this.task = task;
    }

    @Override
    public void onResponse(String jsonEula) {
        try {
            final JSONObject launchResponse = new JSONObject(jsonEula);
            // An empty object makes next() throw, which is caught and reported as EULA not found;
            // only the first key the iterator yields is checked.
            final String adName = launchResponse.keys().next();
            if (adName.equals("ad")) {
                // The manager is passed as the EULA listener, so the presenter's found and closed
                // events return through onEulaFound and onEulaClosed.
                task.manager.adPresenter.showEula(launchResponse, task.manager);
            } else {
                task.manager.notifyEulaNotFound();
            }
        } catch (final Exception e) {
            Logger.error(AdvertisingManager.TAG, e.getMessage(), e);
            task.manager.notifyEulaNotFound();
        }
    }

    @Override
    public void onError(int errorCode, String message) {
        task.manager.notifyEulaNotFound();
    }

}
