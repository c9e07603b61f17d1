/*
 * Final class without any fields, methods or explicit constructors.
 */
package com.talvobex.speaking.biz2.moses.chat.review;

public final class ReviewStateHolder {
}
