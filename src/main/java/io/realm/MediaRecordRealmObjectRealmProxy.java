/*
 * Maps the MediaRecordRealmObject model onto the Realm table "class_MediaRecordRealmObject", which
 * has three columns: an indexed, nullable string primary key sentenceId, a nullable string
 * absoluteAudioPath and a required boolean uploaded. A proxy instance reads and writes its fields
 * directly on a table row. It does this through proxyState and columnInfo, which
 * realm$injectObjectContext fills from the per-thread BaseRealm.objectContext. Static helpers
 * build managed objects from JSON, copy or update unmanaged objects into a Realm, write rows
 * straight through native table calls, and make unmanaged detached copies. Every lookup of an
 * existing row goes through the sentenceId key, and a null key is matched with findFirstNull. Each
 * method brackets its work with MethodTrace.enter and MethodTrace.exit using one fixed id, and
 * calls exit before every explicit return and throw.
 */
package io.realm;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.JsonReader;
import android.util.JsonToken;

import com.solvilix.lib.anr.mt.MethodTrace;
import com.solvilix.speak.common.model.MediaRecordRealmObject;

import io.realm.exceptions.RealmException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.Property;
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

public class MediaRecordRealmObjectRealmProxy extends MediaRecordRealmObject
        implements RealmObjectProxy {
  /**
   * Built once in the static block and handed out unchanged by getExpectedObjectSchemaInfo, so
   * every caller sees the same schema instance.
   */
  private static final OsObjectSchemaInfo expectedObjectSchemaInfo;
  /**
   * Wrapped as unmodifiable so callers of getFieldNames cannot change the shared list. Its order
   * matches the order in which createExpectedObjectSchemaInfo adds the properties.
   */
  private static final List<String> FIELD_NAMES;

  static {
    MethodTrace.enter(119);
    expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();
    List<String> fieldNames = new ArrayList<>();
    fieldNames.add("sentenceId");
    fieldNames.add("absoluteAudioPath");
    fieldNames.add("uploaded");
    FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    MethodTrace.exit(119);
  }

  /**
   * Holds the column index for each field. It stays null until realm$injectObjectContext runs, and
   * every getter and setter dereferences it.
   */
  private MediaRecordRealmObjectColumnInfo columnInfo;
  /**
   * Also null until injection. It carries the Realm, the bound row, the acceptDefaultValue flag
   * and the construction state that the setters consult.
   */
  private ProxyState<MediaRecordRealmObject> proxyState;

  /**
   * While construction is unfinished, the setters take their default-value path instead of the
   * normal write path. Marking construction finished here switches every later setter call to
   * plain row writes.
   */
  MediaRecordRealmObjectRealmProxy() {
    MethodTrace.enter(92);
    proxyState.setConstructionFinished();
    MethodTrace.exit(92);
  }

  /**
   * Pulls the Realm, row, column info and default-value settings from the thread-local context.
   * Callers such as createOrUpdateUsingJsonObject and copyOrUpdate fill that context with
   * objectContext.set before constructing a proxy, and clear it afterwards.
   */
  @Override
  public void realm$injectObjectContext() {
    MethodTrace.enter(93);
    // Returns early once injected, so a repeated call never rebinds the proxy to whatever row the
    // context holds at that moment.
    if (this.proxyState != null) {
      MethodTrace.exit(93);
      return;
    }

    final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
    columnInfo = (MediaRecordRealmObjectColumnInfo) context.getColumnInfo();
    proxyState = new ProxyState<MediaRecordRealmObject>(this);
    proxyState.setRealm$realm(context.getRealm());
    proxyState.setRow$realm(context.getRow());
    proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
    proxyState.setExcludeFields$realm(context.getExcludeFields());
    MethodTrace.exit(93);
  }

  @SuppressWarnings("cast")
  public String realmGet$sentenceId() {
    MethodTrace.enter(94);
    // Checks that the Realm is still open and on the right thread before the row is read, so a
    // read on a closed Realm fails here rather than deep in the row access.
    proxyState.getRealm$realm().checkIfValid();
    String __realmProxyResult__ = (java.lang.String) proxyState.getRow$realm().
            getString(columnInfo.sentenceIdIndex);
    MethodTrace.exit(94);
    return __realmProxyResult__;
  }

  /**
   * The primary key can only take its value when the row is created, so this setter never writes
   * to the row.
   */
  public void realmSet$sentenceId(String value) {
    MethodTrace.enter(95);
    // During construction, a key value assigned as a field default is dropped silently; the row
    // already carries the key passed to createObjectInternal.
    if (proxyState.isUnderConstruction()) {
      // default value of the primary key is always ignored.
      MethodTrace.exit(95);
      return;
    }

    // Primary Key
    proxyState.getRealm$realm().checkIfValid();
    MethodTrace.exit(95);
    throw new RealmException(
            "Primary key field 'sentenceId' cannot be changed after object was created.");
  }

  @SuppressWarnings("cast")
  public String realmGet$absoluteAudioPath() {
    MethodTrace.enter(96);
    proxyState.getRealm$realm().checkIfValid();
    String __realmProxyResult__ = (java.lang.String) proxyState.getRow$realm().
            getString(columnInfo.absoluteAudioPathIndex);
    MethodTrace.exit(96);
    return __realmProxyResult__;
  }

  /**
   * Writes through the table with the default flag during construction, and straight through the
   * row afterwards. A null value stores null, which the schema allows because this column is not
   * REQUIRED.
   */
  public void realmSet$absoluteAudioPath(String value) {
    MethodTrace.enter(97);
    if (proxyState.isUnderConstruction()) {
      // Field defaults are applied only when the context allowed them. For example, copy and the
      // update paths set acceptDefaultValue to false, so defaults set during construction do not
      // overwrite the row.
      if (!proxyState.getAcceptDefaultValue$realm()) {
        MethodTrace.exit(97);
        return;
      }
      final Row row = proxyState.getRow$realm();
      if (value == null) {
        // The trailing true marks the write as a default value.
        row.getTable().setNull(columnInfo.absoluteAudioPathIndex, row.getIndex(), true);
        MethodTrace.exit(97);
        return;
      }
      row.getTable().setString(columnInfo.absoluteAudioPathIndex, row.getIndex(), value, true);
      MethodTrace.exit(97);
      return;
    }

    // Outside construction, the Realm must be valid before the write.
    proxyState.getRealm$realm().checkIfValid();
    if (value == null) {
      proxyState.getRow$realm().setNull(columnInfo.absoluteAudioPathIndex);
      MethodTrace.exit(97);
      return;
    }
    proxyState.getRow$realm().setString(columnInfo.absoluteAudioPathIndex, value);
    MethodTrace.exit(97);
  }

  @SuppressWarnings("cast")
  public boolean realmGet$uploaded() {
    MethodTrace.enter(98);
    proxyState.getRealm$realm().checkIfValid();
    boolean __realmProxyResult__ = (boolean) proxyState.getRow$realm()
            .getBoolean(columnInfo.uploadedIndex);
    MethodTrace.exit(98);
    return __realmProxyResult__;
  }

  /**
   * Follows the same two paths as realmSet$absoluteAudioPath, but has no null branch because the
   * column is a primitive boolean marked REQUIRED.
   */
  public void realmSet$uploaded(boolean value) {
    MethodTrace.enter(99);
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        MethodTrace.exit(99);
        return;
      }
      final Row row = proxyState.getRow$realm();
      // Stores the construction-time default with the default flag set to true.
      row.getTable().setBoolean(columnInfo.uploadedIndex, row.getIndex(), value, true);
      MethodTrace.exit(99);
      return;
    }

    proxyState.getRealm$realm().checkIfValid();
    proxyState.getRow$realm().setBoolean(columnInfo.uploadedIndex, value);
    MethodTrace.exit(99);
  }

  /**
   * Declares the schema that this proxy expects: the property names, types and key, index and
   * required flags.
   */
  private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
    MethodTrace.enter(100);
    OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("MediaRecordRealmObject");
    // The primary key is indexed and not required, so null is a legal key value and is looked up
    // with findFirstNull everywhere in this class.
    builder.addPersistedProperty("sentenceId", RealmFieldType.STRING, Property.PRIMARY_KEY,
            Property.INDEXED, !Property.REQUIRED);
    builder.addPersistedProperty("absoluteAudioPath", RealmFieldType.STRING,
            !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
    // Marked REQUIRED, which is why both JSON readers reject a null uploaded value.
    builder.addPersistedProperty("uploaded", RealmFieldType.BOOLEAN, !Property.PRIMARY_KEY,
            !Property.INDEXED, Property.REQUIRED);
    OsObjectSchemaInfo osObjectSchemaInfo = builder.build();
    MethodTrace.exit(100);
    return osObjectSchemaInfo;
  }

  public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
    MethodTrace.enter(101);
    OsObjectSchemaInfo osObjectSchemaInfo = expectedObjectSchemaInfo;
    MethodTrace.exit(101);
    return osObjectSchemaInfo;
  }

  /**
   * Resolves this model's column indexes against the given schema. The proxies then read those
   * indexes from their columnInfo field.
   */
  public static MediaRecordRealmObjectColumnInfo createColumnInfo(
          OsSchemaInfo schemaInfo) {
    MethodTrace.enter(102);
    MediaRecordRealmObjectColumnInfo columnInfo =
            new MediaRecordRealmObjectColumnInfo(schemaInfo);
    MethodTrace.exit(102);
    return columnInfo;
  }

  public static String getTableName() {
    MethodTrace.enter(103);
    MethodTrace.exit(103);
    return "class_MediaRecordRealmObject";
  }

  public static List<String> getFieldNames() {
    MethodTrace.enter(104);
    List<String> list = FIELD_NAMES;
    MethodTrace.exit(104);
    return list;
  }

  /**
   * Returns a managed object filled from json. With update true, it reuses the row whose key
   * matches; otherwise it creates a new row. Only keys present in json are written, so absent
   * fields keep the row's current or default values.
   */
  @SuppressWarnings("cast")
  public static MediaRecordRealmObject createOrUpdateUsingJsonObject(Realm realm,
                                                                     JSONObject json,
                                                                     boolean update)
          throws JSONException {
    MethodTrace.enter(105);
    // The list is empty, so no field is skipped when default values are applied to a newly created
    // row.
    final List<String> excludeFields = Collections.emptyList();

    MediaRecordRealmObject obj = null;
    if (update) {
      Table table = realm.getTable(MediaRecordRealmObject.class);
      long pkColumnIndex = table.getPrimaryKey();
      long rowIndex = Table.NO_MATCH;
      // JSONObject.isNull is also true when the key is absent, so in update mode a JSON object
      // without sentenceId matches the row whose key is null, if one exists.
      if (json.isNull("sentenceId")) {
        rowIndex = table.findFirstNull(pkColumnIndex);
      } else {
        rowIndex = table.findFirstString(pkColumnIndex, json.getString("sentenceId"));
      }
      if (rowIndex != Table.NO_MATCH) {
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        try {
          // Binds the found row with acceptDefaultValue false, so field defaults set while the
          // proxy is constructed do not overwrite the stored values.
          objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(MediaRecordRealmObject.class), false, Collections.<String>emptyList());
          obj = new io.realm.MediaRecordRealmObjectRealmProxy();
        } catch (Throwable e) {
          objectContext.clear();
          MethodTrace.exit(105);
          throw e;
        }
        objectContext.clear();
      }
    }
    // This branch is reached when update is false or no row matched. A new row is created, and
    // that requires the key to be present, even if its value is null.
    if (obj == null) {
      if (!json.has("sentenceId")) {
        MethodTrace.exit(105);
        throw new IllegalArgumentException(
                "JSON object doesn't have the primary key field 'sentenceId'.");
      }
      if (json.isNull("sentenceId")) {
        // Creates the row with a null key and applies field defaults, because acceptDefaultValue
        // is true.
        obj = (MediaRecordRealmObjectRealmProxy) realm.createObjectInternal(
                MediaRecordRealmObject.class, null, true, excludeFields);
      } else {
        obj = (MediaRecordRealmObjectRealmProxy) realm.createObjectInternal(
                MediaRecordRealmObject.class, json.getString("sentenceId"), true, excludeFields);
      }
    }

    // Writes null for an explicit JSON null. An absent key leaves the field as it is.
    if (json.has("absoluteAudioPath")) {
      if (json.isNull("absoluteAudioPath")) {
        ((MediaRecordRealmObjectRealmProxy) obj).realmSet$absoluteAudioPath(null);
      } else {
        ((MediaRecordRealmObjectRealmProxy) obj).realmSet$absoluteAudioPath((String) json.getString("absoluteAudioPath"));
      }
    }
    // A present but null uploaded value is rejected because the column is required.
    if (json.has("uploaded")) {
      if (json.isNull("uploaded")) {
        MethodTrace.exit(105);
        throw new IllegalArgumentException
                ("Trying to set non-nullable field 'uploaded' to null.");
      } else {
        ((MediaRecordRealmObjectRealmProxy) obj).realmSet$uploaded((boolean) json.getBoolean("uploaded"));
      }
    }
    MethodTrace.exit(105);
    return obj;
  }

  /**
   * Streams one JSON object into an unmanaged instance and then copies it into the Realm with
   * copyToRealm. Unlike the JSONObject variant, this method never updates an existing row.
   */
  @TargetApi(Build.VERSION_CODES.HONEYCOMB)
  @SuppressWarnings("cast")
  public static MediaRecordRealmObject createUsingJsonStream(Realm realm, JsonReader reader)
          throws IOException {
    MethodTrace.enter(106);
    MediaRecordRealmObject obj = new MediaRecordRealmObject();
    // Tracks presence rather than value, so an explicit null sentenceId still counts as having the
    // key.
    boolean jsonHasPrimaryKey = false;
    reader.beginObject();
    while (reader.hasNext()) {
      String name = reader.nextName();
      // The setters here act on the plain unmanaged object, so setting the key is allowed at this
      // point.
      if (name.equals("sentenceId")) {
        if (reader.peek() != JsonToken.NULL) {
          obj.realmSet$sentenceId((String) reader.nextString());
        } else {
          // skipValue consumes the JSON null so the reader stays positioned on the next name.
          reader.skipValue();
          obj.realmSet$sentenceId((String) null);
        }
        jsonHasPrimaryKey = true;
      } else if (name.equals("absoluteAudioPath")) {
        if (reader.peek() != JsonToken.NULL) {
          obj.realmSet$absoluteAudioPath((String) reader.nextString());
        } else {
          reader.skipValue();
          obj.realmSet$absoluteAudioPath((String) null);
        }
      } else if (name.equals("uploaded")) {
        if (reader.peek() != JsonToken.NULL) {
          obj.realmSet$uploaded((boolean) reader.nextBoolean());
        } else {
          // Consumes the null before throwing.
          reader.skipValue();
          MethodTrace.exit(106);
          throw new IllegalArgumentException
                  ("Trying to set non-nullable field 'uploaded' to null.");
        }
      } else {
        // Unknown names are skipped, so extra JSON fields are tolerated.
        reader.skipValue();
      }
    }
    reader.endObject();
    // Checked only after the whole object is read, so the key may appear in any position.
    if (!jsonHasPrimaryKey) {
      MethodTrace.exit(106);
      throw new IllegalArgumentException(
              "JSON object doesn't have the primary key field 'sentenceId'.");
    }
    MediaRecordRealmObject result = realm.copyToRealm(obj);
    MethodTrace.exit(106);
    return result;
  }

  /**
   * Returns a managed object for the given object. With update true and an existing row for its
   * key, the proxy is bound to that row and overwritten by update; otherwise copy creates a new
   * row. The cache maps source objects to results within one call tree, so the same source yields
   * the same result.
   */
  public static MediaRecordRealmObject copyOrUpdate(Realm realm,
                                                    MediaRecordRealmObject object, boolean update,
                                                    Map<RealmModel, RealmObjectProxy> cache) {
    MethodTrace.enter(107);
    // An object already managed by a Realm on another thread is rejected. One from the same Realm
    // file is returned as is. One managed by a different file falls through and is copied like an
    // unmanaged object.
    if (object instanceof RealmObjectProxy) {
      RealmObjectProxy proxy = (RealmObjectProxy) object;
      if (proxy.realmGet$proxyState().getRealm$realm() != null) {
        BaseRealm otherRealm = proxy.realmGet$proxyState().getRealm$realm();
        if (otherRealm.threadId != realm.threadId) {
          MethodTrace.exit(107);
          throw new IllegalArgumentException(
                  "Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }
        if (otherRealm.getPath().equals(realm.getPath())) {
          MediaRecordRealmObject realmObject1 = (MediaRecordRealmObject) object;
          MethodTrace.exit(107);
          return realmObject1;
        }
      }
    }
    final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
    // A source object seen earlier in this call returns its earlier result without any new lookup
    // or write.
    RealmObjectProxy cachedRealmObject = cache.get(object);
    if (cachedRealmObject != null) {
      MediaRecordRealmObject cachedResult = (MediaRecordRealmObject) cachedRealmObject;
      MethodTrace.exit(107);
      return cachedResult;
    }

    io.realm.MediaRecordRealmObjectRealmProxy realmObject = null;
    // The flag drops to false when no row has the key, which sends the object down the copy path.
    boolean canUpdate = update;
    if (canUpdate) {
      Table table = realm.getTable(MediaRecordRealmObject.class);
      long pkColumnIndex = table.getPrimaryKey();
      long rowIndex = Table.NO_MATCH;
      // Reads the key through the proxy interface, so both plain and managed sources are handled.
      String value = ((io.realm.MediaRecordRealmObjectRealmProxyInterface) object).realmGet$sentenceId();
      if (value == null) {
        rowIndex = table.findFirstNull(pkColumnIndex);
      } else {
        rowIndex = table.findFirstString(pkColumnIndex, value);
      }
      if (rowIndex == Table.NO_MATCH) {
        canUpdate = false;
      } else {
        try {
          // Binds the proxy to the found row with acceptDefaultValue false, so construction does
          // not disturb the row.
          objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(MediaRecordRealmObject.class), false, Collections.<String> emptyList());
          realmObject = new io.realm.MediaRecordRealmObjectRealmProxy();
          // Caches the result before its fields are written, so a later lookup of the same source
          // inside this call returns the same proxy.
          cache.put(object, (RealmObjectProxy) realmObject);
        } catch (Throwable e) {
          objectContext.clear();
          MethodTrace.exit(107);
          throw e;
        }
        objectContext.clear();
      }
    }

    // When canUpdate stays true, realmObject was set in the else branch above; otherwise
    // realmObject is still null and copy is used.
    MediaRecordRealmObject realmObject2 = canUpdate ? update(realm, realmObject, object, cache) :
            copy(realm, object, update, cache);
    MethodTrace.exit(107);
    return realmObject2;
  }

  /**
   * Creates a new row keyed by the source's sentenceId with defaults not applied, then copies the
   * other two fields. If a row with that key already exists, the outcome depends on
   * createObjectInternal.
   */
  public static MediaRecordRealmObject copy(Realm realm, MediaRecordRealmObject newObject,
                                            boolean update, Map<RealmModel, RealmObjectProxy> cache) {
    MethodTrace.enter(108);
    RealmObjectProxy cachedRealmObject = cache.get(newObject);
    if (cachedRealmObject != null) {
      MediaRecordRealmObject result = (MediaRecordRealmObject) cachedRealmObject;
      MethodTrace.exit(108);
      return result;
    }

    MediaRecordRealmObject realmObject = realm.createObjectInternal(MediaRecordRealmObject.class,
            ((io.realm.MediaRecordRealmObjectRealmProxyInterface) newObject).realmGet$sentenceId(),
            false, Collections.<String>emptyList());
    // Caches the new object before the fields are copied, so a repeated lookup of newObject
    // returns this object.
    cache.put(newObject, (RealmObjectProxy) realmObject);
    ((io.realm.MediaRecordRealmObjectRealmProxyInterface) realmObject).realmSet$absoluteAudioPath(((io.realm.MediaRecordRealmObjectRealmProxyInterface) newObject).realmGet$absoluteAudioPath());
    ((io.realm.MediaRecordRealmObjectRealmProxyInterface) realmObject).realmSet$uploaded(((io.realm.MediaRecordRealmObjectRealmProxyInterface) newObject).realmGet$uploaded());
    MethodTrace.exit(108);
    return realmObject;
  }

  /**
   * Writes one object straight into the table through native calls, without building a proxy. It
   * returns the row index, and the cache maps the object to that index.
   */
  public static long insert(Realm realm, MediaRecordRealmObject object,
                            Map<RealmModel, Long> cache) {
    MethodTrace.enter(109);
    // An object already managed by this same Realm file is not written again; the method returns
    // its current row index.
    if (object instanceof RealmObjectProxy
            && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null
            && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
      long index = ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getIndex();
      MethodTrace.exit(109);
      return index;
    }
    Table table = realm.getTable(MediaRecordRealmObject.class);
    long tableNativePtr = table.getNativePtr();
    MediaRecordRealmObjectColumnInfo columnInfo = (MediaRecordRealmObjectColumnInfo) realm.getSchema().getColumnInfo(MediaRecordRealmObject.class);
    long pkColumnIndex = table.getPrimaryKey();
    long rowIndex = Table.NO_MATCH;
    String primaryKeyValue = ((MediaRecordRealmObjectRealmProxyInterface) object).realmGet$sentenceId();
    if (primaryKeyValue == null) {
      rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
    } else {
      rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
    }
    // A key that is already stored, including null, makes insert fail; insertOrUpdate reuses that
    // row instead.
    if (rowIndex != Table.NO_MATCH) {
      Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
    }
    rowIndex = OsObject.createRowWithPrimaryKey(table, primaryKeyValue);
    cache.put(object, rowIndex);
    String realmGet$absoluteAudioPath = ((MediaRecordRealmObjectRealmProxyInterface) object).realmGet$absoluteAudioPath();
    // A null path is not written, so the new row keeps whatever value the column starts with.
    if (realmGet$absoluteAudioPath != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.absoluteAudioPathIndex, rowIndex, realmGet$absoluteAudioPath, false);
    }
    // The trailing false on the native setters marks the writes as not being default values.
    Table.nativeSetBoolean(tableNativePtr, columnInfo.uploadedIndex, rowIndex, ((MediaRecordRealmObjectRealmProxyInterface) object).realmGet$uploaded(), false);
    MethodTrace.exit(109);
    return rowIndex;
  }

  /**
   * Does the same per-object work as the single insert, but looks up the table, column info and
   * key column once for the whole iterator.
   */
  public static void insert(Realm realm, Iterator<? extends RealmModel> objects,
                            Map<RealmModel, Long> cache) {
    MethodTrace.enter(110);
    Table table = realm.getTable(MediaRecordRealmObject.class);
    long tableNativePtr = table.getNativePtr();
    MediaRecordRealmObjectColumnInfo columnInfo = (MediaRecordRealmObjectColumnInfo) realm.getSchema().getColumnInfo(MediaRecordRealmObject.class);
    long pkColumnIndex = table.getPrimaryKey();
    MediaRecordRealmObject object = null;
    while (objects.hasNext()) {
      object = (MediaRecordRealmObject) objects.next();
      // Objects already present in the cache are skipped, so a repeated object is written at most
      // once per cache.
      if(!cache.containsKey(object)) {
        if (object instanceof RealmObjectProxy
                && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null
                && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
          // Records the existing row index for an object already in this Realm, so later lookups
          // in the cache find it.
          cache.put(object, ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getIndex());
          continue;
        }
        long rowIndex = Table.NO_MATCH;
        String primaryKeyValue = ((MediaRecordRealmObjectRealmProxyInterface) object).realmGet$sentenceId();
        if (primaryKeyValue == null) {
          rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
        } else {
          rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
        }
        if (rowIndex != Table.NO_MATCH) {
          Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        }
        rowIndex = OsObject.createRowWithPrimaryKey(table, primaryKeyValue);
        cache.put(object, rowIndex);
        String realmGet$absoluteAudioPath = ((MediaRecordRealmObjectRealmProxyInterface) object).realmGet$absoluteAudioPath();
        if (realmGet$absoluteAudioPath != null) {
          Table.nativeSetString(tableNativePtr, columnInfo.absoluteAudioPathIndex, rowIndex, realmGet$absoluteAudioPath, false);
        }
        Table.nativeSetBoolean(tableNativePtr, columnInfo.uploadedIndex, rowIndex, ((MediaRecordRealmObjectRealmProxyInterface) object).realmGet$uploaded(), false);
      }
    }
    MethodTrace.exit(110);
  }

  /**
   * Like insert, but a matching key reuses the existing row and overwrites both non-key fields
   * instead of failing.
   */
  public static long insertOrUpdate(Realm realm, MediaRecordRealmObject object,
                                    Map<RealmModel, Long> cache) {
    MethodTrace.enter(111);
    if (object instanceof RealmObjectProxy
            && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null
            && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
      long index = ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getIndex();
      MethodTrace.exit(111);
      return index;
    }
    Table table = realm.getTable(MediaRecordRealmObject.class);
    long tableNativePtr = table.getNativePtr();
    MediaRecordRealmObjectColumnInfo columnInfo = (MediaRecordRealmObjectColumnInfo) realm.getSchema().getColumnInfo(MediaRecordRealmObject.class);
    long pkColumnIndex = table.getPrimaryKey();
    long rowIndex = Table.NO_MATCH;
    String primaryKeyValue = ((MediaRecordRealmObjectRealmProxyInterface) object).realmGet$sentenceId();
    if (primaryKeyValue == null) {
      rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
    } else {
      rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
    }
    // A new row is created only when no row has this key; otherwise the row that was found is
    // overwritten in place.
    if (rowIndex == Table.NO_MATCH) {
      rowIndex = OsObject.createRowWithPrimaryKey(table, primaryKeyValue);
    }
    cache.put(object, rowIndex);
    String realmGet$absoluteAudioPath = ((MediaRecordRealmObjectRealmProxyInterface) object).realmGet$absoluteAudioPath();
    if (realmGet$absoluteAudioPath != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.absoluteAudioPathIndex, rowIndex, realmGet$absoluteAudioPath, false);
    } else {
      // Writes null explicitly because a reused row may still hold an older path.
      Table.nativeSetNull(tableNativePtr, columnInfo.absoluteAudioPathIndex, rowIndex, false);
    }
    Table.nativeSetBoolean(tableNativePtr, columnInfo.uploadedIndex, rowIndex, ((MediaRecordRealmObjectRealmProxyInterface) object).realmGet$uploaded(), false);
    MethodTrace.exit(111);
    return rowIndex;
  }

  /**
   * The iterator form of insertOrUpdate. It shares one table, column info and key-column lookup
   * across all objects and skips objects already in the cache.
   */
  public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects,
                                    Map<RealmModel, Long> cache) {
    MethodTrace.enter(112);
    Table table = realm.getTable(MediaRecordRealmObject.class);
    long tableNativePtr = table.getNativePtr();
    MediaRecordRealmObjectColumnInfo columnInfo = (MediaRecordRealmObjectColumnInfo) realm.getSchema().getColumnInfo(MediaRecordRealmObject.class);
    long pkColumnIndex = table.getPrimaryKey();
    MediaRecordRealmObject object = null;
    while (objects.hasNext()) {
      object = (MediaRecordRealmObject) objects.next();
      if(!cache.containsKey(object)) {
        if (object instanceof RealmObjectProxy
                && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null
                && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
          cache.put(object, ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getIndex());
          continue;
        }
        long rowIndex = Table.NO_MATCH;
        String primaryKeyValue = ((MediaRecordRealmObjectRealmProxyInterface) object).realmGet$sentenceId();
        if (primaryKeyValue == null) {
          rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
        } else {
          rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
        }
        if (rowIndex == Table.NO_MATCH) {
          rowIndex = OsObject.createRowWithPrimaryKey(table, primaryKeyValue);
        }
        cache.put(object, rowIndex);
        String realmGet$absoluteAudioPath = ((MediaRecordRealmObjectRealmProxyInterface) object).realmGet$absoluteAudioPath();
        if (realmGet$absoluteAudioPath != null) {
          Table.nativeSetString(tableNativePtr, columnInfo.absoluteAudioPathIndex, rowIndex, realmGet$absoluteAudioPath, false);
        } else {
          Table.nativeSetNull(tableNativePtr, columnInfo.absoluteAudioPathIndex, rowIndex, false);
        }
        Table.nativeSetBoolean(tableNativePtr, columnInfo.uploadedIndex, rowIndex, ((MediaRecordRealmObjectRealmProxyInterface) object).realmGet$uploaded(), false);
      }
    }
    MethodTrace.exit(112);
  }

  /**
   * Makes an unmanaged copy of a managed object. It returns null for a null object or when
   * currentDepth exceeds maxDepth, and the cache records the shallowest depth at which each source
   * was copied.
   */
  public static MediaRecordRealmObject createDetachedCopy(MediaRecordRealmObject realmObject,
                                                          int currentDepth, int maxDepth,
                                                          Map<RealmModel, CacheData<RealmModel>> cache) {
    MethodTrace.enter(113);
    if (currentDepth > maxDepth || realmObject == null) {
      MethodTrace.exit(113);
      return null;
    }
    CacheData<RealmModel> cachedObject = cache.get(realmObject);
    MediaRecordRealmObject unmanagedObject;
    if (cachedObject == null) {
      unmanagedObject = new MediaRecordRealmObject();
      // The first visit records currentDepth as the minimum depth, together with a new empty
      // object that is filled in below.
      cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
    } else {
      // Reuse cached object or recreate it because it was encountered at a lower depth.
      if (currentDepth >= cachedObject.minDepth) {
        // A visit at the same depth or a deeper one reuses the cached copy unchanged.
        MediaRecordRealmObject cachedMediaRecordRealmObject = (MediaRecordRealmObject) cachedObject.object;
        MethodTrace.exit(113);
        return cachedMediaRecordRealmObject;
      }
      // For example, if the object was first cached at depth 2 and is now reached at depth 1, then
      // 1 is less than 2. The same object is refilled, and minDepth becomes 1.
      unmanagedObject = (MediaRecordRealmObject) cachedObject.object;
      cachedObject.minDepth = currentDepth;
    }
    ((MediaRecordRealmObjectRealmProxyInterface) unmanagedObject).realmSet$sentenceId(((MediaRecordRealmObjectRealmProxyInterface) realmObject).realmGet$sentenceId());
    ((MediaRecordRealmObjectRealmProxyInterface) unmanagedObject).realmSet$absoluteAudioPath(((MediaRecordRealmObjectRealmProxyInterface) realmObject).realmGet$absoluteAudioPath());
    ((MediaRecordRealmObjectRealmProxyInterface) unmanagedObject).realmSet$uploaded(((MediaRecordRealmObjectRealmProxyInterface) realmObject).realmGet$uploaded());
    MethodTrace.exit(113);
    return unmanagedObject;
  }

  /**
   * Overwrites the two non-key fields of the managed realmObject with the values from newObject.
   * The key is not copied, because realmSet$sentenceId throws once construction is finished.
   */
  static MediaRecordRealmObject update(Realm realm, MediaRecordRealmObject realmObject,
                                       MediaRecordRealmObject newObject,
                                       Map<RealmModel, RealmObjectProxy> cache) {
    MethodTrace.enter(114);
    ((MediaRecordRealmObjectRealmProxyInterface) realmObject).realmSet$absoluteAudioPath(((MediaRecordRealmObjectRealmProxyInterface) newObject).realmGet$absoluteAudioPath());
    ((MediaRecordRealmObjectRealmProxyInterface) realmObject).realmSet$uploaded(((MediaRecordRealmObjectRealmProxyInterface) newObject).realmGet$uploaded());
    MethodTrace.exit(114);
    return realmObject;
  }

  /**
   * Describes a valid object as its three fields inside proxy brackets, writing a literal null for
   * either null string. An invalid object yields the fixed text instead of reading the row.
   */
  @Override
  @SuppressWarnings("ArrayToString")
  public String toString() {
    MethodTrace.enter(115);
    // Checked first because each getter below calls checkIfValid on the Realm.
    if (!RealmObject.isValid(this)) {
      MethodTrace.exit(115);
      return "Invalid object";
    }
    StringBuilder stringBuilder = new StringBuilder("MediaRecordRealmObject = proxy[");
    stringBuilder.append("{sentenceId:");
    // The getter runs twice: once for the null test and once for the value.
    stringBuilder.append(realmGet$sentenceId() != null ? realmGet$sentenceId() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{absoluteAudioPath:");
    stringBuilder.append(realmGet$absoluteAudioPath() != null ? realmGet$absoluteAudioPath() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{uploaded:");
    stringBuilder.append(realmGet$uploaded());
    stringBuilder.append("}");
    stringBuilder.append("]");
    String str = stringBuilder.toString();
    MethodTrace.exit(115);
    return str;
  }

  @Override
  public ProxyState<?> realmGet$proxyState() {
    MethodTrace.enter(116);
    ProxyState<MediaRecordRealmObject> mediaRecordRealmObjectProxyState = proxyState;
    MethodTrace.exit(116);
    return mediaRecordRealmObjectProxyState;
  }

  /**
   * Hashes the Realm path, the table name and the row index. This matches equals, which compares
   * exactly those three values.
   */
  @Override
  public int hashCode() {
    MethodTrace.enter(117);
    String realmName = proxyState.getRealm$realm().getPath();
    String tableName = proxyState.getRow$realm().getTable().getName();
    long rowIndex = proxyState.getRow$realm().getIndex();

    // Uses the usual 17 and 31 scheme. For example, with null path and table name the result is
    // 31*(31*17) plus the folded row index; for row 5 that is 16337 plus 5, which equals 16342.
    int result = 17;
    result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
    result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
    // Folds the 64-bit index into an int. For example, index 2^32+1 gives (2^32+1) xor 1, which is
    // 2^32, and that casts to 0.
    result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
    MethodTrace.exit(117);
    return result;
  }

  /**
   * Two proxies are equal only when they point to the same row index of the same table in the same
   * Realm file. Field values are never compared.
   */
  @Override
  public boolean equals(Object o) {
    MethodTrace.enter(118);
    if (this == o) {
      MethodTrace.exit(118);
      return true;
    }
    // Uses an exact class match, so a plain unmanaged MediaRecordRealmObject never equals a proxy.
    if (o == null || getClass() != o.getClass()) {
      MethodTrace.exit(118);
      return false;
    }

    MediaRecordRealmObjectRealmProxy aMediaRecordRealmObject = (MediaRecordRealmObjectRealmProxy) o;

    String path = proxyState.getRealm$realm().getPath();
    String otherPath = aMediaRecordRealmObject.proxyState.getRealm$realm().getPath();
    // Handles a null path on either side: the objects match only if both paths are null.
    if (path != null ? !path.equals(otherPath) : otherPath != null) {
      MethodTrace.exit(118);
      return false;
    }

    String tableName = proxyState.getRow$realm().getTable().getName();
    String otherTableName = aMediaRecordRealmObject.proxyState.getRow$realm().getTable().getName();
    if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) {
      MethodTrace.exit(118);
      return false;
    }

    if (proxyState.getRow$realm().getIndex() != aMediaRecordRealmObject.proxyState.getRow$realm().getIndex()) {
      MethodTrace.exit(118);
      return false;
    }

    MethodTrace.exit(118);
    return true;
  }

  /**
   * Stores the three resolved column indexes that the getters, setters and native insert paths use
   * to reach each field.
   */
  static final class MediaRecordRealmObjectColumnInfo extends ColumnInfo {
    long sentenceIdIndex;
    long absoluteAudioPathIndex;
    long uploadedIndex;

    MediaRecordRealmObjectColumnInfo(OsSchemaInfo schemaInfo) {
      // The argument 3 is the number of columns registered below.
      super(3);
      MethodTrace.enter(5);
      // The name given here must match the one used in createExpectedObjectSchemaInfo, or the
      // schema lookup fails.
      OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("MediaRecordRealmObject");
      this.sentenceIdIndex = addColumnDetails("sentenceId", objectSchemaInfo);
      this.absoluteAudioPathIndex = addColumnDetails("absoluteAudioPath", objectSchemaInfo);
      this.uploadedIndex = addColumnDetails("uploaded", objectSchemaInfo);
      MethodTrace.exit(5);
    }

    /**
     * Builds a copy of src with the given mutability. The index fields are then filled by the
     * typed copy method below.
     */
    MediaRecordRealmObjectColumnInfo(ColumnInfo src, boolean mutable) {
      super(src, mutable);
      MethodTrace.enter(6);
      copy(src, this);
      MethodTrace.exit(6);
    }

    @Override
    protected final ColumnInfo copy(boolean mutable) {
      MethodTrace.enter(7);
      MediaRecordRealmObjectColumnInfo columnInfo = new MediaRecordRealmObjectColumnInfo(this, mutable);
      MethodTrace.exit(7);
      return columnInfo;
    }

    @Override
    protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
      MethodTrace.enter(8);
      final MediaRecordRealmObjectColumnInfo src = (MediaRecordRealmObjectColumnInfo) rawSrc;
      final MediaRecordRealmObjectColumnInfo dst = (MediaRecordRealmObjectColumnInfo) rawDst;
      dst.sentenceIdIndex = src.sentenceIdIndex;
      dst.absoluteAudioPathIndex = src.absoluteAudioPathIndex;
      dst.uploadedIndex = src.uploadedIndex;
      MethodTrace.exit(8);
    }
  }
}
