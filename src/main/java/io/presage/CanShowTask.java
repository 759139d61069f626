/*
 * AsyncTask behind canShow. On a background thread it checks connectivity, refreshes or reuses the
 * ad sync and starts background precaching. It answers true only when the show limit allows a show
 * and every ad entry has a non-null id and campaign_id whose assets the cache reports as cached.
 * Any exception yields false.
 */
package io.presage;

import android.os.AsyncTask;

import io.presage.helper.ConnectivityHelper;
import io.presage.util.Logger;

import org.json.JSONObject;

class CanShowTask extends AsyncTask<Void, Void, Boolean> {

    final AdvertisingManager manager;

    CanShowTask(AdvertisingManager manager) {
        super();
        this.manager = manager;
    }

    protected Boolean computeCanShow(final Void... params) {
        try {
            if (!ConnectivityHelper.isNetworkAvailable(manager.context)) {
                return false;
            }
            // The return value is not used; the checks below read manager.adSyncJson, which this
            // call has just set.
            manager.requestAdSync(AdSyncType.CAN_SHOW);

            if (manager.executor != null) {
                // Precaching is not waited for, so this answer depends on the assets present when
                // they are checked below.
                manager.executor.execute(new CanShowRunnable(this));
            }

            if (manager.isShowLimited()) {
                return false;
            } else if (manager.adSyncJson == null) {
                return false;
            } else if (!manager.adSyncJson.has("ad")) {
                return false;
            } else if (manager.adSyncJson.getJSONArray("ad").length() < 1) {
                return false;
            } else {
                // One failing entry makes the answer false; for example, with two ads where the
                // second lacks campaign_id, the answer is false.
                for (int i = 0; i < manager.adSyncJson.getJSONArray("ad")
                        .length(); i++) {
                    final JSONObject adAttributes = manager.adSyncJson
                            .getJSONArray("ad").getJSONObject(i);
                    if (!adAttributes.has("id")) {
                        return false;
                    } else if (adAttributes.isNull("id")) {
                        return false;
                    } else if (!adAttributes.has("campaign_id")) {
                        return false;
                    } else if (adAttributes.isNull("campaign_id")) {
                        return false;
                    } else {
                        final String campaignId = adAttributes
                                .getString("campaign_id");
                        if (!manager.adCache
                                .areAssetsCached(campaignId,
                                        manager.adCache.getAssetList(manager.adSyncResponse
                                                .getCampaign(campaignId)))) {
                            return false;
                        }
                    }
                }
                return true;
            }
        } catch (final Exception e) {
            Logger.error("PresageAdvertising", "CanShowTask", e);
            return false;
        }
    }

    @Override
    protected Boolean doInBackground(final Void... params) {
        return computeCanShow(params);
    }

}
