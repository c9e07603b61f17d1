/*
 * Write-only extension properties that pass assigned values to setImageResource and setTextColor;
 * reading either property throws UnsupportedOperationException.
 */
package org.jetbrains.anko

import android.widget.ImageView
import android.widget.TextView

inline var ImageView.imageResource: Int
    get() = throw UnsupportedOperationException("Property does not have a getter")
    set(v) { setImageResource(v) }

inline var TextView.textColor: Int
    get() = throw UnsupportedOperationException("Property does not have a getter")
    set(v) { setTextColor(v) }
