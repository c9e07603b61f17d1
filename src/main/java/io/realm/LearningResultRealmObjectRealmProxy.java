/*
 * Backs one stored learning-result record with a row in a Realm table. Each realmGet$/realmSet$
 * accessor reads or writes one column of the row held in proxyState, using column indexes resolved
 * into LearningResultRealmObjectColumnInfo. Static helpers describe the expected schema and table,
 * build managed objects from JSON objects or streams, copy unmanaged objects into a Realm, write
 * rows straight through native table calls and make unmanaged snapshots. A proxy gets its state
 * through a thread-local object context: a caller sets the realm, row and column info, constructs
 * the proxy, which picks them up in realm$injectObjectContext, and then clears the context. Every
 * method pairs MethodTrace.enter and exit with the same id, calling exit before each return and
 * each throw.
 */
package io.realm;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.JsonReader;
import android.util.JsonToken;

import com.solvilix.lib.anr.mt.MethodTrace;

import io.realm.exceptions.RealmException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclass of the model type whose overridden accessors send field access to the bound table row,
 * so code holding a LearningResult reference reads and writes the stored values.
 */
public class LearningResultRealmObjectRealmProxy extends com.solvilix.speak.common.model.LearningResult
    implements RealmObjectProxy {

    /**
     * Holds the column index of each of the nine stored fields. Indexes are looked up by name in
     * the live schema, so accessors never depend on column positions.
     */
    static final class LearningResultRealmObjectColumnInfo extends ColumnInfo {
        /**
         * Each index is filled by addColumnDetails and is read by the matching getter and setter
         * and by the insert paths.
         */
        long sentenceIdIndex;
        long lessonIdIndex;
        long usedTimeIndex;
        long trainScoreIndex;
        long retellScoreIndex;
        long reviewStatusIndex;
        long uploadedIndex;
        long repeatTrainIndex;
        long repeatRetellIndex;

        /**
         * Looks up each column by its stored name inside the "LearningResultRealmObject" schema.
         * These names must match the ones declared in createExpectedObjectSchemaInfo and listed in
         * FIELD_NAMES.
         */
        LearningResultRealmObjectColumnInfo(OsSchemaInfo schemaInfo) {
            // The 9 sizes the base class for the nine columns added below; a new column needs both
            // a larger count and its own addColumnDetails call.
            super(9);
            MethodTrace.enter(1);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("LearningResultRealmObject");
            this.sentenceIdIndex = addColumnDetails("sentenceId", objectSchemaInfo);
            this.lessonIdIndex = addColumnDetails("lessonId", objectSchemaInfo);
            this.usedTimeIndex = addColumnDetails("usedTime", objectSchemaInfo);
            this.trainScoreIndex = addColumnDetails("trainScore", objectSchemaInfo);
            this.retellScoreIndex = addColumnDetails("retellScore", objectSchemaInfo);
            this.reviewStatusIndex = addColumnDetails("reviewStatus", objectSchemaInfo);
            this.uploadedIndex = addColumnDetails("uploaded", objectSchemaInfo);
            this.repeatTrainIndex = addColumnDetails("repeatTrain", objectSchemaInfo);
            this.repeatRetellIndex = addColumnDetails("repeatRetell", objectSchemaInfo);
            MethodTrace.exit(1);
        }

        /**
         * Builds a copy of an existing column info with the requested mutability; the base
         * constructor takes the shared state and copy(src, this) carries over the nine indexes.
         */
        LearningResultRealmObjectColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            MethodTrace.enter(2);
            copy(src, this);
            MethodTrace.exit(2);
        }

        /**
         * Lets the base class take a mutable or frozen snapshot of this column info through the
         * copy constructor.
         */
        @Override
        protected final ColumnInfo copy(boolean mutable) {
            MethodTrace.enter(3);
            LearningResultRealmObjectColumnInfo columnInfo = new LearningResultRealmObjectColumnInfo(this, mutable);
            MethodTrace.exit(3);
            return columnInfo;
        }
        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            MethodTrace.enter(4);
            final LearningResultRealmObjectColumnInfo src = (LearningResultRealmObjectColumnInfo) rawSrc;
            final LearningResultRealmObjectColumnInfo dst = (LearningResultRealmObjectColumnInfo) rawDst;
            dst.sentenceIdIndex = src.sentenceIdIndex;
            dst.lessonIdIndex = src.lessonIdIndex;
            dst.usedTimeIndex = src.usedTimeIndex;
            dst.trainScoreIndex = src.trainScoreIndex;
            dst.retellScoreIndex = src.retellScoreIndex;
            dst.reviewStatusIndex = src.reviewStatusIndex;
            dst.uploadedIndex = src.uploadedIndex;
            dst.repeatTrainIndex = src.repeatTrainIndex;
            dst.repeatRetellIndex = src.repeatRetellIndex;
            MethodTrace.exit(4);
        }
    }

    /**
     * Schema this proxy expects the stored table to have; built once when the class loads.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo;
    /**
     * Stored field names in the same order as the columns, wrapped as unmodifiable so callers of
     * getFieldNames cannot change the shared list.
     */
    private static final List<String> FIELD_NAMES;

    /**
     * Column indexes for this proxy's row, set together with proxyState in
     * realm$injectObjectContext.
     */
    private LearningResultRealmObjectColumnInfo columnInfo;
    /**
     * Binds this object to its Realm, its row and its construction flags; null until
     * realm$injectObjectContext runs.
     */
    private ProxyState<com.solvilix.speak.common.model.LearningResult> proxyState;

    static {
        // Builds the schema first, then the field-name list; neither is changed after this block.
        MethodTrace.enter(66);
        expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("sentenceId");
        fieldNames.add("lessonId");
        fieldNames.add("usedTime");
        fieldNames.add("trainScore");
        fieldNames.add("retellScore");
        fieldNames.add("reviewStatus");
        fieldNames.add("uploaded");
        fieldNames.add("repeatTrain");
        fieldNames.add("repeatRetell");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
        MethodTrace.exit(66);
    }

    /**
     * Expects proxyState to have been filled by realm$injectObjectContext before this body runs.
     * Marking construction finished moves every setter off the default-value path and onto
     * checked, direct row writes.
     */
    LearningResultRealmObjectRealmProxy() {
        MethodTrace.enter(27);
        proxyState.setConstructionFinished();
        MethodTrace.exit(27);
    }

    /**
     * Runs at most once per proxy: a proxy that already holds a state returns at once. Otherwise
     * it reads the thread-local context that createOrUpdateUsingJsonObject and copyOrUpdate set
     * just before constructing a proxy and clear right after, so the proxy must be built inside
     * that window on the same thread.
     */
    @Override
    public void realm$injectObjectContext() {
        MethodTrace.enter(28);
        if (this.proxyState != null) {
            MethodTrace.exit(28);
            return;
        }
        // The context is per thread, so the realm, row and column info come from whatever the
        // current thread's caller put there.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        columnInfo = (LearningResultRealmObjectColumnInfo) context.getColumnInfo();
        proxyState = new ProxyState<com.solvilix.speak.common.model.LearningResult>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        // The default-value flag and the excluded field names also come from the context; setters
        // read the flag only while construction is unfinished.
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
        MethodTrace.exit(28);
    }

    /**
     * Reads the primary key from the row after checkIfValid has checked the Realm; the result can
     * be null because the key column is not required in the schema.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$sentenceId() {
        MethodTrace.enter(29);
        // The Realm is checked before the row is touched, so an invalid Realm fails here rather
        // than inside the row read.
        proxyState.getRealm$realm().checkIfValid();
        String string = proxyState.getRow$realm().getString(columnInfo.sentenceIdIndex);
        MethodTrace.exit(29);
        return string;
    }

    /**
     * Once construction has finished, every call throws RealmException after the Realm check, even
     * one that passes the current value. The key can therefore be set only when the row is
     * created.
     */
    @Override
    public void realmSet$sentenceId(String value) {
        MethodTrace.enter(30);
        if (proxyState.isUnderConstruction()) {
            // default value of the primary key is always ignored.
            MethodTrace.exit(30);
            return;
        }

        // The check comes first, so an invalid Realm reports its own error before the key-change
        // error is raised.
        proxyState.getRealm$realm().checkIfValid();
        RealmException exception = new RealmException("Primary key field 'sentenceId' cannot be changed after object was created.");
        MethodTrace.exit(30);
        throw exception;
    }

    /**
     * Returns null when the column holds null; lessonId is the only non-key column the schema lets
     * be null.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$lessonId() {
        MethodTrace.enter(31);
        proxyState.getRealm$realm().checkIfValid();
        String string = proxyState.getRow$realm().getString(columnInfo.lessonIdIndex);
        MethodTrace.exit(31);
        return string;
    }

    /**
     * Has two paths. During construction the value is written only if the context accepted
     * defaults, through the table with the trailing true flag that marks a default write. After
     * construction the Realm is checked and the row is updated directly. Both paths store null as
     * a real null, not as an empty string.
     */
    @Override
    public void realmSet$lessonId(String value) {
        MethodTrace.enter(32);
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                MethodTrace.exit(32);
                return;
            }
            // The default-value writes go through the Table, which takes the column and row index
            // explicitly, so the row's index is passed along.
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.lessonIdIndex, row.getIndex(), true);
                MethodTrace.exit(32);
                return;
            }
            row.getTable().setString(columnInfo.lessonIdIndex, row.getIndex(), value, true);
            MethodTrace.exit(32);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        // Null is sent to setNull and any other string to setString. For example,
        // realmSet$lessonId(null) after creation leaves the column null, and realmGet$lessonId
        // then returns null.
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.lessonIdIndex);
            MethodTrace.exit(32);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.lessonIdIndex, value);
        MethodTrace.exit(32);
    }

    /**
     * Returns the stored long unchanged, with no narrowing, unlike the int-typed getters.
     */
    @Override
    @SuppressWarnings("cast")
    public long realmGet$usedTime() {
        MethodTrace.enter(33);
        proxyState.getRealm$realm().checkIfValid();
        long l = proxyState.getRow$realm().getLong(columnInfo.usedTimeIndex);
        MethodTrace.exit(33);
        return l;
    }

    /**
     * Same two-path pattern as realmSet$lessonId but with no null branch, because the field is a
     * primitive and the column is required.
     */
    @Override
    public void realmSet$usedTime(long value) {
        MethodTrace.enter(34);
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                MethodTrace.exit(34);
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.usedTimeIndex, row.getIndex(), value, true);
            MethodTrace.exit(34);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.usedTimeIndex, value);
        MethodTrace.exit(34);
    }

    /**
     * The column stores a long, and the cast keeps its low 32 bits. Values written by the int
     * setter therefore read back exactly: -5 is stored as -5L and returns -5.
     */
    @Override
    @SuppressWarnings("cast")
    public int realmGet$trainScore() {
        MethodTrace.enter(35);
        proxyState.getRealm$realm().checkIfValid();
        int i = (int)proxyState.getRow$realm().getLong(columnInfo.trainScoreIndex);
        MethodTrace.exit(35);
        return i;
    }

    /**
     * The int is widened to long for storage, so negative values keep their sign. Under
     * construction it is written only when the context accepted defaults.
     */
    @Override
    public void realmSet$trainScore(int value) {
        MethodTrace.enter(36);
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                MethodTrace.exit(36);
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.trainScoreIndex, row.getIndex(), value, true);
            MethodTrace.exit(36);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.trainScoreIndex, value);
        MethodTrace.exit(36);
    }

    /**
     * Narrows the long column to int the same way as realmGet$trainScore.
     */
    @Override
    @SuppressWarnings("cast")
    public int realmGet$retellScore() {
        MethodTrace.enter(37);
        proxyState.getRealm$realm().checkIfValid();
        int i = (int)proxyState.getRow$realm().getLong(columnInfo.retellScoreIndex);
        MethodTrace.exit(37);
        return i;
    }

    /**
     * Same pattern as realmSet$trainScore, writing the retellScore column.
     */
    @Override
    public void realmSet$retellScore(int value) {
        MethodTrace.enter(38);
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                MethodTrace.exit(38);
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.retellScoreIndex, row.getIndex(), value, true);
            MethodTrace.exit(38);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.retellScoreIndex, value);
        MethodTrace.exit(38);
    }

    /**
     * Reads the int from the long column; this class puts no limit on the range of the value.
     */
    @Override
    @SuppressWarnings("cast")
    public int realmGet$reviewStatus() {
        MethodTrace.enter(39);
        proxyState.getRealm$realm().checkIfValid();
        int i = (int)proxyState.getRow$realm().getLong(columnInfo.reviewStatusIndex);
        MethodTrace.exit(39);
        return i;
    }

    /**
     * Writes reviewStatus with the usual split between construction-time defaults and checked
     * direct writes.
     */
    @Override
    public void realmSet$reviewStatus(int value) {
        MethodTrace.enter(40);
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                MethodTrace.exit(40);
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.reviewStatusIndex, row.getIndex(), value, true);
            MethodTrace.exit(40);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.reviewStatusIndex, value);
        MethodTrace.exit(40);
    }

    /**
     * Reads the boolean column, which the schema marks as required, so there is no null case.
     */
    @Override
    @SuppressWarnings("cast")
    public boolean realmGet$uploaded() {
        MethodTrace.enter(41);
        proxyState.getRealm$realm().checkIfValid();
        boolean z = proxyState.getRow$realm().getBoolean(columnInfo.uploadedIndex);
        MethodTrace.exit(41);
        return z;
    }

    /**
     * Boolean form of the setter pattern. If construction-time defaults were not accepted, the
     * value is dropped and the column keeps whatever value the row was created with.
     */
    @Override
    public void realmSet$uploaded(boolean value) {
        MethodTrace.enter(42);
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                MethodTrace.exit(42);
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.uploadedIndex, row.getIndex(), value, true);
            MethodTrace.exit(42);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.uploadedIndex, value);
        MethodTrace.exit(42);
    }

    /**
     * Narrows the long column to int, like the other counters and scores.
     */
    @Override
    @SuppressWarnings("cast")
    public int realmGet$repeatTrain() {
        MethodTrace.enter(43);
        proxyState.getRealm$realm().checkIfValid();
        int i = (int)proxyState.getRow$realm().getLong(columnInfo.repeatTrainIndex);
        MethodTrace.exit(43);
        return i;
    }

    /**
     * Writes repeatTrain through the same construction-time and post-construction paths as the
     * other int setters.
     */
    @Override
    public void realmSet$repeatTrain(int value) {
        MethodTrace.enter(44);
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                MethodTrace.exit(44);
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.repeatTrainIndex, row.getIndex(), value, true);
            MethodTrace.exit(44);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.repeatTrainIndex, value);
        MethodTrace.exit(44);
    }

    /**
     * Narrows the long column to int.
     */
    @Override
    @SuppressWarnings("cast")
    public int realmGet$repeatRetell() {
        MethodTrace.enter(45);
        proxyState.getRealm$realm().checkIfValid();
        int i = (int)proxyState.getRow$realm().getLong(columnInfo.repeatRetellIndex);
        MethodTrace.exit(45);
        return i;
    }

    /**
     * Writes repeatRetell through the same two paths as the other int setters.
     */
    @Override
    public void realmSet$repeatRetell(int value) {
        MethodTrace.enter(46);
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                MethodTrace.exit(46);
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.repeatRetellIndex, row.getIndex(), value, true);
            MethodTrace.exit(46);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.repeatRetellIndex, value);
        MethodTrace.exit(46);
    }

    /**
     * Describes the expected "LearningResultRealmObject" schema. The three flags on each property
     * are, in order, primary key, indexed and required. sentenceId is the indexed primary key and
     * may be null, lessonId is an optional string, and the other seven columns are required, which
     * is why both JSON readers reject null for them.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        MethodTrace.enter(47);
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("LearningResultRealmObject");
        builder.addPersistedProperty("sentenceId", RealmFieldType.STRING, true, true, false);
        builder.addPersistedProperty("lessonId", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("usedTime", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("trainScore", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("retellScore", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("reviewStatus", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("uploaded", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("repeatTrain", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("repeatRetell", RealmFieldType.INTEGER, false, false, true);
        // build() turns the builder into the schema info that the static initializer caches.
        OsObjectSchemaInfo objectSchemaInfo = builder.build();
        MethodTrace.exit(47);
        return objectSchemaInfo;
    }

    /**
     * Returns the one instance built when the class loaded, not a fresh one per call.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        MethodTrace.enter(48);
        OsObjectSchemaInfo osObjectSchemaInfo = expectedObjectSchemaInfo;
        MethodTrace.exit(48);
        return osObjectSchemaInfo;
    }

    /**
     * Resolves column indexes against the given schema; each call builds a new column info.
     */
    public static LearningResultRealmObjectColumnInfo createColumnInfo(OsSchemaInfo osSchemaInfo) {
        MethodTrace.enter(49);
        LearningResultRealmObjectColumnInfo columnInfoInstance = new LearningResultRealmObjectColumnInfo(osSchemaInfo);
        MethodTrace.exit(49);
        return columnInfoInstance;
    }

    /**
     * The table name is the schema name with a "class_" prefix: schema "LearningResultRealmObject"
     * is stored in table "class_LearningResultRealmObject".
     */
    public static String getTableName() {
        MethodTrace.enter(50);
        MethodTrace.exit(50);
        return "class_LearningResultRealmObject";
    }

    /**
     * Returns the shared unmodifiable list, so an add or remove on it throws
     * UnsupportedOperationException.
     */
    public static List<String> getFieldNames() {
        MethodTrace.enter(51);
        List<String> list = FIELD_NAMES;
        MethodTrace.exit(51);
        return list;
    }

    /**
     * With update set, first looks for a row whose sentenceId matches the JSON. If there is none,
     * or update is false, it creates a row keyed by the JSON value. It then applies only the keys
     * present in the JSON, so absent keys keep the row's current or default values. A null for any
     * required field throws IllegalArgumentException, but fields handled before it have already
     * been written to the row.
     */
    @SuppressWarnings("cast")
    public static com.solvilix.speak.common.model.LearningResult createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update) throws JSONException {
        MethodTrace.enter(52);
        // The empty exclusion list lets every field be set while a new object is created.
        List<String> excludeFields = Collections.<String> emptyList();
        com.solvilix.speak.common.model.LearningResult obj = null;
        if (update) {
            Table table = realm.getTable(com.solvilix.speak.common.model.LearningResult.class);
            long pkColumnIndex = table.getPrimaryKey();
            // NO_MATCH is the value that means no row was found; it is replaced by whichever
            // lookup runs next.
            long rowIndex = Table.NO_MATCH;
            // org.json's isNull is true both for a missing key and for an explicit null. A JSON
            // object without sentenceId therefore looks here for the first row with a null key.
            if (json.isNull("sentenceId")) {
                rowIndex = table.findFirstNull(pkColumnIndex);
            } else {
                rowIndex = table.findFirstString(pkColumnIndex, json.getString("sentenceId"));
            }
            // A matching row is wrapped by putting the realm, row and column info into the
            // thread-local context, constructing the proxy so that it picks them up, and then
            // clearing the context. Defaults are not accepted because the row already exists.
            if (rowIndex != Table.NO_MATCH) {
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                try {
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(com.solvilix.speak.common.model.LearningResult.class), false, Collections.<String> emptyList());
                    obj = new LearningResultRealmObjectRealmProxy();
                } catch (Throwable e) {
                    // Clears the context before rethrowing, so a failed construction leaves no
                    // stale realm and row behind for the next proxy built on this thread.
                    objectContext.clear();
                    MethodTrace.exit(52);
                    throw e;
                }
                objectContext.clear();
            }
        }
        // Reached when update is false or no row matched. Unlike the lookup above, has tells a
        // missing key, which throws, apart from an explicit null, which creates a row with a null
        // key.
        if (obj == null) {
            if (json.has("sentenceId")) {
                if (json.isNull("sentenceId")) {
                    // The true argument accepts default values while the new proxy is under
                    // construction; the cast expects createObjectInternal to return this proxy
                    // class.
                    obj = (LearningResultRealmObjectRealmProxy) realm.createObjectInternal(com.solvilix.speak.common.model.LearningResult.class, null, true, excludeFields);
                } else {
                    obj = (LearningResultRealmObjectRealmProxy) realm.createObjectInternal(com.solvilix.speak.common.model.LearningResult.class, json.getString("sentenceId"), true, excludeFields);
                }
            } else {
                IllegalArgumentException exception = new IllegalArgumentException("JSON object doesn't have the primary key field 'sentenceId'.");
                MethodTrace.exit(52);
                throw exception;
            }
        }
        // Each field follows one pattern: an absent key leaves the column alone, an explicit null
        // clears it, and any other value is written through the proxy's setter.
        if (json.has("lessonId")) {
            if (json.isNull("lessonId")) {
                ((LearningResultRealmObjectRealmProxyInterface) obj).realmSet$lessonId(null);
            } else {
                ((LearningResultRealmObjectRealmProxyInterface) obj).realmSet$lessonId((String) json.getString("lessonId"));
            }
        }
        // A required field throws on an explicit null. Otherwise org.json's getLong converts the
        // value, so a numeric string such as "42" is also taken.
        if (json.has("usedTime")) {
            if (json.isNull("usedTime")) {
                IllegalArgumentException exception = new IllegalArgumentException("Trying to set non-nullable field 'usedTime' to null.");
                MethodTrace.exit(52);
                throw exception;
            } else {
                ((LearningResultRealmObjectRealmProxyInterface) obj).realmSet$usedTime((long) json.getLong("usedTime"));
            }
        }
        // getInt converts through org.json, so a double such as 3.7 is stored as 3 rather than
        // rejected.
        if (json.has("trainScore")) {
            if (json.isNull("trainScore")) {
                IllegalArgumentException exception = new IllegalArgumentException("Trying to set non-nullable field 'trainScore' to null.");
                MethodTrace.exit(52);
                throw exception;
            } else {
                ((LearningResultRealmObjectRealmProxyInterface) obj).realmSet$trainScore((int) json.getInt("trainScore"));
            }
        }
        // Same null rule and int conversion as trainScore.
        if (json.has("retellScore")) {
            if (json.isNull("retellScore")) {
                IllegalArgumentException exception = new IllegalArgumentException("Trying to set non-nullable field 'retellScore' to null.");
                MethodTrace.exit(52);
                throw exception;
            } else {
                ((LearningResultRealmObjectRealmProxyInterface) obj).realmSet$retellScore((int) json.getInt("retellScore"));
            }
        }
        // Same null rule and int conversion as trainScore.
        if (json.has("reviewStatus")) {
            if (json.isNull("reviewStatus")) {
                IllegalArgumentException exception = new IllegalArgumentException("Trying to set non-nullable field 'reviewStatus' to null.");
                MethodTrace.exit(52);
                throw exception;
            } else {
                ((LearningResultRealmObjectRealmProxyInterface) obj).realmSet$reviewStatus((int) json.getInt("reviewStatus"));
            }
        }
        // org.json's getBoolean also accepts the strings "true" and "false" in any letter case.
        if (json.has("uploaded")) {
            if (json.isNull("uploaded")) {
                IllegalArgumentException exception = new IllegalArgumentException("Trying to set non-nullable field 'uploaded' to null.");
                MethodTrace.exit(52);
                throw exception;
            } else {
                ((LearningResultRealmObjectRealmProxyInterface) obj).realmSet$uploaded((boolean) json.getBoolean("uploaded"));
            }
        }
        // Same null rule and int conversion as the other counters.
        if (json.has("repeatTrain")) {
            if (json.isNull("repeatTrain")) {
                IllegalArgumentException exception = new IllegalArgumentException("Trying to set non-nullable field 'repeatTrain' to null.");
                MethodTrace.exit(52);
                throw exception;
            } else {
                ((LearningResultRealmObjectRealmProxyInterface) obj).realmSet$repeatTrain((int) json.getInt("repeatTrain"));
            }
        }
        // Same null rule and int conversion as the other counters.
        if (json.has("repeatRetell")) {
            if (json.isNull("repeatRetell")) {
                IllegalArgumentException exception = new IllegalArgumentException("Trying to set non-nullable field 'repeatRetell' to null.");
                MethodTrace.exit(52);
                throw exception;
            } else {
                ((LearningResultRealmObjectRealmProxyInterface) obj).realmSet$repeatRetell((int) json.getInt("repeatRetell"));
            }
        }
        // Returns the managed object, which is either the updated existing row or the newly
        // created one.
        MethodTrace.exit(52);
        return obj;
    }

    /**
     * Reads one JSON object token by token into an unmanaged LearningResult, then hands it to
     * copyToRealm, so nothing is stored until the whole object has been parsed. Unknown names are
     * skipped and required fields reject null. The sentenceId key must appear, although its value
     * may be null. Unlike the JSONObject path, this method has no update mode.
     */
    @SuppressWarnings("cast")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static com.solvilix.speak.common.model.LearningResult createUsingJsonStream(Realm realm, JsonReader reader) throws IOException {
        MethodTrace.enter(53);
        // Records whether sentenceId was seen at all; its value is checked only after the loop.
        boolean jsonHasPrimaryKey = false;
        // The object is a plain model instance, not this proxy, so its setters are not this
        // class's and sentenceId can be assigned here.
        com.solvilix.speak.common.model.LearningResult obj = new com.solvilix.speak.common.model.LearningResult();
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("sentenceId")) {
                // peek detects a null without consuming it; skipValue then consumes the null token
                // so the reader stays in step with the next name.
                if (reader.peek() != JsonToken.NULL) {
                    ((LearningResultRealmObjectRealmProxyInterface) obj).realmSet$sentenceId((String) reader.nextString());
                } else {
                    reader.skipValue();
                    ((LearningResultRealmObjectRealmProxyInterface) obj).realmSet$sentenceId(null);
                }
                // Set for both a string key and a null key, so only a missing sentenceId fails the
                // check after the loop.
                jsonHasPrimaryKey = true;
            } else if (name.equals("lessonId")) {
                if (reader.peek() != JsonToken.NULL) {
                    ((LearningResultRealmObjectRealmProxyInterface) obj).realmSet$lessonId((String) reader.nextString());
                } else {
                    reader.skipValue();
                    ((LearningResultRealmObjectRealmProxyInterface) obj).realmSet$lessonId(null);
                }
            } else if (name.equals("usedTime")) {
                // JsonReader's nextLong also parses a quoted number, so "42" is accepted as 42.
                if (reader.peek() != JsonToken.NULL) {
                    ((LearningResultRealmObjectRealmProxyInterface) obj).realmSet$usedTime((long) reader.nextLong());
                } else {
                    reader.skipValue();
                    IllegalArgumentException exception = new IllegalArgumentException("Trying to set non-nullable field 'usedTime' to null.");
                    MethodTrace.exit(53);
                    throw exception;
                }
            } else if (name.equals("trainScore")) {
                // nextInt throws NumberFormatException when the value cannot be held exactly as an
                // int, for example 3.5 or a number beyond int range.
                if (reader.peek() != JsonToken.NULL) {
                    ((LearningResultRealmObjectRealmProxyInterface) obj).realmSet$trainScore((int) reader.nextInt());
                } else {
                    reader.skipValue();
                    IllegalArgumentException exception = new IllegalArgumentException("Trying to set non-nullable field 'trainScore' to null.");
                    MethodTrace.exit(53);
                    throw exception;
                }
            } else if (name.equals("retellScore")) {
                if (reader.peek() != JsonToken.NULL) {
                    ((LearningResultRealmObjectRealmProxyInterface) obj).realmSet$retellScore((int) reader.nextInt());
                } else {
                    reader.skipValue();
                    IllegalArgumentException exception = new IllegalArgumentException("Trying to set non-nullable field 'retellScore' to null.");
                    MethodTrace.exit(53);
                    throw exception;
                }
            } else if (name.equals("reviewStatus")) {
                if (reader.peek() != JsonToken.NULL) {
                    ((LearningResultRealmObjectRealmProxyInterface) obj).realmSet$reviewStatus((int) reader.nextInt());
                } else {
                    reader.skipValue();
                    IllegalArgumentException exception = new IllegalArgumentException("Trying to set non-nullable field 'reviewStatus' to null.");
                    MethodTrace.exit(53);
                    throw exception;
                }
            } else if (name.equals("uploaded")) {
                if (reader.peek() != JsonToken.NULL) {
                    ((LearningResultRealmObjectRealmProxyInterface) obj).realmSet$uploaded((boolean) reader.nextBoolean());
                } else {
                    reader.skipValue();
                    IllegalArgumentException exception = new IllegalArgumentException("Trying to set non-nullable field 'uploaded' to null.");
                    MethodTrace.exit(53);
                    throw exception;
                }
            } else if (name.equals("repeatTrain")) {
                if (reader.peek() != JsonToken.NULL) {
                    ((LearningResultRealmObjectRealmProxyInterface) obj).realmSet$repeatTrain((int) reader.nextInt());
                } else {
                    reader.skipValue();
                    IllegalArgumentException exception = new IllegalArgumentException("Trying to set non-nullable field 'repeatTrain' to null.");
                    MethodTrace.exit(53);
                    throw exception;
                }
            } else if (name.equals("repeatRetell")) {
                if (reader.peek() != JsonToken.NULL) {
                    ((LearningResultRealmObjectRealmProxyInterface) obj).realmSet$repeatRetell((int) reader.nextInt());
                } else {
                    reader.skipValue();
                    IllegalArgumentException exception = new IllegalArgumentException("Trying to set non-nullable field 'repeatRetell' to null.");
                    MethodTrace.exit(53);
                    throw exception;
                }
            } else {
                // A name that matches no field has its value skipped whatever its shape, so extra
                // keys, including nested objects, are tolerated.
                reader.skipValue();
            }
        }
        // Consumes the closing brace so the reader is left just after this object for the caller.
        reader.endObject();
        // Checked only after the whole object, because the key may appear in any position among
        // the names.
        if (!jsonHasPrimaryKey) {
            IllegalArgumentException exception = new IllegalArgumentException("JSON object doesn't have the primary key field 'sentenceId'.");
            MethodTrace.exit(53);
            throw exception;
        }
        // The returned object is the managed copy; obj itself stays unmanaged.
        com.solvilix.speak.common.model.LearningResult copy = realm.copyToRealm(obj);
        MethodTrace.exit(53);
        return copy;
    }

    /**
     * Returns a managed counterpart of object in realm. An object managed by a Realm on another
     * thread is rejected, and one managed by a Realm at the same path is returned unchanged.
     * Otherwise, when update is set and a row has the same sentenceId, that row is wrapped and
     * overwritten by update; in every other case copy creates a new row.
     */
    public static com.solvilix.speak.common.model.LearningResult copyOrUpdate(Realm realm, com.solvilix.speak.common.model.LearningResult object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        MethodTrace.enter(54);
        // Only proxies bound to some Realm take this branch; a plain unmanaged model object goes
        // straight to the cache lookup.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null) {
            final BaseRealm otherRealm = ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm();
            // Thread ids are compared before paths, so an object from the same file but another
            // thread still throws.
            if (otherRealm.threadId != realm.threadId) {
                IllegalArgumentException exception = new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                MethodTrace.exit(54);
                throw exception;
            }
            // The same path means the same Realm file, so the object is already stored where it is
            // wanted.
            if (otherRealm.getPath().equals(realm.getPath())) {
                MethodTrace.exit(54);
                return object;
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The cache maps source objects to their managed results for one copy operation. A source
        // already handled returns that result, so the same unmanaged object passed twice yields
        // one row.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            MethodTrace.exit(54);
            return (com.solvilix.speak.common.model.LearningResult) cachedRealmObject;
        }
        com.solvilix.speak.common.model.LearningResult realmObject = null;
        // canUpdate starts equal to update and drops to false when no row has the key, which sends
        // the object to copy instead.
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(com.solvilix.speak.common.model.LearningResult.class);
            long pkColumnIndex = table.getPrimaryKey();
            String value = ((LearningResultRealmObjectRealmProxyInterface) object).realmGet$sentenceId();
            long rowIndex = Table.NO_MATCH;
            // A null key is matched against the first row whose key is null, the same way the key
            // would be stored.
            if (value == null) {
                rowIndex = table.findFirstNull(pkColumnIndex);
            } else {
                rowIndex = table.findFirstString(pkColumnIndex, value);
            }
            if (rowIndex == Table.NO_MATCH) {
                canUpdate = false;
            } else {
                try {
                    // Wraps the found row the same way createOrUpdateUsingJsonObject does, and
                    // caches it before update runs so that a repeat of this source maps to the
                    // same proxy.
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(com.solvilix.speak.common.model.LearningResult.class), false, Collections.<String> emptyList());
                    realmObject = new LearningResultRealmObjectRealmProxy();
                    cache.put(object, (RealmObjectProxy) realmObject);
                } catch (Throwable e) {
                    objectContext.clear();
                    MethodTrace.exit(54);
                    throw e;
                }
                objectContext.clear();
            }
        }
        // update overwrites the wrapped row, while copy creates a fresh one.
        com.solvilix.speak.common.model.LearningResult realmResultObject = canUpdate ? update(realm, realmObject, object, cache) : copy(realm, object, update, cache);
        MethodTrace.exit(54);
        return realmResultObject;
    }

    /**
     * Creates a new row keyed by the source's sentenceId with defaults not accepted, records it in
     * the cache, then copies the eight other fields through the managed setters. A source already
     * in the cache returns its earlier result and creates no row.
     */
    public static com.solvilix.speak.common.model.LearningResult copy(Realm realm, com.solvilix.speak.common.model.LearningResult newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        MethodTrace.enter(55);
        RealmObjectProxy realmObject = cache.get(newObject);
        if (realmObject != null) {
            MethodTrace.exit(55);
            return (com.solvilix.speak.common.model.LearningResult) realmObject;
        }

        com.solvilix.speak.common.model.LearningResult realmObjectSource = newObject;

        // false drops construction-time defaults, so the columns end up holding the source's
        // values, which the setters below write.
        com.solvilix.speak.common.model.LearningResult realmObjectCopy = realm.createObjectInternal(com.solvilix.speak.common.model.LearningResult.class, ((LearningResultRealmObjectRealmProxyInterface) realmObjectSource).realmGet$sentenceId(), false, Collections.<String> emptyList());
        // The mapping is recorded before the fields are copied, so it exists as soon as the row
        // does.
        cache.put(newObject, (RealmObjectProxy) realmObjectCopy);

        ((LearningResultRealmObjectRealmProxyInterface) realmObjectCopy).realmSet$lessonId(((LearningResultRealmObjectRealmProxyInterface) realmObjectSource).realmGet$lessonId());
        ((LearningResultRealmObjectRealmProxyInterface) realmObjectCopy).realmSet$usedTime(((LearningResultRealmObjectRealmProxyInterface) realmObjectSource).realmGet$usedTime());
        ((LearningResultRealmObjectRealmProxyInterface) realmObjectCopy).realmSet$trainScore(((LearningResultRealmObjectRealmProxyInterface) realmObjectSource).realmGet$trainScore());
        ((LearningResultRealmObjectRealmProxyInterface) realmObjectCopy).realmSet$retellScore(((LearningResultRealmObjectRealmProxyInterface) realmObjectSource).realmGet$retellScore());
        ((LearningResultRealmObjectRealmProxyInterface) realmObjectCopy).realmSet$reviewStatus(((LearningResultRealmObjectRealmProxyInterface) realmObjectSource).realmGet$reviewStatus());
        ((LearningResultRealmObjectRealmProxyInterface) realmObjectCopy).realmSet$uploaded(((LearningResultRealmObjectRealmProxyInterface) realmObjectSource).realmGet$uploaded());
        ((LearningResultRealmObjectRealmProxyInterface) realmObjectCopy).realmSet$repeatTrain(((LearningResultRealmObjectRealmProxyInterface) realmObjectSource).realmGet$repeatTrain());
        ((LearningResultRealmObjectRealmProxyInterface) realmObjectCopy).realmSet$repeatRetell(((LearningResultRealmObjectRealmProxyInterface) realmObjectSource).realmGet$repeatRetell());
        MethodTrace.exit(55);
        return realmObjectCopy;
    }

    /**
     * Writes object straight into the table through native calls, without building a proxy, and
     * returns its row index. An object already managed by a Realm at the same path just returns
     * its current index. An existing row with the same sentenceId makes it throw a duplicate-key
     * exception, so this path never overwrites.
     */
    public static long insert(Realm realm, com.solvilix.speak.common.model.LearningResult object, Map<RealmModel, Long> cache) {
        MethodTrace.enter(56);
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            MethodTrace.exit(56);
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(com.solvilix.speak.common.model.LearningResult.class);
        // The native pointer and column info are fetched once and reused for every column write
        // below.
        long tableNativePtr = table.getNativePtr();
        LearningResultRealmObjectColumnInfo columnInfo = (LearningResultRealmObjectColumnInfo) realm.getSchema().getColumnInfo(com.solvilix.speak.common.model.LearningResult.class);
        long pkColumnIndex = table.getPrimaryKey();
        String primaryKeyValue = ((LearningResultRealmObjectRealmProxyInterface) object).realmGet$sentenceId();
        long rowIndex = Table.NO_MATCH;
        // A null key looks for an existing null-key row, so two objects with null keys count as
        // duplicates of each other.
        if (primaryKeyValue == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
        }
        if (rowIndex == Table.NO_MATCH) {
            // createRowWithPrimaryKey makes the row with its key already set, which is why the key
            // column is not among the writes below.
            rowIndex = OsObject.createRowWithPrimaryKey(table, primaryKeyValue);
        } else {
            // Any match throws here, so every write below goes to a freshly created row.
            Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        }
        // The object is mapped to its row index before its columns are written.
        cache.put(object, rowIndex);
        String realmGet$lessonId = ((LearningResultRealmObjectRealmProxyInterface)object).realmGet$lessonId();
        // lessonId is written only when it is non-null, because the row was just created on this
        // path.
        if (realmGet$lessonId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.lessonIdIndex, rowIndex, realmGet$lessonId, false);
        }
        // Required columns are always written. The final false marks them as ordinary values,
        // where the construction-time setters pass true for defaults.
        Table.nativeSetLong(tableNativePtr, columnInfo.usedTimeIndex, rowIndex, ((LearningResultRealmObjectRealmProxyInterface)object).realmGet$usedTime(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.trainScoreIndex, rowIndex, ((LearningResultRealmObjectRealmProxyInterface)object).realmGet$trainScore(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.retellScoreIndex, rowIndex, ((LearningResultRealmObjectRealmProxyInterface)object).realmGet$retellScore(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.reviewStatusIndex, rowIndex, ((LearningResultRealmObjectRealmProxyInterface)object).realmGet$reviewStatus(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.uploadedIndex, rowIndex, ((LearningResultRealmObjectRealmProxyInterface)object).realmGet$uploaded(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.repeatTrainIndex, rowIndex, ((LearningResultRealmObjectRealmProxyInterface)object).realmGet$repeatTrain(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.repeatRetellIndex, rowIndex, ((LearningResultRealmObjectRealmProxyInterface)object).realmGet$repeatRetell(), false);
        MethodTrace.exit(56);
        return rowIndex;
    }

    /**
     * Runs the single insert's steps for each object, with the table, pointer, column info and key
     * column looked up once before the loop. Objects already in cache are skipped, so a repeated
     * object in the iterator is inserted once. A duplicate key throws partway through, and the
     * objects before it stay written.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        MethodTrace.enter(57);
        Table table = realm.getTable(com.solvilix.speak.common.model.LearningResult.class);
        long tableNativePtr = table.getNativePtr();
        LearningResultRealmObjectColumnInfo columnInfo = (LearningResultRealmObjectColumnInfo) realm.getSchema().getColumnInfo(com.solvilix.speak.common.model.LearningResult.class);
        long pkColumnIndex = table.getPrimaryKey();
        com.solvilix.speak.common.model.LearningResult object = null;
        while (objects.hasNext()) {
            object = (com.solvilix.speak.common.model.LearningResult) objects.next();
            if(!cache.containsKey(object)) {
                // Objects already managed by a Realm at this path are only recorded with their
                // existing row index, not written again.
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                String primaryKeyValue = ((LearningResultRealmObjectRealmProxyInterface) object).realmGet$sentenceId();
                long rowIndex = Table.NO_MATCH;
                if (primaryKeyValue == null) {
                    rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
                } else {
                    rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
                }
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, primaryKeyValue);
                } else {
                    Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
                }
                // Recorded before the columns are written, so a later repeat of this object in the
                // iterator is skipped.
                cache.put(object, rowIndex);
                String realmGet$lessonId = ((LearningResultRealmObjectRealmProxyInterface)object).realmGet$lessonId();
                if (realmGet$lessonId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.lessonIdIndex, rowIndex, realmGet$lessonId, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.usedTimeIndex, rowIndex, ((LearningResultRealmObjectRealmProxyInterface)object).realmGet$usedTime(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.trainScoreIndex, rowIndex, ((LearningResultRealmObjectRealmProxyInterface)object).realmGet$trainScore(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.retellScoreIndex, rowIndex, ((LearningResultRealmObjectRealmProxyInterface)object).realmGet$retellScore(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.reviewStatusIndex, rowIndex, ((LearningResultRealmObjectRealmProxyInterface)object).realmGet$reviewStatus(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.uploadedIndex, rowIndex, ((LearningResultRealmObjectRealmProxyInterface)object).realmGet$uploaded(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.repeatTrainIndex, rowIndex, ((LearningResultRealmObjectRealmProxyInterface)object).realmGet$repeatTrain(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.repeatRetellIndex, rowIndex, ((LearningResultRealmObjectRealmProxyInterface)object).realmGet$repeatRetell(), false);
            }
        }
        MethodTrace.exit(57);
    }

    /**
     * Like the single insert, but an existing row with the same sentenceId is reused and
     * overwritten rather than rejected, and a missing one is created. Every non-key column is
     * written, so the row ends up matching the object.
     */
    public static long insertOrUpdate(Realm realm, com.solvilix.speak.common.model.LearningResult object, Map<RealmModel, Long> cache) {
        MethodTrace.enter(58);
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            MethodTrace.exit(58);
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(com.solvilix.speak.common.model.LearningResult.class);
        long tableNativePtr = table.getNativePtr();
        LearningResultRealmObjectColumnInfo columnInfo = (LearningResultRealmObjectColumnInfo) realm.getSchema().getColumnInfo(com.solvilix.speak.common.model.LearningResult.class);
        long pkColumnIndex = table.getPrimaryKey();
        String primaryKeyValue = ((LearningResultRealmObjectRealmProxyInterface) object).realmGet$sentenceId();
        long rowIndex = Table.NO_MATCH;
        if (primaryKeyValue == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
        }
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, primaryKeyValue);
        }
        // Mapped before writing, just as in insert.
        cache.put(object, rowIndex);
        String realmGet$lessonId = ((LearningResultRealmObjectRealmProxyInterface)object).realmGet$lessonId();
        // A null lessonId is written explicitly because a reused row may still hold an older
        // value. For example, a row with lessonId "a" updated from an object whose lessonId is
        // null ends up null.
        if (realmGet$lessonId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.lessonIdIndex, rowIndex, realmGet$lessonId, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.lessonIdIndex, rowIndex, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.usedTimeIndex, rowIndex, ((LearningResultRealmObjectRealmProxyInterface)object).realmGet$usedTime(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.trainScoreIndex, rowIndex, ((LearningResultRealmObjectRealmProxyInterface)object).realmGet$trainScore(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.retellScoreIndex, rowIndex, ((LearningResultRealmObjectRealmProxyInterface)object).realmGet$retellScore(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.reviewStatusIndex, rowIndex, ((LearningResultRealmObjectRealmProxyInterface)object).realmGet$reviewStatus(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.uploadedIndex, rowIndex, ((LearningResultRealmObjectRealmProxyInterface)object).realmGet$uploaded(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.repeatTrainIndex, rowIndex, ((LearningResultRealmObjectRealmProxyInterface)object).realmGet$repeatTrain(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.repeatRetellIndex, rowIndex, ((LearningResultRealmObjectRealmProxyInterface)object).realmGet$repeatRetell(), false);
        MethodTrace.exit(58);
        return rowIndex;
    }

    /**
     * Loop form of insertOrUpdate. Table handles are looked up once, and the same cache check
     * skips repeated objects and only records objects already managed at this path.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        MethodTrace.enter(59);
        Table table = realm.getTable(com.solvilix.speak.common.model.LearningResult.class);
        long tableNativePtr = table.getNativePtr();
        LearningResultRealmObjectColumnInfo columnInfo = (LearningResultRealmObjectColumnInfo) realm.getSchema().getColumnInfo(com.solvilix.speak.common.model.LearningResult.class);
        long pkColumnIndex = table.getPrimaryKey();
        com.solvilix.speak.common.model.LearningResult object = null;
        while (objects.hasNext()) {
            object = (com.solvilix.speak.common.model.LearningResult) objects.next();
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                String primaryKeyValue = ((LearningResultRealmObjectRealmProxyInterface) object).realmGet$sentenceId();
                long rowIndex = Table.NO_MATCH;
                if (primaryKeyValue == null) {
                    rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
                } else {
                    rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
                }
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, primaryKeyValue);
                }
                // The row index is cached for this object before its columns are written.
                cache.put(object, rowIndex);
                String realmGet$lessonId = ((LearningResultRealmObjectRealmProxyInterface)object).realmGet$lessonId();
                if (realmGet$lessonId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.lessonIdIndex, rowIndex, realmGet$lessonId, false);
                } else {
                    // Same explicit null as the single form, so a reused row does not keep an old
                    // lessonId.
                    Table.nativeSetNull(tableNativePtr, columnInfo.lessonIdIndex, rowIndex, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.usedTimeIndex, rowIndex, ((LearningResultRealmObjectRealmProxyInterface)object).realmGet$usedTime(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.trainScoreIndex, rowIndex, ((LearningResultRealmObjectRealmProxyInterface)object).realmGet$trainScore(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.retellScoreIndex, rowIndex, ((LearningResultRealmObjectRealmProxyInterface)object).realmGet$retellScore(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.reviewStatusIndex, rowIndex, ((LearningResultRealmObjectRealmProxyInterface)object).realmGet$reviewStatus(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.uploadedIndex, rowIndex, ((LearningResultRealmObjectRealmProxyInterface)object).realmGet$uploaded(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.repeatTrainIndex, rowIndex, ((LearningResultRealmObjectRealmProxyInterface)object).realmGet$repeatTrain(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.repeatRetellIndex, rowIndex, ((LearningResultRealmObjectRealmProxyInterface)object).realmGet$repeatRetell(), false);
            }
        }
        MethodTrace.exit(59);
    }

    /**
     * Makes an unmanaged LearningResult holding the current values of a managed one. It returns
     * null for a null input or past maxDepth, for example at currentDepth 1 with maxDepth 0. An
     * object met before at an equal or smaller depth returns the cached copy. One first met
     * deeper, say cached with minDepth 2 and now reached at depth 1, reuses that copy, lowers
     * minDepth to 1 and refills its fields.
     */
    public static com.solvilix.speak.common.model.LearningResult createDetachedCopy(com.solvilix.speak.common.model.LearningResult realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        MethodTrace.enter(60);
        if (currentDepth > maxDepth || realmObject == null) {
            MethodTrace.exit(60);
            return null;
        }
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        com.solvilix.speak.common.model.LearningResult unmanagedObject;
        if (cachedObject == null) {
            // A new copy is cached before its fields are filled, so any later visit in the same
            // call gets this same instance.
            unmanagedObject = new com.solvilix.speak.common.model.LearningResult();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // An equal depth counts as already done, so a second visit at the same depth does not
            // refill the fields.
            if (currentDepth >= cachedObject.minDepth) {
                MethodTrace.exit(60);
                return (com.solvilix.speak.common.model.LearningResult)cachedObject.object;
            }
            unmanagedObject = (com.solvilix.speak.common.model.LearningResult) cachedObject.object;
            // Recording the smaller depth means later visits at depth 1 or deeper return the
            // cached copy.
            cachedObject.minDepth = currentDepth;
        }
        ((LearningResultRealmObjectRealmProxyInterface) unmanagedObject).realmSet$sentenceId(((LearningResultRealmObjectRealmProxyInterface) realmObject).realmGet$sentenceId());
        ((LearningResultRealmObjectRealmProxyInterface) unmanagedObject).realmSet$lessonId(((LearningResultRealmObjectRealmProxyInterface) realmObject).realmGet$lessonId());
        ((LearningResultRealmObjectRealmProxyInterface) unmanagedObject).realmSet$usedTime(((LearningResultRealmObjectRealmProxyInterface) realmObject).realmGet$usedTime());
        ((LearningResultRealmObjectRealmProxyInterface) unmanagedObject).realmSet$trainScore(((LearningResultRealmObjectRealmProxyInterface) realmObject).realmGet$trainScore());
        ((LearningResultRealmObjectRealmProxyInterface) unmanagedObject).realmSet$retellScore(((LearningResultRealmObjectRealmProxyInterface) realmObject).realmGet$retellScore());
        ((LearningResultRealmObjectRealmProxyInterface) unmanagedObject).realmSet$reviewStatus(((LearningResultRealmObjectRealmProxyInterface) realmObject).realmGet$reviewStatus());
        ((LearningResultRealmObjectRealmProxyInterface) unmanagedObject).realmSet$uploaded(((LearningResultRealmObjectRealmProxyInterface) realmObject).realmGet$uploaded());
        ((LearningResultRealmObjectRealmProxyInterface) unmanagedObject).realmSet$repeatTrain(((LearningResultRealmObjectRealmProxyInterface) realmObject).realmGet$repeatTrain());
        ((LearningResultRealmObjectRealmProxyInterface) unmanagedObject).realmSet$repeatRetell(((LearningResultRealmObjectRealmProxyInterface) realmObject).realmGet$repeatRetell());
        MethodTrace.exit(60);
        return unmanagedObject;
    }

    /**
     * Overwrites the eight non-key fields of the managed realmObject with newObject's values and
     * returns realmObject. The key is left alone because this proxy's key setter throws after
     * construction.
     */
    static com.solvilix.speak.common.model.LearningResult update(Realm realm, com.solvilix.speak.common.model.LearningResult realmObject, com.solvilix.speak.common.model.LearningResult newObject, Map<RealmModel, RealmObjectProxy> cache) {
        MethodTrace.enter(61);
        ((LearningResultRealmObjectRealmProxyInterface) realmObject).realmSet$lessonId(((LearningResultRealmObjectRealmProxyInterface) newObject).realmGet$lessonId());
        ((LearningResultRealmObjectRealmProxyInterface) realmObject).realmSet$usedTime(((LearningResultRealmObjectRealmProxyInterface) newObject).realmGet$usedTime());
        ((LearningResultRealmObjectRealmProxyInterface) realmObject).realmSet$trainScore(((LearningResultRealmObjectRealmProxyInterface) newObject).realmGet$trainScore());
        ((LearningResultRealmObjectRealmProxyInterface) realmObject).realmSet$retellScore(((LearningResultRealmObjectRealmProxyInterface) newObject).realmGet$retellScore());
        ((LearningResultRealmObjectRealmProxyInterface) realmObject).realmSet$reviewStatus(((LearningResultRealmObjectRealmProxyInterface) newObject).realmGet$reviewStatus());
        ((LearningResultRealmObjectRealmProxyInterface) realmObject).realmSet$uploaded(((LearningResultRealmObjectRealmProxyInterface) newObject).realmGet$uploaded());
        ((LearningResultRealmObjectRealmProxyInterface) realmObject).realmSet$repeatTrain(((LearningResultRealmObjectRealmProxyInterface) newObject).realmGet$repeatTrain());
        ((LearningResultRealmObjectRealmProxyInterface) realmObject).realmSet$repeatRetell(((LearningResultRealmObjectRealmProxyInterface) newObject).realmGet$repeatRetell());
        MethodTrace.exit(61);
        return realmObject;
    }

    /**
     * Returns "Invalid object" for an object that RealmObject.isValid rejects, without reading its
     * row. Otherwise it lists each field in braces, for example "LearningResultRealmObject =
     * proxy[{sentenceId:s1},{lessonId:null},{usedTime:0},{trainScore:0},{retellScore:0},{reviewStatus:0},{uploaded:false},{repeatTrain:0},{repeatRetell:0}]".
     */
    @Override
    public String toString() {
        MethodTrace.enter(62);
        if (!RealmObject.isValid(this)) {
            MethodTrace.exit(62);
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("LearningResultRealmObject = proxy[");
        stringBuilder.append("{sentenceId:");
        // A null string prints as the text "null"; the getter runs twice, once for the test and
        // once for the append.
        stringBuilder.append(realmGet$sentenceId() != null ? realmGet$sentenceId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{lessonId:");
        stringBuilder.append(realmGet$lessonId() != null ? realmGet$lessonId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{usedTime:");
        stringBuilder.append(realmGet$usedTime());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{trainScore:");
        stringBuilder.append(realmGet$trainScore());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{retellScore:");
        stringBuilder.append(realmGet$retellScore());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{reviewStatus:");
        stringBuilder.append(realmGet$reviewStatus());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{uploaded:");
        stringBuilder.append(realmGet$uploaded());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{repeatTrain:");
        stringBuilder.append(realmGet$repeatTrain());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{repeatRetell:");
        stringBuilder.append(realmGet$repeatRetell());
        stringBuilder.append("}");
        stringBuilder.append("]");
        String string = stringBuilder.toString();
        MethodTrace.exit(62);
        return string;
    }

    /**
     * Exposes the state that the static helpers read to find this object's Realm and row.
     */
    @Override
    public ProxyState<?> realmGet$proxyState() {
        MethodTrace.enter(63);
        ProxyState<com.solvilix.speak.common.model.LearningResult> proxyState2 = proxyState;
        MethodTrace.exit(63);
        return proxyState2;
    }

    /**
     * Hashes the Realm path, the table name and the row index rather than field values, so the
     * hash follows where the object is stored, in line with equals. The row index is folded to int
     * by xoring its high and low halves: index 5 stays 5, while 4294967299, which is 2^32 + 3,
     * becomes 2.
     */
    @Override
    public int hashCode() {
        MethodTrace.enter(64);
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        // Starts at 17 and multiplies by 31 before adding each part, so the order of path, table
        // and index affects the result.
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        MethodTrace.exit(64);
        return result;
    }

    /**
     * Two proxies are equal when they point at the same row: the same Realm path, the same table
     * name and the same row index. Field values are not compared.
     */
    @Override
    public boolean equals(Object o) {
        MethodTrace.enter(65);
        if (this == o) {
            MethodTrace.exit(65);
            return true;
        }
        // getClass must match exactly, so an unmanaged LearningResult never equals a proxy even
        // with identical values.
        if (o == null || getClass() != o.getClass()) {
            MethodTrace.exit(65);
            return false;
        }

        LearningResultRealmObjectRealmProxy aLearningResultRealmObject = (LearningResultRealmObjectRealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aLearningResultRealmObject.proxyState.getRealm$realm().getPath();
        // A null path equals only another null path; the table names below follow the same rule.
        if (path != null ? !path.equals(otherPath) : otherPath != null) {
            MethodTrace.exit(65);
            return false;
        }

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aLearningResultRealmObject.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) {
            MethodTrace.exit(65);
            return false;
        }

        // Rows in the same table of the same file are finally told apart by their index.
        if (proxyState.getRow$realm().getIndex() != aLearningResultRealmObject.proxyState.getRow$realm().getIndex()) {
            MethodTrace.exit(65);
            return false;
        }

        MethodTrace.exit(65);
        return true;
    }

}
