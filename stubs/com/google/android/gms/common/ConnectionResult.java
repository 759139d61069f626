// Stand-in for the Google Play services class ConnectionResult: only used as a type; no failure is ever reported.
package com.google.android.gms.common;

public class ConnectionResult {
}
