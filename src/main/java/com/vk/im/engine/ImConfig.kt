package com.vk.im.engine

import android.content.Context
import com.vk.api.internal.ApiManager
import com.vk.im.engine.external.DialogThemesProvider
import com.vk.im.engine.external.FileConverter
import com.vk.im.engine.external.ImJobManagerFactory
import com.vk.im.engine.external.ImJobNotificationFactory
import com.vk.im.engine.external.StickersAnimationLoader
import com.vk.im.engine.external.StoryConverter
import com.vk.im.engine.external.TmpFileCache
import com.vk.im.engine.external.WebUrlCacheController
import com.vk.im.engine.models.ImExperiments
import com.vk.im.engine.models.credentials.UserCredentials
import com.vk.im.engine.reporters.ImReporters
import com.vk.im.engine.utils.collection.IntCollection
import com.vk.im.engine.utils.collection.intListOf
import com.vk.im.log.LogLevel
import com.vk.metrics.eventtracking.Tracker
import java.util.concurrent.TimeUnit
import kotlin.math.roundToInt

/**
 * Engine-wide settings with defaults for everything except the environment hooks. As a data class,
 * equals and copy include the lambda providers, and lambdas compare by reference. Two configs
 * built with separate but identical lambdas are therefore not equal.
 */
data class ImConfig(

    val context: Context,
    val vkMe: Boolean,

    private val accessTokenProvider: () -> String,
    private val dbPathProvider: () -> String,
    val apiManagerProvider: () -> ApiManager,

    /**
     * Фабрика джоб
     */
    val jobManagerFactory: ImJobManagerFactory,
    val jobNotificationFactory: ImJobNotificationFactory,

    val tmpFileCache: TmpFileCache,

    val tracker: Tracker,

    val experiments: ImExperiments,

    val stickersAnimationLoader: StickersAnimationLoader,

    /**
     * Провайдер кредов юзера
     */
    private val userCredentialsProvider: UserCredentialsProvider,

    /**
     * Провайдеры ресурсов кастомизации тем в диалоге.
     */
    val dialogThemesProviders: () -> List<DialogThemesProvider>,



    /**
     * Имя sqlite-файла
     */
    val storageSqliteFileName: String = "vkim.sqlite",

    /**
     * Максимальное время жизни кешированного файла
     * По истечении этого времени файл будет удален.
     */
    val fileCacheTtlMs: Long = TimeUnit.HOURS.toMillis(12),

    /**
     * Макс размер в кбайтах, до которого может уменьшаться картинка при upload
     */
    val maxSizeKb: Int = 1000,

    /** Максимальное время жизни эфимерных событий */
    val ephemeralTtlMs: Long = TimeUnit.MINUTES.toMillis(10),

    /**
     * Максимальное количество запрашиваемых за раз сообщений
     */
    val maxMessagesPerRequest: Int = 30,

    /**
     * Максимальное количество запрашиваемых за раз диалогов для разбора в memory-cache для расширений
     */
    val maxDialogsPerRequest: Int = 10,

    /**
     * Макс период между двумя последовательными выкачиваниями списка чатов
     */
    val dialogSyncIntervalMs: Long = TimeUnit.HOURS.toMillis(2),

    /**
     * Максимальное количество команд в одном go запросе
     */
    val maxCmdsPerBatch: Int = 20,

    /** Период между отчётами об аналитике */
    val reportIntervalMs: Long = TimeUnit.MINUTES.toMillis(10),

    /**
     * Интервал задержки в мс, после сброса кэша из памяти в БД.
     */
    val flushIntervalMs: Long = TimeUnit.MILLISECONDS.toMillis(750),

    /** Максимальное количество записей в лог, после которых сбрасываем на диск */
    val maxLogEntries: Int = 10,

    /** @param useWarmupQueue Использовать кеш DialogActions */
    val useWarmupQueue: Boolean = true,

    /** Минимальный интервал между синхронизациями аккаунта с сервером. */
    val accountSyncIntervalMs: Long = TimeUnit.DAYS.toMillis(1),

    val whitelistedUrls: Set<String> = setOf(
        "vk.me/join",
        "vk.com/settings?act=transfers",
        "vk.com/story",
        "vk.com/settings?act=request_history",
        "vk.com/narrative"
    ),

    /** @param batchSize Макс размер объема текста для миниатюр */
    val batchSize: Int = 4000,

    /**
     * @param maxRetries Кол-во повторных попыток для получения содержимого файла
     * на стороне сервера, до отказа от попыток (только для [FileAttach])
     */
    val maxRetries: Int = 10,

    /** Максимальное количество параллельно запущенных [VideoAttachUploadJob]  */
    val maxParallelJobs: Int = 99,

    /**
     * Время в милисекундах, за которое кэш [com.vk.im.engine.models.stickers.StickersAnimations]
     * считается актуальным.
     */
    val cacheLifetimeMs: Long = TimeUnit.HOURS.toMillis(24),

    /** Вк айди юзера саппорта */
    val supportUserIds: IntCollection = intListOf(333),

    /** @param pollIntervalMs - период между считываниями из LongPoll-а */
    val pollIntervalMs: Long = TimeUnit.MINUTES.toMillis(5),

    /** @param storageCleanupIntervalMs - период при котором происходит чистка диалогов  */
    val storageCleanupIntervalMs: Long = TimeUnit.HOURS.toMillis(2),

    /** @param syncTimeoutMs - период, раз в который нужно синхронизировать стор */
    val syncTimeoutMs: Long = TimeUnit.HOURS.toMillis(1),

    /** @param typingDelayMs - максимальное время, в течении которого можно показывать набор текста */
    val typingDelayMs: Long = TimeUnit.SECONDS.toMillis(10),

    /** Время жизни аттача по которому их следует удалить*/
    val attachmentLifetimeMs: Long = TimeUnit.DAYS.toMillis(1),

    /** Интервал между обновлением сессии из Longpoll-а */
    val sessionRefreshIntervalMs: Long = TimeUnit.SECONDS.toMillis(30),

    /** Время после которого кеш в памяти диалогов считается устаревшим. Доступные на момент получения события */
    val dialogCacheTtlMs: Long = TimeUnit.MINUTES.toMillis(15),

    /** Интервал между отправкой событий о наборе сообщения.  */
    val msgCacheTtlMs: Long = TimeUnit.SECONDS.toMillis(10),

    /** Время waitTime в запросах к longpoll в мс */
    val longPollTimeoutMs: Long = TimeUnit.MINUTES.toMillis(2),

    /** Максимальное кол-во диалогов для кэша в StorageManager */
    private val maxCacheSizeProvider: () -> Int = { 3 },

    /** время задержки перед перепосылкой не задавленного таймаутом blocking cmd если старого результата все же не пришло */
    val retryDelayMs: Long = TimeUnit.DAYS.toMillis(1),

    /** таймат ожидания результата в блокирующих командах */
    val blockingCmdTimeoutMs: Long = TimeUnit.MILLISECONDS.toMillis(160),

    /** функция, которая поволяет трансформировать url для attachment и link до получения файла в rx-chain */
    val fileConverter: () -> FileConverter = { FileConverter.DEFAULT },

    /** второй конвертер файлов */
    val secondaryFileConverter: () -> FileConverter = { FileConverter.DEFAULT },

    /** функция, которая поволяет трансформировать url для attachment и link до получения файла в rx-chain */
    val storyConverter: () -> StoryConverter = { StoryConverter.DEFAULT },

    /** прогрев url cache */
    val webUrlCacheController: WebUrlCacheController = WebUrlCacheController(),

    /** Прогреть кеш диалогов при холодном старте записью в бд */
    val warmUpCache: Boolean = true,

    /** Включение/выключение показа спейсов на холодном старте */
    private val applySpacesOnColdStartProvider: () -> Boolean,

    val simulateDelaysForCmds: () -> Boolean = { false },

    /** Разрешение синхронизировать аккаунт при фоновых ресинках. */
    val allowSyncAccountOnBgSync: Boolean = false,

    /** Репортёры текущего состояния клиента.*/
    val reporters: ImReporters,

    val logLevel: LogLevel = LogLevel.VERBOSE,

    /** Сколько позволяет одновременно загружать контента в паралели. */
    val maxPendingUploads: Int = 5,

    /** Паттен, по которому проверяем блокировку ссылки. */
    val linkBlockPatternProvider: () -> Regex = {
        Regex(
            pattern = "^(http)",
            options = setOf(
                RegexOption.IGNORE_CASE,
                RegexOption.MULTILINE,
                RegexOption.DOT_MATCHES_ALL
            )
        )
    },

    /** Паттены для медия-ссылок, которые нужно отображать как медиа-аттач. */
    val mediaUrlPatternsProvider: () -> List<Regex> = {
        listOf(
            Regex(
                pattern = "(www\\.)?(youtube\\.com|vimeo\\.com)\\/(watch\\?v=)?([\\w\\-]{10,11})[\\S]*",
                options = setOf(
                    RegexOption.IGNORE_CASE,
                    RegexOption.MULTILINE,
                    RegexOption.DOT_MATCHES_ALL
                )
            ),
            Regex(
                pattern = "^(?:(?:https?|ftp):\\/\\/)?(?:www(?:\\.stage)?\\.)?(?:vk\\.(?:com|me)|vk\\.(?:[\\d\\.]+\\d|\\w+))\\/(?:id([\\d]+)$|(?!(?:video|album|public|event|wall|feed|groups|apps|widget|settings|feedback|support|audio|im|security)(?:$|\\?|&|\\/)))([\\da-zA-Z\\.\\_]+)(?:\\/)?(?:\\?.*)?$",
                options = setOf(
                    RegexOption.IGNORE_CASE,
                    RegexOption.MULTILINE,
                    RegexOption.DOT_MATCHES_ALL
                )
            ),
            Regex(
                pattern = "^(?:(?:https?|ftp)[:]\\/\\/)?(?:m(?:\\.stage)?\\.)?(?:vk\\.com\\/(?:photo|video)-?[\\d]+_[\\d]+\\??.*)$",
                options = setOf(
                    RegexOption.IGNORE_CASE,
                    RegexOption.MULTILINE,
                    RegexOption.DOT_MATCHES_ALL
                )
            ),
            Regex(
                pattern = "^(?:(?:https?|ftp)[:]\\/\\/)?(?:vk\\.com\\/.*(z=(?:video|photo)-?[\\d]+_[\\d]+))\\??.*$",
                options = setOf(
                    RegexOption.IGNORE_CASE,
                    RegexOption.MULTILINE,
                    RegexOption.DOT_MATCHES_ALL
                )
            ),
            Regex(
                pattern = "^(?:(?:https?|ftp):\\/\\/)?(?:vk\\.(?:com|me)|vk\\.(?:[\\d\\.]+\\d|\\w+))\\/(?:(?:narrative|story)_owner_id=([0-9\\-]+).*)$",
                options = setOf(
                    RegexOption.IGNORE_CASE,
                    RegexOption.MULTILINE,
                    RegexOption.DOT_MATCHES_ALL
                )
            )
        )
    },

    /**
     * Настройка распределения джоб по отдельным ядрам.
     *
     * - Если задано значение менее 3: джобы отправки выполняются как обычно (последоавтельно);
     * - Если работаем на устройстве с 2мя ядрами, то все отправки будут бежать на втором ядре;
     * - Если на девайсе более 2 ядер, то минимум 2 ядра выделяются под отправку.
     */
    val maxConcurrentJobs: Int = 6,

    /** Паттерны расширений для изображений. */
    val imageExtensions: List<String> = listOf("jpg", "png", "gif", "heic", "heif", "webp"),

    /** Список запрещенных расширений для документов.
     * Пользователь не сможет отправить файл из списка в виде документа. */
    val blockedExtensions: List<String> = listOf(
        "a6p", "ac", "acr", "action", "air", "app", "apk", "awk", "bak", "bat",
        "cgi", "cmd", "com", "csh", "dek", "dld", "ds", "ebm", "esh", "exe", "ezs",
        "fky", "frs", "fxp", "gadget", "hms", "hta", "icd", "inx", "ipf", "isu",
        "jar", "js", "jse", "jsx", "kix", "mcr", "mem", "mp3", "mpx", "ms",
        "msi", "mst", "obs", "paf", "pex", "pif", "prc", "prg", "pvd", "pwc",
        "pyo", "qpx", "rbx", "reg", "rgs", "rox", "rpj", "scar", "scr", "script",
        "sct", "shb", "shs", "spr", "tlb", "tms", "u3p", "udf", "vb", "vbe",
        "vbs", "vbscript", "wcm", "wpk", "ws", "wsf", "xqt"),

    /** Условие, если местный id больше, то хранилище будет очищено. */
    val forceClearStorageWhenLocalIdGreaterThan: Int = (16_777_216 * 0.8).roundToInt(),

    /** Сколько недавних диалогов хранить */
    val recentLimit: Int = 20,

    /** Время, после которого контакт считается устаревшим */
    val contactsTtl: Long = TimeUnit.DAYS.toMillis(1),

    /** Время, после которого сообщество считается устаревшим */
    val groupsExpiryMillis: Long = TimeUnit.HOURS.toMillis(6),

    /** Окно, в котором неотправленное сообщение считается недавним */
    val recentFailedTimeout: Long = TimeUnit.DAYS.toMillis(1),

    /** Сколько последних сообщений диалога проверять на неотправленные */
    val recentFailedLimit: Int = 50

) {
    // These checks run for every construction, including each copy made by withCredentials. An
    // out-of-range value fails there with IllegalArgumentException.
    init {
        // A negative threshold would be below every local id, so it is rejected.
        require(forceClearStorageWhenLocalIdGreaterThan >= 0) {
            "forceClearStorageWhenLocalIdGreaterThan must be >= 0. Given: $forceClearStorageWhenLocalIdGreaterThan"
        }
        // The upper bound matches the 16_777_216 base of the default. The default is 16_777_216 *
        // 0.8 = 13_421_772.8, which rounds to 13_421_773, so it passes both checks.
        require(forceClearStorageWhenLocalIdGreaterThan <= 16777216) {
            "forceClearStorageWhenLocalIdGreaterThan must be <= 16777216. Given: $forceClearStorageWhenLocalIdGreaterThan"
        }
    }

    // Returns a new config that keeps every other field, sharing the same provider lambdas, but
    // always answers userCredentials with the given value. It no longer consults the original
    // provider, and the receiver is left unchanged.
    fun withCredentials(credentials: UserCredentials) =
        copy(userCredentialsProvider = UserCredentialsProvider.Fixed(credentials))

    // Calls the provider on every read and does not cache the result. Callers that need one
    // ApiManager for a whole operation should read it once and keep it.
    val apiManager: ApiManager
        get() = apiManagerProvider()

    // Evaluated on each access, so the answer can change while the engine runs. It is not fixed at
    // construction.
    val applySpacesOnColdStart: Boolean
        get() = applySpacesOnColdStartProvider()

    // The token is fetched from the provider each time it is read. A token refreshed elsewhere is
    // seen on the next read, without rebuilding the config.
    val accessToken: String
        get() = accessTokenProvider()

    // Recomputed on every access. Two reads may differ if the provider's result changes.
    val databasePath: String
        get() = dbPathProvider()

    // Delegates to the provider on every read. After withCredentials this always yields the fixed
    // credentials.
    val userCredentials: UserCredentials
        get() = userCredentialsProvider.get()

    // Read through the provider on each access, so the cache limit can be adjusted at runtime. The
    // default provider always returns 3.
    val maxCacheSize: Int
        get() = maxCacheSizeProvider()

    // Replaces the generated data-class toString, which would list every constructor property.
    // This version prints only the fields named below.
    override fun toString(): String {
        // The provider lambdas here print as function objects, not as their current values. The
        // output leaves out the access token, credentials, database path and providers, and it
        // ends with ", )".
        return "ImConfig(" +
                "vkMe=$vkMe, " +
                "storageSqliteFileName='$storageSqliteFileName', " +
                "blockingCmdTimeout=$blockingCmdTimeoutMs, " +
                "applySpacesOnColdStartProvider=$applySpacesOnColdStartProvider, " +
                "simulateDelaysForCmds=$simulateDelaysForCmds, " +
                "allowSyncAccountOnBgSync=$allowSyncAccountOnBgSync, " +
                "logLevel=$logLevel, " +
                ")"
    }

}
