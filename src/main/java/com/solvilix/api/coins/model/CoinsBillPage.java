/*
 * One page of coin transaction records with ipp and total. Each record keeps the timestamp and
 * value as strings, plus a note, the balance after the transaction and a type.
 */
package com.solvilix.api.coins.model;

import com.solvilix.base.http.Model;

import java.util.List;

public class CoinsBillPage extends Model {

    public int ipp;
    public int total;
    public List<CoinsHistoryRecord> objects;

    public class CoinsHistoryRecord extends Model {
        public String timestamp;
        public String value;
        public String note;
        public int postTransactionBalance;
        public String transactionType;
    }
}
