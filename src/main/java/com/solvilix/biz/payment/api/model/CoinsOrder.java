package com.solvilix.biz.payment.api.model;

import androidx.annotation.Keep;

/**
 * The order made for one coin item (payment2.CoinsModel.createOrder); no caller reads a member.
 */
@Keep
public class CoinsOrder {
}
