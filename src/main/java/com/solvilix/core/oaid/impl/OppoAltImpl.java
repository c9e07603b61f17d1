/*
 * Reuses OppoImpl's call unchanged and only swaps the service package, bind action, component and
 * interface token.
 */
package com.solvilix.core.oaid.impl;

import android.content.Context;

/**
 * OPPO's newer systems (OPlus) serve the same call from com.coloros.mcs.
 */
class OppoAltImpl extends OppoImpl {

    OppoAltImpl(Context context) {
        super(context, "com.coloros.mcs", "action.com.oplus.stdid.ID_SERVICE",
                "com.oplus.stdid.IdentifyService", "com.oplus.stdid.IStdID");
    }
}
