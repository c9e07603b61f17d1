/*
 * Empty marker type that lets the review list's head, word-item and footer-label rows share one
 * element type.
 */
package com.solvilix.biz.tp.words.cet.review.components.model

import androidx.annotation.Keep

@Keep
interface IReviewWord
