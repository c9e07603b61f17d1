/*
 * Final class with no members besides the implicit public no-argument constructor.
 */
package com.talvobex.speaking.biz.selvodex.congratulate;

public final class CongratulateTools {
}
