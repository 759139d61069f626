package com.teltanex.gpsjoystick.data;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import com.teltanex.gpsjoystick.ui.utils.exception.WrongFileTypeException;

import java.io.IOException;
import java.io.InputStream;

import gpxparser.Gpx;
import gpxparser.GpxParser;
import rx.Single;
import rx.schedulers.Schedulers;

/**
 * Reads a GPX file through the content resolver, off the main thread.
 */
public class GpxExporter {

    private final Context context;

    public GpxExporter(Context context) {
        this.context = context;
    }

    /**
     * Fails with WrongFileTypeException when the file is not GPX: when checkFileType is set and its
     * name does not end in .gpx, or when its content is not a GPX document.
     */
    public Single<Gpx> load(Uri uri, boolean checkFileType) {
        return Single.fromCallable(() -> {
            String name = fileName(uri);
            if (checkFileType && (name == null || !name.toLowerCase().endsWith(".gpx"))) {
                throw new WrongFileTypeException();
            }
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                try {
                    return GpxParser.parse(in);
                } catch (IOException e) {
                    throw new WrongFileTypeException();
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * The name a content provider shows for the file, else the last part of its path.
     */
    private String fileName(Uri uri) {
        try (Cursor cursor = context.getContentResolver().query(uri,
                new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (RuntimeException e) {
            // Not a content provider's file: fall back to the path.
        }
        return uri.getLastPathSegment();
    }
}
