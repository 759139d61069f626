/*
 * Callback for the launch post that ignores both the response and any error, so sendLaunch reports
 * nothing back.
 */
package io.presage;

import io.presage.core.NetworkCallback;

class LaunchCallback implements NetworkCallback {

    final LaunchTask task;

    LaunchCallback(LaunchTask task) {
        this.task = task;
    }

    @Override
    public void onResponse(final String launchEvent) {

    }

    @Override
    public void onError(final int errorCode, final String message) {

    }

}
