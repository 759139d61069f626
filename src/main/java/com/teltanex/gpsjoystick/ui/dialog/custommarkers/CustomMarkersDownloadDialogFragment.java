/*
 * Starts the download when the fragment is created, not when its dialog shows: a Single reads the
 * JSON list, turns each entry into a MarkerType and hands the list to replaceCustomMarkerTypes,
 * all on the import service's scheduler, and the result comes back on the main thread. The
 * subscription is the state that onCreate and onDestroy share; destroying the fragment
 * unsubscribes, so no result arrives afterwards. Success and failure both dismiss the dialog.
 */
package com.teltanex.gpsjoystick.ui.dialog.custommarkers;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.teltanex.gpsjoystick.R;
import com.teltanex.gpsjoystick.app.App;
import com.teltanex.gpsjoystick.data.ImportService;
import com.teltanex.gpsjoystick.model.MarkerType;
import com.teltanex.gpsjoystick.ui.utils.DialogUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import rx.Single;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.Subscriptions;

/**
 * Shows progress while the custom marker types are fetched from the address in the
 * custom_markers_url setting and stored. On success the host hears of it; on failure an error
 * shows and nothing changes.
 */
public class CustomMarkersDownloadDialogFragment extends DialogFragment {

    private ImportService importService;
    /**
     * Empty until onCreate subscribes, so onDestroy can always unsubscribe.
     */
    private Subscription subscription = Subscriptions.empty();

    public static CustomMarkersDownloadDialogFragment newInstance() {
        return new CustomMarkersDownloadDialogFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Not cancelable, so the dialog closes only after the download succeeds or fails.
        setCancelable(false);
        importService = App.getInstance().getImportService();
        // Read here on the main thread and captured by the callable, which runs later on the
        // import scheduler.
        String url = getString(R.string.custom_markers_url);
        // Nothing runs until subscribe; subscribeOn moves download and replace onto the import
        // scheduler, and observeOn brings both callbacks back to the main thread, where fragment
        // calls are allowed.
        subscription = Single.fromCallable(() -> download(url))
                .flatMapCompletable(importService::replaceCustomMarkerTypes)
                .subscribeOn(importService.getScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onDownloaded, this::onDownloadError);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(getActivity());
        // Indeterminate, since the download reports no progress.
        dialog.setIndeterminate(true);
        dialog.setMessage(getString(R.string.downloading_custom_markers));
        return dialog;
    }

    @Override
    public void onDestroy() {
        subscription.unsubscribe();
        super.onDestroy();
    }

    /**
     * Reads the whole body into memory before parsing; a network error, an HTTP error status
     * (getInputStream throws for those) or a JSON error is thrown and ends in onDownloadError.
     */
    private static List<MarkerType> download(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // The stream closes with the try block, and finally disconnects even when parsing throws.
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int read; (read = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, read);
            }
            // The body must be a JSON array of objects with string name and iconUrl: an array of
            // two such objects gives two MarkerTypes, an empty array gives an empty list, and a
            // missing key throws and fails the whole import.
            JSONArray entries = new JSONArray(body.toString("UTF-8"));
            List<MarkerType> markerTypes = new ArrayList<>();
            for (int i = 0; i < entries.length(); i++) {
                JSONObject entry = entries.getJSONObject(i);
                markerTypes.add(MarkerType.builder()
                        .id(-1)
                        .name(entry.getString("name"))
                        .iconUrl(entry.getString("iconUrl"))
                        .build());
            }
            return markerTypes;
        } finally {
            connection.disconnect();
        }
    }

    private void onDownloaded() {
        // The parent fragment is asked first, then the activity; with neither listening the dialog
        // just closes.
        if (getParentFragment() instanceof CustomMarkersListener) {
            ((CustomMarkersListener) getParentFragment()).onCustomMarkersDownloaded();
        } else if (getActivity() instanceof CustomMarkersListener) {
            ((CustomMarkersListener) getActivity()).onCustomMarkersDownloaded();
        }
        dismissAllowingStateLoss();
    }

    private void onDownloadError(Throwable error) {
        // Only a fixed message is shown, not the error's details, and the error dialog goes to the
        // same fragment manager before this one dismisses.
        DialogUtils.showErrorDialog(R.string.custom_markers_download_error, getFragmentManager());
        dismissAllowingStateLoss();
    }
}
