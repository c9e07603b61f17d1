/*
 * Lightweight section reference with its exam and part ids and a done flag.
 */
package com.solvilix.biz.exam.training.sdk;

import androidx.annotation.Keep;

@Deprecated
@Keep
public class SectionBrief {
    public String id;
    public String name;
    public String examId;
    public String exampartId;
    public boolean done;
}
