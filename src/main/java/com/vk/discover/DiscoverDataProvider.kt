/*
 * Serves the Discover screen's categories, the item feed of each tab and the news-entry feed of
 * each tab. Each read is answered from SerializerCache when the stored copy is fresh, and
 * otherwise from DiscoverCategoriesGet, DiscoverGet, DiscoverGetCustom or NewsfeedCustomGet.
 * Categories are stored as one object under a fixed key. storeCategories moves each tab's content
 * out of its category into an info record and a list, stored under JSON keys built by DiscoverId.
 * Freshness compares the stored load or update time with account or feature-configured limits and
 * a soft and a hard timeout. Pending requests are kept in maps and fields until they emit or fail,
 * so a later caller can be handed the same observable. Temporary keys are marked dirty when the
 * app goes to the background and dropped on their next read.
 */
package com.vk.discover

import android.annotation.SuppressLint
import android.content.res.Resources
import android.net.Uri
import com.vk.api.discover.DiscoverCategoriesGet
import com.vk.api.discover.DiscoverGet
import com.vk.api.discover.DiscoverGetCustom
import com.vk.common.AppStateTracker
import com.vk.common.cache.SerializerCache
import com.vk.core.concurrent.VkExecutors
import com.vk.core.extensions.subscribeWithLogging
import com.vk.core.serialize.Serializer
import com.vk.core.util.RxUtil
import com.vk.dto.discover.DiscoverCategory
import com.vk.dto.discover.DiscoverCategoryType
import com.vk.dto.discover.DiscoverIntent
import com.vk.dto.discover.DiscoverItem
import com.vk.dto.newsfeed.entries.NewsEntry
import com.vk.imageloader.VKImageLoader
import com.vk.log.L
import com.vk.toggle.FeatureManager
import com.vk.toggle.Features
import com.vtosters.lite.api.newsfeed.NewsfeedCustomGet
import com.vtosters.lite.auth.VKAccountManager
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import java.util.concurrent.atomic.AtomicBoolean
import org.json.JSONObject

/**
 * A single process-wide instance, so its maps and fields are shared by every caller. Only
 * getItemsCached, clearCache and the two item removers lock on it.
 */
object DiscoverDataProvider : AppStateTracker.Listener, Runnable {


    /**
     * clearCategoriesCache, getDiscoverCategoriesCache and storeCategories use this same string
     * literally, so both groups of methods read and write the same stored categories.
     */
    private const val CATEGORIES_KEY = "discover_categories"

    /**
     * The pending categories request from loadCategories. It is cleared by the request's own value
     * or error.
     */
    private var categoriesRequest: Observable<DiscoverCategoriesContainer>? = null
    /**
     * Pending item requests keyed by DiscoverId. DiscoverId is a data class, so two ids with equal
     * fields, title and temporary flag included, share an entry.
     */
    private val itemsRequests = HashMap<DiscoverId, Observable<DiscoverItemsContainer>>()

    /**
     * Set only after getCategories() reloads an outdated list. It holds the category at the loaded
     * list's position, or null when that position is out of range.
     */
    var selectedCategory: DiscoverCategory? = null
        private set

    /**
     * Cached categories together with the cached content of the selected one.
     * Outdated categories are reloaded, missing content of the selected category is preloaded.
     */
    fun getCategories(): Observable<DiscoverCategoriesContainer> {
        // The cached list is paired with the stored content of its selected tab. That content
        // counts as present when it has at least one item; unlike isItemsCacheValid, no time check
        // applies here.
        return getCachedCategories()
                .flatMap { container ->
                    getCachedContent(container.categories.getOrNull(container.position), container)
                }
                .flatMap { (categories, content) ->
                    val contentActual = when (content) {
                        is DiscoverItemsContainer -> isItemsActual(content)
                        is NewsEntriesContainer -> isEntriesActual(content)
                        else -> false
                    }
                    // Fresh categories are emitted unchanged. When the selected tab has no
                    // content, preloadSelected starts a separate item load for it.
                    if (isCategoriesActual(categories)) {
                        preloadSelected(Observable.just(categories), !contentActual)
                    } else {
                        // Stale or empty categories are fetched again with the PRELOAD intent.
                        // replaceOutdated then deletes the stored content of each position whose
                        // cached category differs. Only after that is the new list timestamped,
                        // saved and its selected category recorded.
                        replaceOutdated(loadCategories(true, DiscoverIntent.PRELOAD, !contentActual, categories.position), categories)
                                .doOnNext { container ->
                                    container.updateTime = System.currentTimeMillis()
                                    // updateTime is set just before saving, so the next
                                    // isCategoriesCacheValid check measures the list's age from
                                    // this reload.
                                    saveCategories(container)
                                    updateSelected(container.categories.getOrNull(container.position))
                                }
                    }
                }
    }

    /**
     * Unlike getCategories(), a reloaded list is returned without being timestamped or saved, and
     * no content preload starts. Only the stored content of changed positions is dropped.
     */
    fun refreshCategories(intent: DiscoverIntent): Observable<DiscoverCategoriesContainer> {
        return getCachedCategories()
                .flatMap { container ->
                    if (isCategoriesActual(container)) {
                        Observable.just(container)
                    } else {
                        replaceOutdated(loadCategories(true, intent), container)
                    }
                }
    }

    /**
     * Stored content is reused only when it has at least one item and its info matches this id's
     * custom id and category type. Otherwise a new request is forced, replacing any pending one
     * for the id. The result is not written back here.
     */
    fun getItems(id: DiscoverId, intent: DiscoverIntent): Observable<out DiscoverItemsContainer> {
        return readItems(id)
                .flatMap { list ->
                    val container = list.firstOrNull()
                    if (isItemsActual(container) && isItemsFor(container, id)) {
                        Observable.just(container)
                    } else {
                        loadItems(id, true, intent)
                    }
                }
    }

    /**
     * Entries are matched on custom id only. On a miss, fetchEntries runs, which needs a non-null
     * customId.
     */
    fun getEntries(id: DiscoverId): Observable<out NewsEntriesContainer> {
        return readEntries(id)
                .flatMap { list ->
                    val container = list.firstOrNull()
                    if (isEntriesActual(container) && isEntriesFor(container, id)) {
                        Observable.just(container)
                    } else {
                        loadEntries(id, null)
                    }
                }
    }

    fun loadEntries(id: DiscoverId, startFrom: String?): Observable<NewsEntriesContainer> {
        return fetchEntries(id, startFrom)
    }

    fun saveCategories(container: DiscoverCategoriesContainer) {
        SerializerCache.put(CATEGORIES_KEY, container)
    }

    /**
     * Stores the info as a one-element list and the items as their own list; readItems rebuilds a
     * container only when exactly one info is stored. Unlike storeItems, the info is stored as it
     * is, without the id's custom id and type written into it.
     */
    fun putItems(id: DiscoverId, container: DiscoverItemsContainer) {
        SerializerCache.putList(id.infoKey, listOf(container.info))
        SerializerCache.putList(id.contentKey, container.items)
    }

    /**
     * Checks only for content; no time limit applies. isItemsCacheValid is the timed check.
     */
    fun isItemsActual(container: DiscoverItemsContainer?): Boolean {
        return container != null && container.items.isNotEmpty()
    }

    private fun isEntriesActual(container: NewsEntriesContainer?): Boolean {
        return container != null && container.items.isNotEmpty()
    }

    /**
     * Non-empty categories that also pass the time-based rules of isCategoriesCacheValid.
     */
    private fun isCategoriesActual(container: DiscoverCategoriesContainer): Boolean {
        return container.categories.isNotEmpty() && isCategoriesCacheValid(container)
    }

    private fun isItemsFor(container: DiscoverItemsContainer?, id: DiscoverId): Boolean {
        return isSameItems(container, id)
    }

    private fun isEntriesFor(container: NewsEntriesContainer?, id: DiscoverId): Boolean {
        return isSameEntries(container, id)
    }

    private fun getCachedCategories(): Observable<DiscoverCategoriesContainer> {
        return SerializerCache.loadItem<DiscoverCategoriesContainer>(CATEGORIES_KEY)
                .defaultIfEmpty(DiscoverCategoriesContainer.EMPTY)
    }

    /**
     * The selected category decides the reader: news categories read entries, all others read
     * items, both under the same infoKey and contentKey. The paired value is null when there is no
     * category or nothing usable is stored.
     */
    private fun getCachedContent(category: DiscoverCategory?, categories: DiscoverCategoriesContainer): Observable<Pair<DiscoverCategoriesContainer, Any?>> {
        if (category == null) {
            return Observable.just(Pair(categories, null))
        }
        val id = discoverId(category, categories.position)
        return if (category.isNews()) {
            Observable.zip(Observable.just(categories), readEntries(id),
                    BiFunction<DiscoverCategoriesContainer, List<NewsEntriesContainer>, Pair<DiscoverCategoriesContainer, Any?>> { container, list ->
                        Pair(container, list.firstOrNull())
                    })
        } else {
            Observable.zip(Observable.just(categories), readItems(id),
                    BiFunction<DiscoverCategoriesContainer, List<DiscoverItemsContainer>, Pair<DiscoverCategoriesContainer, Any?>> { container, list ->
                        Pair(container, list.firstOrNull())
                    })
        }
    }

    /**
     * Combines the stored info list with the stored content list. Exactly one info yields a
     * container; any other count gives an empty list, not an error.
     */
    private fun readItems(id: DiscoverId): Observable<List<DiscoverItemsContainer>> {
        return Observable.zip(
                SerializerCache.loadList<DiscoverItemsContainer.Info>(id.infoKey),
                SerializerCache.loadList<DiscoverItem>(id.contentKey),
                BiFunction<List<DiscoverItemsContainer.Info>, List<DiscoverItem>, List<DiscoverItemsContainer>> { infos, items ->
                    if (infos.size == 1) {
                        listOf(DiscoverItemsContainer(prepareItems(items), infos[0]))
                    } else {
                        emptyList()
                    }
                })
    }

    /**
     * Same pairing for news entries; several infos are treated like nothing stored.
     */
    private fun readEntries(id: DiscoverId): Observable<List<NewsEntriesContainer>> {
        return Observable.zip(
                SerializerCache.loadList<NewsEntriesContainer.Info>(id.infoKey),
                SerializerCache.loadList<NewsEntry>(id.contentKey),
                BiFunction<List<NewsEntriesContainer.Info>, List<NewsEntry>, List<NewsEntriesContainer>> { infos, entries ->
                    if (infos.size == 1) {
                        listOf(NewsEntriesContainer(prepareEntries(entries), infos[0]))
                    } else {
                        emptyList()
                    }
                })
    }

    /**
     * ArrayList(items) copies, so the container holds its own mutable list.
     */
    private fun prepareItems(items: List<DiscoverItem>): ArrayList<DiscoverItem> = ArrayList(items)

    private fun prepareEntries(entries: List<NewsEntry>): ArrayList<NewsEntry> = ArrayList(entries)

    /**
     * Every caller in this object passes force, so a new request always replaces a pending one;
     * without force, the pending one would be returned. The field is cleared on the first value or
     * error, so a later call starts over.
     */
    private fun loadCategories(force: Boolean, intent: DiscoverIntent, preloadItems: Boolean = false, selectedIndex: Int = 0): Observable<DiscoverCategoriesContainer> {
        val request = categoriesRequest
        if (request != null && !force) {
            return request
        }
        val newRequest = preloadSelected(DiscoverCategoriesGet(intent, true, -1).toObservable(), preloadItems)
                .doOnNext { categoriesRequest = null }
                .doOnError { categoriesRequest = null }
        categoriesRequest = newRequest
        return newRequest
    }

    /**
     * Same pattern as loadCategories, per DiscoverId. A finished or failed request removes only
     * its id's entry.
     */
    private fun loadItems(id: DiscoverId, force: Boolean, intent: DiscoverIntent): Observable<DiscoverItemsContainer> {
        val request = itemsRequests[id]
        if (request != null && !force) {
            return request
        }
        val newRequest = fetchItems(id, null, intent)
                .doOnNext { itemsRequests.remove(id) }
                .doOnError { itemsRequests.remove(id) }
        itemsRequests[id] = newRequest
        return newRequest
    }

    /** Starts loading the items of the selected category once the categories arrive. */
    private fun preloadSelected(observable: Observable<DiscoverCategoriesContainer>, preload: Boolean): Observable<DiscoverCategoriesContainer> {
        return observable.doOnNext { container ->
            if (preload) {
                // A position outside the list yields no category, so nothing is preloaded.
                val category = container.categories.getOrNull(container.position)
                val id = if (category != null) discoverId(category, container.position) else null
                if (id != null) {
                    // Fire-and-forget: the subscription is not kept, so this preload cannot be
                    // cancelled; errors are only logged.
                    loadItems(id, true, DiscoverIntent.PRELOAD)
                            .subscribe({ items ->
                                markFresh(items)
                                // The items are stamped with the current time before being stored,
                                // so their info carries this load time.
                                putItems(id, items)
                            }, { L.e(it) })
                }
            }
        }
    }

    /** Drops the cached content of every position whose category has changed. */
    private fun replaceOutdated(observable: Observable<DiscoverCategoriesContainer>, cached: DiscoverCategoriesContainer): Observable<DiscoverCategoriesContainer> {
        // Compares position by position with equals. The loop runs to the larger size, but only
        // cached positions can be cleared. Example: cached [A, B, C] and loaded [A, D] clears the
        // content stored for B at index 1 and C at index 2, and keeps A's.
        return observable.map { container ->
            val count = Math.max(container.categories.size, cached.categories.size)
            for (i in 0 until count) {
                val category = container.categories.getOrNull(i)
                val cachedCategory = cached.categories.getOrNull(i)
                if (cachedCategory != null && !sameCategory(cachedCategory, category)) {
                    clearItems(discoverId(cachedCategory, i))
                }
            }
            container
        }
    }

    private fun sameCategory(cached: DiscoverCategory, category: DiscoverCategory?): Boolean {
        return cached == category
    }

    private fun discoverId(category: DiscoverCategory, position: Int): DiscoverId {
        return DiscoverId(category, position)
    }

    private fun clearItems(id: DiscoverId) {
        SerializerCache.remove(id.infoKey, id.contentKey)
    }

    private fun markFresh(container: DiscoverItemsContainer) {
        container.info.loadTime = System.currentTimeMillis()
    }

    private fun updateSelected(category: DiscoverCategory?) {
        selectedCategory = category
    }


    /**
     * Shared item requests, kept under this object's lock. Each entry is removed by
     * DiscoverIdRemover or DiscoverIdErrorRemover when its request emits or fails.
     */
    private val itemsCache = HashMap<DiscoverId, Observable<DiscoverItemsContainer>>()
    /**
     * The shared categories request; CategoriesCacheClearer and ErrorCacheClearer reset it.
     */
    private var categoriesCache: Observable<DiscoverCategoriesContainer>? = null
    /**
     * Keys written for temporary ids, plus a dirty flag set when the app goes to the background.
     */
    private val temporaryCache = TemporaryCache()

    /**
     * With invalidate, the stored info and items for the id are deleted and a RELOAD request
     * starts even if one is pending. Otherwise, stored items are used when ItemsContainerLoader
     * finds them fresh and matching; if not, an INITIAL request runs, joining a pending one.
     */
    fun getItems(id: DiscoverId, invalidate: Boolean): Observable<DiscoverItemsContainer> {
        if (invalidate) clearCacheKeys(id)
        val intent = if (invalidate) DiscoverIntent.RELOAD else DiscoverIntent.INITIAL

        return if (invalidate) {
            // Загружаем заново, минуя уже созданный запрос
            getItemsCached(id, false, intent)
        } else {
            // Загружаем список через дисковый кеш
            getDiscoverCache(id)
                .flatMap(ItemsContainerLoader(id, intent))
        }
    }

    private fun clearCacheKeys(id: DiscoverId) {
        // These are the same keys that infoKey and contentKey return, so this clears content
        // written by putItems as well as by storeItems.
        SerializerCache.remove(id.toCacheKey("info"))
        SerializerCache.remove(id.toCacheKey("items"))
    }

    /**
     * replay(1).autoConnect(1) starts the request on the first subscription and hands its last
     * value to later subscribers, so callers given the same entry share one request. With useCache
     * false, an existing entry is overwritten, not reused.
     */
    private fun getItemsCached(
        id: DiscoverId,
        useCache: Boolean,
        intent: DiscoverIntent?
    ): Observable<DiscoverItemsContainer> {
        val cache = itemsCache

        // The lookup and the insertion happen under the same lock the removers take, so no removal
        // can fall between them.
        synchronized(this) {
            val cachedObservable = cache[id]
            return if (useCache && cachedObservable != null) {
                cachedObservable
            } else {
                fetchItems(id, null, intent)
                    .replay(1)
                    .autoConnect(1)
                    .doOnNext(DiscoverIdRemover(id))
                    .doOnError(DiscoverIdErrorRemover(id))
                    .also { cache[id] = it }
            }
        }
    }

    /**
     * Always non-temporary, so keys built from it use the index form when the category has an id.
     */
    private fun createDiscoverId(category: DiscoverCategory, index: Int): DiscoverId {
        return DiscoverId(category.id, index, category.type, category.title)
    }

    /**
     * A custom id selects DiscoverGetCustom with that id; without one, DiscoverGet is used.
     * Nothing is cached or shared here.
     */
    fun fetchItems(
        id: DiscoverId,
        startFrom: String?,
        intent: DiscoverIntent? = null
    ): Observable<DiscoverItemsContainer> {
        return when {
            id.hasCustomId -> DiscoverGetCustom(startFrom, intent, id.customId!!).toObservable()
            else -> DiscoverGet(startFrom, intent).toObservable()
        }
    }

    private fun resolveCategories(observable: Observable<DiscoverCategoriesContainer>) = observable
        .flatMap(CategoryLoader)

    /**
     * With invalidate, the stored list is deleted and a new RELOAD request is returned as it is:
     * not merged, not stored, and without the thread switching of the other path. Otherwise,
     * CategoriesContainerLoader judges the stored list on a background thread, and the result is
     * delivered on the main thread.
     */
    fun getCategories(invalidate: Boolean): Observable<DiscoverCategoriesContainer> {
        if (invalidate) clearCategoriesCache()
        val intent = if (invalidate) DiscoverIntent.RELOAD else DiscoverIntent.INITIAL

        return if (invalidate) {
            requestCategories(false, intent)
        } else {
            getDiscoverCategoriesCache()
                .flatMap(CategoriesContainerLoader(intent))
                .subscribeOn(VkExecutors.backgroundScheduler())
                .observeOn(AndroidSchedulers.mainThread())
        }
    }

    /**
     * Same shape for news entries, but no request is shared: every miss calls fetchEntries
     * directly.
     */
    fun getEntries(id: DiscoverId, invalidate: Boolean): Observable<NewsEntriesContainer> {
        if (invalidate) {
            clearCacheKeys(id)
        }

        return if (invalidate) {
            fetchEntries(id, null)
        } else {
            getEntriesCache(id)
                .flatMap(NewsEntriesContainerLoader(id))
        }
    }

    private fun clearCategoriesCache() {
        SerializerCache.remove("discover_categories")
    }

    /**
     * customId must be set, because the !! assertion throws on null. A missing startFrom is sent
     * as "0".
     */
    fun fetchEntries(id: DiscoverId, startFrom: String?): Observable<NewsEntriesContainer> {
        return NewsfeedCustomGet(startFrom ?: "0", id.customId!!, 0, 0, "discover_full").toObservable()
    }

    /**
     * An empty read becomes DiscoverCategoriesContainer.EMPTY, so the loaders always get one value
     * to judge.
     */
    private fun getDiscoverCategoriesCache(): Observable<DiscoverCategoriesContainer> {
        val cacheKey = "discover_categories"
        return SerializerCache.loadItem<DiscoverCategoriesContainer>(cacheKey)
            .map(CategoriesMarker)
            .defaultIfEmpty(DiscoverCategoriesContainer.EMPTY)
    }

    private fun markCategoriesCache(
        observable: Observable<DiscoverCategoriesContainer>,
        isPreload: Boolean
    ): Observable<DiscoverCategoriesContainer> {
        // Sets hasMore on every emitted container before it is stored. That flag later decides
        // which timeout judges the list.
        return observable.doOnNext(PreloadConsumer(isPreload))
    }

    /**
     * Fresh means at least one item, a load time greater than getItemsCacheLimit(), and an age
     * under the timeout that isCacheExpired picks. A set info.showed makes it use the hard
     * timeout.
     */
    fun isItemsCacheValid(container: DiscoverItemsContainer?): Boolean {
        return container != null &&
            container.items.isNotEmpty() &&
            container.info.loadTime > getItemsCacheLimit() &&
            isCacheExpired(container.info.loadTime, container.info.showed)
    }

    private fun isEntriesCacheValid(container: NewsEntriesContainer?): Boolean {
        return container != null &&
            container.items.isNotEmpty() &&
            container.info.loadTime > getItemsCacheLimit() &&
            isCacheExpired(container.info.loadTime, container.info.showed)
    }

    /**
     * Matches by custom id and category type, the two fields storeItems writes into the info.
     * Content stored for one tab is therefore not served for an id with another custom id or type.
     */
    private fun isSameItems(container: DiscoverItemsContainer?, id: DiscoverId): Boolean {
        return container != null &&
            container.info.id == id.customId &&
            container.info.categoryType == id.categoryType
    }

    /**
     * Only the custom id is compared for entries, since storeEntries writes only that field.
     */
    private fun isSameEntries(container: NewsEntriesContainer?, id: DiscoverId): Boolean {
        return container != null && container.info.id == id.customId
    }

    /**
     * Two categories match when both exist and share id and type, so a changed title alone is not
     * a change. A null on either side counts as different.
     */
    private fun isSameCategory(category: DiscoverCategory?, other: DiscoverCategory?): Boolean {
        return category != null &&
            other != null &&
            category.id == other.id &&
            category.type == other.type
    }

    /**
     * Mirrors getItemsCached for the single categories request, but without a lock.
     * replay(1).autoConnect(1) shares one request among the subscribers of the returned
     * observable.
     */
    private fun requestCategories(
        useCache: Boolean,
        intent: DiscoverIntent,
        page: Boolean = true,
        pageSize: Int = -1
    ): Observable<DiscoverCategoriesContainer> {
        val cachedObservable = categoriesCache
        return if (useCache && cachedObservable != null) {
            cachedObservable
        } else {
            DiscoverCategoriesGet(intent, page, pageSize).toObservable()
                .replay(1)
                .autoConnect(1)
                .doOnNext(CategoriesCacheClearer)
                .doOnError(ErrorCacheClearer)
                .also { categoriesCache = it }
        }
    }

    /**
     * Same rules as for items, using updateTime and getCategoriesCacheLimit. The hasMore flag set
     * by PreloadConsumer selects the hard timeout.
     */
    private fun isCategoriesCacheValid(container: DiscoverCategoriesContainer?): Boolean {
        return container != null &&
            container.categories.isNotEmpty() &&
            container.updateTime > getCategoriesCacheLimit() &&
            isCacheExpired(container.updateTime, container.hasMore)
    }

    /**
     * The dirty flag is checked only for temporary ids and is consumed atomically. So only the
     * first temporary read after the app went to the background gets the empty list and triggers
     * TemporaryCache.clearKeys; later reads use the stored lists again.
     */
    fun getDiscoverCache(id: DiscoverId): Observable<List<DiscoverItemsContainer>> {
        // Временные ключи помечены устаревшими: очищаем их и отдаём пустой список
        if (id.temporary && temporaryCache.consumeDirty()) {
            TemporaryCache.clearKeys()
            // The empty list makes ItemsContainerLoader fall through to a request.
            return Observable.just(emptyList())
        }

        val infoKey = id.toCacheKey("info")
        val itemsKey = id.toCacheKey("items")
        // ItemsContainerZipper builds a container only from exactly one stored info.
        return Observable.zip(
            SerializerCache.loadList(infoKey),
            SerializerCache.loadList(itemsKey),
            ItemsContainerZipper
        )
    }

    /**
     * With the seamless-cache feature on, the value comes from the account's cache config. When
     * the config or its value is null, the trailing elvis falls back to the account's Discover
     * setting, which is also used with the feature off.
     */
    private fun getCategoriesCacheLimit(): Long {
        return if (FeatureManager.isEnabled(Features.Type.FEATURE_SEAMLESS_CACHE)) {
            val config = VKAccountManager.getCurrent().getCacheConfig()
            config?.getCategoriesCacheTime()
        } else {
            VKAccountManager.getCurrent().getDiscoverCategoriesCacheTime()
        } ?: VKAccountManager.getCurrent().getDiscoverCategoriesCacheTime()
    }

    /**
     * Same config-then-account fallback as getCategoriesCacheLimit, for tab content.
     */
    private fun getItemsCacheLimit(): Long {
        return if (FeatureManager.isEnabled(Features.Type.FEATURE_SEAMLESS_CACHE)) {
            val config = VKAccountManager.getCurrent().getCacheConfig()
            config?.getItemsCacheTime()
        } else {
            VKAccountManager.getCurrent().getDiscoverItemsCacheTime()
        } ?: VKAccountManager.getCurrent().getDiscoverItemsCacheTime()
    }

    /**
     * With the feature on, caching counts as enabled only when the hard timeout is positive; with
     * it off, the account flag decides.
     */
    private fun isCacheEnabled(): Boolean {
        return if (FeatureManager.isEnabled(Features.Type.FEATURE_SEAMLESS_CACHE)) {
            getHardCacheTimeout() > 0
        } else {
            VKAccountManager.getCurrent().isDiscoverCacheEnabled()
        }
    }

    /**
     * Same fallback rule, with the account value widened to Long. Under the feature, a zero or
     * negative result turns caching off through isCacheEnabled.
     */
    private fun getHardCacheTimeout(): Long {
        return if (FeatureManager.isEnabled(Features.Type.FEATURE_SEAMLESS_CACHE)) {
            val config = VKAccountManager.getCurrent().getCacheConfig()
            config?.getHardCacheTimeout()
        } else {
            VKAccountManager.getCurrent().getDiscoverHardCacheTimeout().toLong()
        } ?: VKAccountManager.getCurrent().getDiscoverHardCacheTimeout().toLong()
    }

    /**
     * A zero or negative soft timeout makes isCacheExpired judge every entry by the hard timeout.
     */
    private fun getSoftCacheTimeout(): Long {
        return if (FeatureManager.isEnabled(Features.Type.FEATURE_SEAMLESS_CACHE)) {
            val config = VKAccountManager.getCurrent().getCacheConfig()
            config?.getSoftCacheTimeout()
        } else {
            VKAccountManager.getCurrent().getDiscoverSoftCacheTimeout().toLong()
        } ?: VKAccountManager.getCurrent().getDiscoverSoftCacheTimeout().toLong()
    }

    // Возвращает true, если кеш ещё актуален
    private fun isCacheExpired(loadTime: Long, isPreload: Boolean): Boolean {
        val now = System.currentTimeMillis()
        // Время загрузки больше текущего — такое невозможно.
        if (loadTime > now) {
            // A load time in the future, for example after the clock was set back, counts as
            // stale.
            return false
        }
        // Example, in milliseconds: soft 60000, hard 600000, loaded 120000 ago. A preloaded or
        // shown entry is still fresh, since 120000 < 600000. Any other entry is stale, since
        // 120000 is not below 60000.
        return if (isPreload || getSoftCacheTimeout() <= 0) {
            (now - loadTime) < getHardCacheTimeout()
        } else {
            (now - loadTime) < getSoftCacheTimeout()
        }
    }

    /**
     * Same as getDiscoverCache, but for news entries. Both methods share one dirty flag, so
     * whichever temporary read comes first after backgrounding consumes it.
     */
    private fun getEntriesCache(id: DiscoverId): Observable<List<NewsEntriesContainer>> {
        // Временные ключи помечены устаревшими: очищаем их и отдаём пустой список
        if (id.temporary && temporaryCache.consumeDirty()) {
            TemporaryCache.clearKeys()
            return Observable.just(emptyList())
        }

        val infoKey = id.toCacheKey("info")
        val itemsKey = id.toCacheKey("items")
        return Observable.zip(
            SerializerCache.loadList(infoKey),
            SerializerCache.loadList(itemsKey),
            NewsEntriesZipper
        )
    }

    private fun <E> ensureMutableList(list: List<E>): MutableList<E> {
        return if (list is MutableList<E>) list else list.toMutableList()
    }

    // Предзагружаем картинки первых блоков (не больше четырёх)
    private fun preloadImages(container: DiscoverItemsContainer): DiscoverItemsContainer {
        var loadCounter = 4
        for (item in container.items) {
            val metrics = Resources.getSystem().displayMetrics
            val dimensions = DiscoverLayoutParams.computeImageSize(metrics, item)
            if (dimensions?.url != null) {
                VKImageLoader.prefetch(Uri.parse(dimensions.url))
                loadCounter--
            }
            if (loadCounter <= 0) {
                break
            }
        }
        return container
    }

    /**
     * Each category's attached content moves to its own keys by index. If a category has no
     * matching content, its keys are deleted, unless the container is hidden. The containers are
     * then nulled on the same category objects the caller holds, so the caller's list loses them
     * as well, and the stored list carries no content.
     */
    fun storeCategories(container: DiscoverCategoriesContainer) {
        container.categories.forEachIndexed { index, item ->
            val discoverId = DiscoverId(item.id, index, item.type, item.title)

            val itemsContainer = item.itemsContainer
            val entriesContainer = item.entriesContainer

            when {
                item.type == DiscoverCategoryType.DISCOVER && itemsContainer != null -> {
                    storeItems(discoverId, itemsContainer)
                }
                item.type == DiscoverCategoryType.DISCOVER_FULL && entriesContainer != null -> {
                    storeEntries(discoverId, entriesContainer)
                }
                container.isHidden -> {
                    // пропускаем
                }
                else -> {
                    clearCacheKeys(discoverId)
                }
            }

            // Контейнеры хранятся под отдельными ключами
            item.itemsContainer = null
            item.entriesContainer = null
        }

        // Храним список категорий в обрезанном виде
        SerializerCache.put("discover_categories", container)
    }

    /**
     * The stored info is a copy with the id's custom id and type written into it, which
     * isSameItems later compares. For a temporary id, both keys join the in-memory set and the
     * whole set is written under discover_temp_keys, where subscribeKeys and clearKeys find it.
     */
    fun storeItems(discoverId: DiscoverId, itemsContainer: DiscoverItemsContainer) {
        val infoKey = discoverId.toCacheKey("info")
        val itemsKey = discoverId.toCacheKey("items")

        val discoverInfo = itemsContainer.info.copy(
            id = discoverId.customId,
            categoryType = discoverId.categoryType
        )
        SerializerCache.putList(infoKey, listOf(discoverInfo))
        SerializerCache.putList(itemsKey, itemsContainer.items)

        if (discoverId.temporary) {
            with(temporaryCache) {
                addKey(infoKey)
                addKey(itemsKey)
                SerializerCache.putList("discover_temp_keys", listOf(temporaryCache))
            }
        }
    }

    /**
     * Same as storeItems, but only the custom id is written into the info, matching isSameEntries.
     */
    fun storeEntries(discoverId: DiscoverId, itemsContainer: NewsEntriesContainer) {
        val infoKey = discoverId.toCacheKey("info")
        val itemsKey = discoverId.toCacheKey("items")

        val discoverInfo = itemsContainer.info.copy(id = discoverId.customId)
        SerializerCache.putList(infoKey, listOf(discoverInfo))
        SerializerCache.putList(itemsKey, itemsContainer.items)

        if (discoverId.temporary) {
            with(temporaryCache) {
                addKey(infoKey)
                addKey(itemsKey)
                SerializerCache.putList("discover_temp_keys", listOf(temporaryCache))
            }
        }
    }

    // Обработчик видимости UI
    override fun onAppStateChanged(timeInBackground: Long, inForeground: Boolean) {
        // Going to the background only sets the flag; stored temporary content stays until the
        // next temporary read consumes it. Coming back merges the stored key list into the
        // in-memory set.
        if (!inForeground) {
            // В фоновом режиме мы помечаем список временных ключей как "грязные",
            // чтобы потом их удалить при следующем их запросе.
            temporaryCache.markDirty()
        } else {
            // На переднем плане подгружаем сохранённый список временных ключей.
            temporaryCache.subscribeKeys()
        }
    }

    /**
     * Timed check on the info alone; unlike isEntriesCacheValid, no entries are required.
     */
    fun isEntriesInfoValid(info: NewsEntriesContainer.Info?): Boolean {
        return info != null &&
            info.loadTime > getItemsCacheLimit() &&
            isCacheExpired(info.loadTime, info.showed)
    }

    /**
     * Resets in-memory state only: the shared item and categories requests and the known temporary
     * keys. Nothing stored in SerializerCache is removed.
     */
    fun clearCache() {
        synchronized(this) {
            itemsCache.clear()
            categoriesCache = null
            temporaryCache.clear()
        }
    }

    /**
     * Prefetches categories only for an authorized account with caching enabled. The work is
     * subscribed on the background scheduler, so run returns at once.
     */
    override fun run() {
        val account = VKAccountManager.getCurrent()
        val isAuthorized = account.isAuthorized()
        if (isAuthorized && isCacheEnabled()) {
            prefetchCategories()
        }
    }

    @SuppressLint("CheckResult")
    private fun prefetchCategories() {
        // The Disposable is not kept, so the prefetch cannot be cancelled. Its effects are storing
        // fresh categories through CategoryLoader and preparing the selected category through
        // CategoryPairMapper.
        getDiscoverCategoriesCache()
            .let(::resolveCategories)
            .map(CategoryPairMapper)
            .subscribeOn(VkExecutors.backgroundScheduler())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(RxUtil.nextConsumer(), RxUtil.errorConsumer())
    }

    private fun mapCategoriesContainer(
        withDiscoverBlock: Observable<DiscoverCategoriesContainer>,
        container: DiscoverCategoriesContainer
    ) = withDiscoverBlock.map(CategoriesMerger(container))

    private fun buildCategoryObservable(
        dataFromCache: DiscoverCategory?,
        container: DiscoverCategoriesContainer
    ): Observable<Pair<DiscoverCategoriesContainer, Any?>> {
        if (dataFromCache == null) {
            return Observable.just(container to null)
        }
        val categoryId: DiscoverId =
            createDiscoverId(dataFromCache, container.position)
        return when (dataFromCache.type) {
            DiscoverCategoryType.DISCOVER_FULL -> {
                Observable.zip(
                    Observable.just(container),
                    getEntriesCache(categoryId),
                    CategoriesNewsPairer
                )
            }
            DiscoverCategoryType.DISCOVER -> {
                Observable.zip(
                    Observable.just(container),
                    getDiscoverCache(categoryId),
                    CategoriesItemsPairer
                )
            }
            else -> {
                Observable.just(container to null)
            }
        }
    }

    /**
     * Identifies one tab's stored content and keys the in-flight maps. As a data class, equality
     * covers all five fields, so a different title gives a different map key although toCacheKey
     * ignores the title.
     */
    data class DiscoverId(
        val customId: String?,
        // Позиция категории, используется для ключа кеша
        val cacheIndex: Int,
        val categoryType: DiscoverCategoryType,
        val title: String?,
        // Ключи кеша сохраняются как временные
        val temporary: Boolean = false
    ) : Serializer.StreamParcelable {

        /**
         * Builds a non-temporary id from a category and its position.
         */
        constructor(category: DiscoverCategory, position: Int) : this(category.id, position, category.type, category.title)

        val position: Int
            get() = cacheIndex
        val infoKey: String
            get() = toCacheKey("info")
        val contentKey: String
            get() = toCacheKey("items")

        /**
         * Builds a JSON string from the fixed key, the section and the type key, then adds one
         * more field. A temporary id adds its custom id, and a non-temporary id with a custom id
         * adds its index. A non-temporary id without a custom id adds neither, so all such ids of
         * one type share a key.
         */
        fun toCacheKey(section: String): String {
            return JSONObject()
                .apply {
                    put("key", "discover_cache")
                    put("section", section)
                    put("type", categoryType.toKey())
                    if (temporary) {
                        put("custom_id", customId)
                    } else if (hasCustomId) {
                        put("index", cacheIndex)
                    }
                }
                .toString()
        }

        val hasCustomId: Boolean get() = customId != null

        /**
         * The write order must match createFromSerializer exactly; the type is written as its key
         * string.
         */
        override fun serializeTo(s: Serializer) = with(s) {
            writeString(customId)
            writeInt(cacheIndex)
            writeString(categoryType.toKey())
            writeString(title)
            writeBoolean(temporary)
        }

        companion object CREATOR : Serializer.Creator<DiscoverId> {

            override fun createFromSerializer(s: Serializer): DiscoverId? = with(s) {
                val customId = readString()
                val cacheIndex = readInt()
                // If fromKey returns null for the stored key, the !! assertion throws.
                val categoryType = DiscoverCategoryType.fromKey(readString())!!
                val title = readString()
                val temporary = readBoolean()
                DiscoverId(customId, cacheIndex, categoryType, title, temporary)
            }

            override fun newArray(size: Int): Array<DiscoverId?> {
                return arrayOfNulls(size)
            }

            val EMPTY = DiscoverId(
                null,
                -1,
                DiscoverCategoryType.DISCOVER,
                null
            )
        }
    }

    /**
     * For a DISCOVER category with items, prefetches images for at most four items whose computed
     * size has a URL; items without a URL do not count. Example: URLs at indexes 0, 2, 3, 4 and 5
     * prefetch 0, 2, 3 and 4, then the labelled return leaves the loop. The category is returned
     * unchanged.
     */
    private fun prepareCategory(category: DiscoverCategory?): DiscoverCategory? {
        if (category == null) return category
        if (category.type == DiscoverCategoryType.DISCOVER) {
            category.itemsContainer?.let {
                var loadCounter = 4
                kotlin.run loop@{
                    it.items.forEach { item ->
                        val metrics = Resources.getSystem().displayMetrics
                        val dimensions =
                            DiscoverLayoutParams.computeImageSize(metrics, item)

                        if (dimensions?.url != null) {
                            VKImageLoader.prefetch(Uri.parse(dimensions.url))

                            if (--loadCounter <= 0) {
                                return@loop
                            }
                        }
                    }
                }
            }
        } else if (category.type == DiscoverCategoryType.DISCOVER_FULL) {
            category.entriesContainer
        }
        return category
    }

    /**
     * Only the keys are serialized, so an instance created by CREATOR starts with a clear dirty
     * flag.
     */
    class TemporaryCache(
        private val keys: HashSet<String> = HashSet()
    ) : Serializer.StreamParcelableAdapter() {

        override fun serializeTo(s: Serializer) {
            s.writeStringList(keys.toList())
        }

        fun clear() {
            keys.clear()
        }

        fun addKey(key: String): Boolean {
            return keys.add(key)
        }

        private val dirty = AtomicBoolean(false)

        fun markDirty() = dirty.set(true)

        fun toArray(): Array<String> = keys.toTypedArray()

        /**
         * Removes every known key from SerializerCache but leaves the in-memory set as it is;
         * errors are only logged.
         */
        fun release(): Disposable {
            return Observable.just(this)
                    .map { cache -> SerializerCache.remove(*cache.toArray()) }
                    .subscribe({}, { L.e(it) })
        }

        fun subscribeKeys(): Disposable {
            return keysObservable()
                .subscribe(
                    Consumer { keys.addAll(it.keys) },
                    TemporaryCacheErrorLogger
                )
        }

        /**
         * compareAndSet clears the flag in the same atomic step, so each markDirty yields true to
         * at most one caller.
         */
        fun consumeDirty(): Boolean = dirty.compareAndSet(true, false)

        companion object CREATOR : Serializer.Creator<TemporaryCache> {

            // A missing list gives an empty set, and null entries are dropped.
            override fun createFromSerializer(s: Serializer): TemporaryCache {
                val keys = s.readStringList()
                return TemporaryCache(keys?.filterNotNull()?.toHashSet() ?: hashSetOf())
            }

            override fun newArray(size: Int): Array<TemporaryCache?> {
                return arrayOfNulls(size)
            }

            // Works on the stored key list, not the in-memory one: TemporaryCacheSaver deletes
            // each stored key and saves an empty list.
            fun clearKeys() {
                keysObservable().map(TemporaryCacheSaver).subscribeWithLogging()
            }

            private fun keysObservable(): Observable<TemporaryCache> {
                return SerializerCache.loadItem("discover_temp_keys")
            }
        }
    }

    /** Cached items when they are fresh and belong to this id, else a load. */
    private class ItemsContainerLoader(private val id: DiscoverId, private val intent: DiscoverIntent) :
        Function<List<DiscoverItemsContainer>, ObservableSource<DiscoverItemsContainer>> {
        override fun apply(list: List<DiscoverItemsContainer>): ObservableSource<DiscoverItemsContainer> {
            val container = list.firstOrNull()
            // The !! holds because isItemsCacheValid rejects null. A miss joins any pending
            // request for the id.
            return if (isItemsCacheValid(container) && isSameItems(container, id)) {
                Observable.just(container!!)
            } else {
                getItemsCached(id, true, intent)
            }
        }
    }

    private class NewsEntriesContainerLoader(private val id: DiscoverId) :
        Function<List<NewsEntriesContainer>, ObservableSource<NewsEntriesContainer>> {
        /**
         * Fresh matching entries are reused; otherwise a new fetch starts, and nothing is shared
         * between callers.
         */
        override fun apply(list: List<NewsEntriesContainer>): ObservableSource<NewsEntriesContainer> {
            val container = list.firstOrNull()
            return if (isEntriesCacheValid(container) && isSameEntries(container, id)) {
                Observable.just(container!!)
            } else {
                fetchEntries(id, null)
            }
        }
    }

    /** A finished request leaves the in-flight table, so the next call asks again. */
    private class DiscoverIdRemover(private val id: DiscoverId) : Consumer<DiscoverItemsContainer> {
        override fun accept(t: DiscoverItemsContainer) {
            synchronized(DiscoverDataProvider) { itemsCache.remove(id) }
        }
    }

    private class DiscoverIdErrorRemover(private val id: DiscoverId) : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            synchronized(DiscoverDataProvider) { itemsCache.remove(id) }
        }
    }

    /**
     * After the value arrives, the next requestCategories call starts a new request even when it
     * asks for the shared one.
     */
    private object CategoriesCacheClearer : Consumer<DiscoverCategoriesContainer> {
        override fun accept(t: DiscoverCategoriesContainer) {
            categoriesCache = null
        }
    }

    private object ErrorCacheClearer : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            categoriesCache = null
        }
    }

    /** Cached categories when fresh; else loaded (then stored) with the cached content of changed tabs dropped. */
    private class CategoriesContainerLoader(private val intent: DiscoverIntent) :
        Function<DiscoverCategoriesContainer, ObservableSource<DiscoverCategoriesContainer>> {
        /**
         * requestCategories is called with useCache, so a pending categories request is joined.
         * The loaded list is marked as not preloaded before the merge.
         */
        override fun apply(cached: DiscoverCategoriesContainer): ObservableSource<DiscoverCategoriesContainer> {
            return if (isCategoriesCacheValid(cached)) {
                Observable.just(cached)
            } else {
                mapCategoriesContainer(markCategoriesCache(requestCategories(true, intent), false), cached)
                    .doOnNext { storeCategories(it) }
            }
        }
    }

    /** The prefetch: loads categories only when the cached ones are stale, marked as preloaded. */
    private object CategoryLoader : Function<DiscoverCategoriesContainer, ObservableSource<DiscoverCategoriesContainer>> {
        /**
         * Differs from CategoriesContainerLoader only in the PRELOAD intent and the preload mark,
         * so the stored result is later judged by the hard timeout.
         */
        override fun apply(cached: DiscoverCategoriesContainer): ObservableSource<DiscoverCategoriesContainer> {
            return if (isCategoriesCacheValid(cached)) {
                Observable.just(cached)
            } else {
                mapCategoriesContainer(markCategoriesCache(requestCategories(true, DiscoverIntent.PRELOAD), true), cached)
                    .doOnNext { storeCategories(it) }
            }
        }
    }

    /**
     * Pairs the list with its selected category after prepareCategory; a position out of range
     * gives null.
     */
    private object CategoryPairMapper : Function<DiscoverCategoriesContainer, Pair<DiscoverCategoriesContainer, DiscoverCategory?>> {
        override fun apply(container: DiscoverCategoriesContainer): Pair<DiscoverCategoriesContainer, DiscoverCategory?> {
            return container to prepareCategory(container.categories.getOrNull(container.position))
        }
    }

    /** Drops the cached lists of every position whose category changed in the loaded list. */
    private class CategoriesMerger(private val cached: DiscoverCategoriesContainer) :
        Function<DiscoverCategoriesContainer, DiscoverCategoriesContainer> {
        override fun apply(loaded: DiscoverCategoriesContainer): DiscoverCategoriesContainer {
            // Only the cached list's positions are checked; a position missing from the loaded
            // list counts as changed. Example: cached [A, B] and loaded [A] clears B's keys at
            // index 1.
            cached.categories.forEachIndexed { index, category ->
                if (!isSameCategory(category, loaded.categories.getOrNull(index))) {
                    clearCacheKeys(createDiscoverId(category, index))
                }
            }
            return loaded
        }
    }

    /** Categories read from the cache stay as stored. */
    private object CategoriesMarker : Function<DiscoverCategoriesContainer, DiscoverCategoriesContainer> {
        override fun apply(container: DiscoverCategoriesContainer): DiscoverCategoriesContainer = container
    }

    /** The categories container's hasMore flag tells a preloaded list, judged by the hard timeout. */
    private class PreloadConsumer(private val isPreload: Boolean) : Consumer<DiscoverCategoriesContainer> {
        override fun accept(container: DiscoverCategoriesContainer) {
            container.hasMore = isPreload
        }
    }

    /**
     * Like readItems, builds a container only from exactly one stored info.
     */
    private object ItemsContainerZipper :
        BiFunction<List<DiscoverItemsContainer.Info>, List<DiscoverItem>, List<DiscoverItemsContainer>> {
        override fun apply(infos: List<DiscoverItemsContainer.Info>, items: List<DiscoverItem>): List<DiscoverItemsContainer> {
            return if (infos.size == 1) listOf(DiscoverItemsContainer(ensureMutableList(items), infos[0])) else emptyList()
        }
    }

    private object NewsEntriesZipper :
        BiFunction<List<NewsEntriesContainer.Info>, List<NewsEntry>, List<NewsEntriesContainer>> {
        override fun apply(infos: List<NewsEntriesContainer.Info>, items: List<NewsEntry>): List<NewsEntriesContainer> {
            return if (infos.size == 1) listOf(NewsEntriesContainer(ensureMutableList(items), infos[0])) else emptyList()
        }
    }

    private object CategoriesNewsPairer :
        BiFunction<DiscoverCategoriesContainer, List<NewsEntriesContainer>, Pair<DiscoverCategoriesContainer, Any?>> {
        override fun apply(container: DiscoverCategoriesContainer, list: List<NewsEntriesContainer>) =
            Pair<DiscoverCategoriesContainer, Any?>(container, list.firstOrNull())
    }

    private object CategoriesItemsPairer :
        BiFunction<DiscoverCategoriesContainer, List<DiscoverItemsContainer>, Pair<DiscoverCategoriesContainer, Any?>> {
        override fun apply(container: DiscoverCategoriesContainer, list: List<DiscoverItemsContainer>) =
            Pair<DiscoverCategoriesContainer, Any?>(container, list.firstOrNull())
    }

    private object TemporaryCacheErrorLogger : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            L.e(t)
        }
    }

    /** Removes the stored temporary keys and saves the emptied list. */
    private object TemporaryCacheSaver : Function<TemporaryCache, Unit> {
        override fun apply(cache: TemporaryCache) {
            SerializerCache.remove(*cache.toArray())
            SerializerCache.putList("discover_temp_keys", listOf(TemporaryCache()))
        }
    }
}
