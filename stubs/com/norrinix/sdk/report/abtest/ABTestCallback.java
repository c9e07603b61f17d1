// Stand-in for the ad SDK's A/B test callback type (not served by any registry); no test result is ever delivered.
package com.norrinix.sdk.report.abtest;

public interface ABTestCallback {
}
