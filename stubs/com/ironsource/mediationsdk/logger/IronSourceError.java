// Stand-in for IronSource's SDK (not served here).
package com.ironsource.mediationsdk.logger;

public class IronSourceError {
}
