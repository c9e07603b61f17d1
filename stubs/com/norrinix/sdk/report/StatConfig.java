// Stand-in for the ad SDK's stat settings type (not served by any registry); nothing here sets one.
package com.norrinix.sdk.report;

public class StatConfig {
}
