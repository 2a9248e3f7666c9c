/*
 * Keeps StreamParcelable values and lists under string keys in two layers: a synchronized map of
 * soft references in memory, and one SQLite table where each list element is stored as its own
 * serialized blob row tagged with its key. Writes update memory at once and persist on
 * Schedulers.single(), so database writes run one at a time in submission order. Loads check
 * memory first and, on a miss, read the database on a background scheduler, then put the result
 * back into memory on the main thread. A single item is stored as a one-element list, so item
 * loads read the first row of a key.
 */
package com.vk.common.cache

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import androidx.annotation.AnyThread
import com.vk.common.db.Table
import com.vk.core.extensions.subscribeWithLogging
import com.vk.core.serialize.Serializer
import com.vk.core.serialize.Serializer.StreamParcelable
import com.vk.core.util.AppContextHolder
import com.vk.core.util.Optional
import com.vk.log.L
import com.vk.metrics.eventtracking.VkTracker
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Scheduler
import io.reactivex.functions.Consumer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.lang.ref.SoftReference
import java.util.Arrays
import java.util.Collections
import java.util.concurrent.Callable

/**
 * Кэш, использующий двойное кеширование - в памяти и в базе данных.
 */
object SerializerCache {
    /**
     * onUpgrade drops and recreates the table, so any change of the version passed here discards
     * every cached row instead of migrating it.
     */
    private class DatabaseCache internal constructor(context: Context) : SQLiteOpenHelper(context, "SerializerDatabaseCache", null, 12338) {
        override fun onCreate(db: SQLiteDatabase) {
            val table = Table("SerializerDatabaseCache").primaryKey("_id")
            table.autoIncrement()
            table.notNull()
            val text = table.text("key")
            db.execSQL(text.blob("data").build())
        }

        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
            db.execSQL(Table.drop("SerializerDatabaseCache"))
            onCreate(db)
        }

        /**
         * A null where clause deletes every row; the return value is the number of rows deleted.
         */
        fun clearAll(): Int {
            return writableDatabase.delete("SerializerDatabaseCache", null, null)
        }

        /**
         * Returns null when the cursor is null or the key has no rows. Otherwise it returns the
         * non-null deserialized rows in _id order, which is insertion order. If a row throws, the
         * error is logged and the rows read so far are returned: with rows A, B, C where B throws,
         * the result is [A].
         */
        internal fun <T : StreamParcelable> readList(key: String): List<T>? {
            val readableDatabase = readableDatabase
            val cursor: Cursor? = readableDatabase.query("SerializerDatabaseCache", arrayOf("data"), "key=?", arrayOf(key), null, null, "_id")
            var result: MutableList<T>? = null
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        result = ArrayList(cursor.count)
                        do {
                            val blob = cursor.getBlob(0)
                            // If this is null the thrown exception is caught below, so the read
                            // ends with the rows collected so far.
                            val classLoader = StreamParcelable::class.java.classLoader ?: throw NullPointerException()
                            val parcelable: T? = Serializer.deserialize(blob, classLoader)
                            if (parcelable != null) {
                                result.add(parcelable)
                            }
                        } while (cursor.moveToNext())
                    }
                } catch (e: Exception) {
                    val cols = Arrays.toString(cursor.columnNames)
                    L.e(e)
                    VkTracker.logException(IllegalStateException("Incorrect cursor rowCount=" + cursor.count + ", colCount=" + cursor.columnCount + ", colls=" + cols))
                }
                // The cursor is closed after the try/catch, so it is closed both after a normal
                // read and after a logged failure.
                cursor.close()
            }
            return result
        }

        /**
         * Replaces all rows of the key in one transaction: it deletes them, then inserts one row
         * per element. A null list leaves the key with no rows. If any step throws, the
         * transaction is not marked successful, so endTransaction rolls back and the old rows
         * stay; the error is logged, not rethrown.
         */
        internal fun <T : StreamParcelable> writeList(key: String, list: List<T>?) {
            val db = writableDatabase
            db.beginTransaction()
            try {
                db.delete("SerializerDatabaseCache", "key=?", arrayOf(key))
                list?.forEach {
                    val values = ContentValues()
                    values.put("key", key)
                    // Each element gets its own row, so a list [a, b] under one key becomes two
                    // rows that readList later returns in the same order.
                    values.put("data", Serializer.serialize(it as StreamParcelable))
                    db.insert("SerializerDatabaseCache", null, values)
                }
                db.setTransactionSuccessful()
            } catch (e: Exception) {
                VkTracker.logException(e)
            } finally {
                db.endTransaction()
            }
        }

        /**
         * Deletes all given keys in one transaction, so a failure on one key rolls back the
         * deletes of the others.
         */
        fun removeKeys(vararg keys: String) {
            val db = writableDatabase
            db.beginTransaction()
            try {
                keys.forEach {
                    db.delete("SerializerDatabaseCache", "key=?", arrayOf(it))
                }
                db.setTransactionSuccessful()
            } catch (e: Exception) {
                VkTracker.logException(e)
            } finally {
                db.endTransaction()
            }
        }
    }


    /**
     * Used by loadItem to store an item read from the database in memory, but only when enabled is
     * true.
     */
    private class CacheValueConsumer<T : StreamParcelable> internal constructor(private val enabled: Boolean, private val key: String) : Consumer<T?> {
        override fun accept(value: T?) {
            if (enabled) {
                memoryCache[key] = SoftReference(value as Any)
            }
        }

    }

    /**
     * Behaves the same as CacheValueConsumer and is used by loadItemOn.
     */
    private class CacheValueConsumer2<T : StreamParcelable> internal constructor(private val enabled: Boolean, private val key: String) : Consumer<T?> {
        override fun accept(value: T?) {
            if (enabled) {
                memoryCache[key] = SoftReference(value as Any)
            }
        }
    }

    /**
     * Emits the first stored element, then completes. When there are no rows it completes without
     * a value. Any exception also ends in onComplete rather than onError, so subscribers see an
     * empty stream. Checking isDisposed keeps it from emitting after the subscriber has gone.
     */
    private class LoadFirstEmitter<T : StreamParcelable> internal constructor(private val key: String) : ObservableOnSubscribe<T> {
        override fun subscribe(emitter: ObservableEmitter<T>) {
            try {
                val values = databaseCache.readList<T>(key)
                val value = values?.get(0)
                if (!emitter.isDisposed) {
                    if (value != null) {
                        emitter.onNext(value)
                    }
                    emitter.onComplete()
                }
            } catch (e: Exception) {
                if (!emitter.isDisposed) {
                    emitter.onComplete()
                }
            }
        }

    }

    /**
     * Behaves the same as LoadFirstEmitter and is used by loadItemOn.
     */
    private class LoadFirstEmitter2<T : StreamParcelable> internal constructor(private val key: String) : ObservableOnSubscribe<T> {
        override fun subscribe(emitter: ObservableEmitter<T>) {
            try {
                val values = databaseCache.readList<T>(key)
                val value = values?.get(0)
                if (!emitter.isDisposed) {
                    if (value != null) {
                        emitter.onNext(value)
                    }
                    emitter.onComplete()
                }
            } catch (e: Exception) {
                if (!emitter.isDisposed) {
                    emitter.onComplete()
                }
            }
        }

    }

    /**
     * Only a present value is cached; an empty Optional leaves memory unchanged.
     */
    private class CacheOptionalConsumer<T : StreamParcelable> internal constructor(private val enabled: Boolean, private val key: String) : Consumer<Optional<T>> {
        override fun accept(optional: Optional<T>) {
            if (enabled && optional.value != null) {
                memoryCache[key] = SoftReference(optional.value as Any)
            }
        }
    }

    /**
     * On success it emits exactly one Optional, which is empty when the key has no rows or no
     * readable ones, since getOrNull never throws. Exceptions are passed on as onError, unlike
     * LoadFirstEmitter.
     */
    private class LoadOptionalEmitter<T : StreamParcelable> internal constructor(private val key: String) : ObservableOnSubscribe<Optional<T>> {
        override fun subscribe(emitter: ObservableEmitter<Optional<T>>) {
            try {
                val values = databaseCache.readList<T>(key)
                val value = values?.getOrNull(0)

                if (!emitter.isDisposed) {
                    emitter.onNext(Optional(value))
                    emitter.onComplete()
                }
            } catch (e: Exception) {
                if (!emitter.isDisposed) {
                    emitter.onError(e)
                }
            }
        }

    }

    /**
     * Caches whatever list was loaded, including an empty one, so later loadList calls for this
     * key answer from memory until the soft reference is cleared.
     */
    private class StoreLoadedListConsumer<T : StreamParcelable> internal constructor(private val key: String) : Consumer<List<T>> {
        override fun accept(list: List<T>?) {
            storeList<T>(list!!)
        }

        internal fun <T : StreamParcelable> storeList(list: List<T>) {
            memoryCache[key] = SoftReference<Any>(list)
        }
    }

    /**
     * Checks memory again because the soft reference may have been cleared, or refilled, since
     * loadList checked it. It then tries the database and finally falls back to an empty list, so
     * it never returns null.
     */
    private class LoadListCallable<T : StreamParcelable> internal constructor(private val key: String) : Callable<List<T>> {
        override fun call(): List<T> {
            return memoryCache[key]?.get() as List<T>?
                ?: databaseCache.readList(key)
                ?: emptyList()
        }

    }

    /**
     * Created once when the object initializes, using the application context.
     */
    private val databaseCache = DatabaseCache(AppContextHolder.context)

    private class ClearDatabaseTask internal constructor() : Callable<Int> {

        override fun call(): Int {
            return databaseCache.clearAll()
        }
    }

    /**
     * Ignores the deleted-row count and empties the whole memory map.
     */
    private class ClearMemoryConsumer internal constructor() : Consumer<Int> {

        override fun accept(integer: Int?) {
            memoryCache.clear()
        }

    }

    /**
     * Runs writeList on the scheduler thread, replacing every stored row of the key with the list
     * elements.
     */
    private class PutListTask internal constructor(private val key: String, private val list: List<StreamParcelable>) : Callable<Unit> {

        override fun call() {
            databaseCache.writeList(key, list)
        }
    }

    private class PutItemTask internal constructor(private val key: String, private val list: List<StreamParcelable>) : Callable<Unit> {

        override fun call() {
            databaseCache.writeList(key, list)
        }
    }

    /**
     * Runs on the main thread after RemoveKeysTask returns, dropping the same keys from memory.
     */
    private class RemoveKeysConsumer(private val keys: Array<out String>) : Consumer<Unit> {
        override fun accept(t: Unit?) {
            keys.forEach {
                memoryCache.remove(it)
            }
        }
    }

    private class RemoveKeysTask(private val keys: Array<out String>) : Callable<Unit> {
        override fun call() {
            databaseCache.removeKeys(*keys)
        }
    }

    /**
     * Synchronized because it is written from callers' threads and from consumers on the main
     * thread. Soft references let the garbage collector reclaim values under memory pressure;
     * get() then returns null and loads treat the key as a miss, although the map entry remains.
     */
    private val memoryCache: MutableMap<String, SoftReference<Any>> = Collections.synchronizedMap(HashMap<String, SoftReference<Any>>())

    /**
     * Сохранить модель [parcelable] в кэш под ключом [key].
     */
    @AnyThread
    fun <T : StreamParcelable> put(key: String, parcelable: T) {
        // Memory is updated before the database write is scheduled, so a load right after put
        // returns the new value even while the write is still pending.
        memoryCache[key] = SoftReference<Any>(parcelable)
        Observable.fromCallable(PutItemTask(key, java.util.Collections.singletonList(parcelable)))
                .subscribeOn(Schedulers.single())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWithLogging()
    }

    /**
     * Сохранить модель [parcelable] в кэш синхронно под ключом [key].
     */
    fun <T : StreamParcelable> putSync(key: String, parcelable: T) {
        // Writes the database on the calling thread and updates memoryCache, so loads return the
        // new value.
        memoryCache[key] = SoftReference<Any>(parcelable)
        databaseCache.writeList(key, Collections.singletonList(parcelable))
    }

    /**
     * Удалить по заданым ключам [keys].
     */
    fun remove(vararg keys: String) {
        // Memory entries are removed only after the database delete returns, on the main thread;
        // until then loads can still return the old values from memory.
        Observable.fromCallable(RemoveKeysTask(keys))
            .subscribeOn(Schedulers.single())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext(RemoveKeysConsumer(keys)).subscribeWithLogging()
    }

    /**
     * Сохранить список [list] в кэш под ключом [key].
     */
    fun <T : StreamParcelable> putList(key: String, list: List<T>) {
        // Storing and persisting a copy means later changes to the caller's list do not change the
        // cached list; the elements themselves are shared.
        val copy = ArrayList<T>(list)
        memoryCache[key] = SoftReference<Any>(copy)
        // There is no observeOn here because nothing downstream needs the main thread.
        Observable
            .fromCallable(PutListTask(key, copy))
            .subscribeOn(Schedulers.single())
            .subscribeWithLogging()
    }

    /**
     * Загрузить список по ключу [key] из кэша.
     */
    fun <T : StreamParcelable> loadList(key: String): Observable<List<T>> {
        // The cast is unchecked, so a key must be read in the shape it was stored in memory:
        // putList stores a list, while put and putSync store the bare item.
        val value = memoryCache[key]?.get()
        return if (value != null) {
            Observable.just(value as List<T>)
        } else Observable
                .fromCallable(LoadListCallable<T>(key))
                .subscribeOn(Schedulers.single())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(StoreLoadedListConsumer<T>(key))
    }

    /**
     * Загрузить первый элемент списка, сохраненного по ключу [key], из кэша.
     *
     * [enable] - Предзагружать объект в память
     */
    fun <T : StreamParcelable> loadItem(key: String, enable: Boolean = true): Observable<T> {
        // On a memory hit the value is emitted at once on the subscribing thread. The enable flag
        // only decides whether an item read from the database is cached.
        val value = memoryCache[key]?.get()
        return if (value != null) {
            Observable.just(value as T)
        } else Observable.create(LoadFirstEmitter<T>(key))
                .subscribeOn(Schedulers.single())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(CacheValueConsumer(enable, key))
    }

    fun <T : StreamParcelable> loadOptional(key: String, enable: Boolean = true): Observable<Optional<T>> {
        val value = memoryCache[key]?.get()
        // A memory hit is wrapped in a present Optional. On a miss the database result is emitted
        // as one Optional, present or empty.
        return value?.let { Observable.just(Optional(it as T)) }
                ?: Observable.create<Optional<T>>(LoadOptionalEmitter(key))
                        .subscribeOn(Schedulers.single())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnNext(CacheOptionalConsumer(enable, key))
    }

    /**
     * Загрузить первый элемент списка, сохраненного по ключу [key], из кэша.
     *
     * [scheduler] - schedulers.single по умолчанию
     */
    fun <T : StreamParcelable> loadItemOn(key: String, enable: Boolean = true, scheduler: Scheduler = Schedulers.single()): Observable<T> {
        // A memory hit is also subscribed on the given scheduler, so even a cached value is
        // delivered on that scheduler's thread, while a database hit is moved to the main thread
        // by observeOn.
        val value = memoryCache[key]?.get()
        return if (value != null) {
            Observable.just(value as T).subscribeOn(scheduler)
        } else Observable.create(LoadFirstEmitter2<T>(key))
                .subscribeOn(scheduler)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(CacheValueConsumer2(enable, key))
    }

    /**
     * Очистить все данные в кэше.
     */
    fun clear() {
        // Database rows are deleted on the single scheduler first; the memory map is cleared
        // afterwards, on the main thread.
        Observable.fromCallable(ClearDatabaseTask())
                .subscribeOn(Schedulers.single())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(ClearMemoryConsumer())
                .subscribeWithLogging()
    }

}
