// Stand-in for the Google Play services class Api: an empty marker for LocationServices.API.
package com.google.android.gms.common.api;

public class Api {
}
