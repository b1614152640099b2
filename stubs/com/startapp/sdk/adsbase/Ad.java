// Stand-in for the StartApp SDK (not served here).
package com.startapp.sdk.adsbase;

public class Ad {
}
