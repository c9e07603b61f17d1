/*
 * Final class declared empty, with no members or constructors.
 */
package com.talvobex.speaking.biz2.moses.chat.review;

public final class ReviewLogger {}
