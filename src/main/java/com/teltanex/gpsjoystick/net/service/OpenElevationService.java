/*
 * Retrofit GET to lookup, passing locations as a query parameter; the Single emits the parsed
 * LookupData once.
 */
package com.teltanex.gpsjoystick.net.service;

import com.teltanex.gpsjoystick.net.data.LookupData;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Single;

public interface OpenElevationService {
    @GET("lookup")
    Single<LookupData> lookup(@Query("locations") String locations);
}
