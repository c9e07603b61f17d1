// Stand-in for the ad SDK's A/B test tag of an event (not served by any registry): the test and its variant.
package com.norrinix.sdk.report;

public class AbTestTag {
    public String testId;
    public String variant;
}
