/*
 * On a successful EULA-accept post, broadcasts the io.presage.receiver.action.UPDATE_PROFIG intent
 * through the application context and ignores the response body; on an error it only logs.
 */
package io.presage;

import android.content.Intent;
import android.util.Log;

import io.presage.core.NetworkCallback;

class EulaAcceptCallback implements NetworkCallback {

    final EulaAcceptTask task;

    EulaAcceptCallback(EulaAcceptTask task) {
        this.task = task;
    }

    @Override
    public void onResponse(final String status) {
        task.manager.context.sendBroadcast(new Intent("io.presage.receiver.action.UPDATE_PROFIG"));
    }

    @Override
    public void onError(final int errorCode, final String message) {
        Log.e("Presage", "Error occurs when accepting EULA");
    }

}
