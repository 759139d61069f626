// Stand-in for the Google Play services class GoogleApiClient: connect() reports onConnected on the main looper;
// disconnect() drops the location forwarders that FusedLocationApi registered for this client.
package com.google.android.gms.common.api;

import android.content.Context;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.location.LocationListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoogleApiClient {

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static final class Builder {
        private final Context context;
        private final List<ConnectionCallbacks> callbacks = new ArrayList<>();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks listener) {
            callbacks.add(listener);
            return this;
        }

        /** Kept for the API only: the stand-in never fails to connect. */
        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            return this;
        }

        public Builder addApi(Api api) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(context, callbacks);
        }
    }

    private final Context context;
    private final List<ConnectionCallbacks> callbacks;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<LocationListener, android.location.LocationListener> forwarders = new HashMap<>();
    private boolean connected;
    private boolean reported;
    private int connection;

    private GoogleApiClient(Context context, List<ConnectionCallbacks> callbacks) {
        this.context = context;
        this.callbacks = new ArrayList<>(callbacks);
    }

    public Context getContext() {
        return context;
    }

    /** Stand-in only: the forwarders FusedLocationApi registered for this client, by GMS listener. */
    public Map<LocationListener, android.location.LocationListener> getLocationForwarders() {
        return forwarders;
    }

    /** Posts onConnected(null) to each callback, unless this connection has ended by then. */
    public void connect() {
        if (connected) {
            return;
        }
        connected = true;
        final int current = ++connection;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (connected && connection == current) {
                    reported = true;
                }
                for (ConnectionCallbacks callback : callbacks) {
                    if (!connected || connection != current) {
                        return;
                    }
                    callback.onConnected(null);
                }
            }
        });
    }

    /** Connected once onConnected has been reported, until disconnect(). */
    public boolean isConnected() {
        return connected && reported;
    }

    /** From connect() until onConnected is reported. */
    public boolean isConnecting() {
        return connected && !reported;
    }

    public void reconnect() {
        disconnect();
        connect();
    }

    public void disconnect() {
        connected = false;
        reported = false;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        for (android.location.LocationListener forwarder : forwarders.values()) {
            manager.removeUpdates(forwarder);
        }
        forwarders.clear();
    }
}
