// Stand-in for the Shanyan SDK's ShanYanUIConfig (not served by any registry): the sign-in page's look.
package com.chuanglan.shanyan_sdk.tool;

public class ShanYanUIConfig {
}
