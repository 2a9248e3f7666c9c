/*
 * Defines the fields that all catalog blocks share, how those fields are laid out in a stream, and
 * static helpers for equality, hashing and deep list copying. The subclasses call the Serializer
 * constructor before reading their own fields and call super.serializeTo before writing theirs, so
 * the base fields sit at the head of the stream. sortOrder is left out of both isEqual and hash.
 */
package com.vk.catalog2.core.blocks

import androidx.annotation.CallSuper
import com.vk.catalog2.core.api.dto.CatalogDataType
import com.vk.catalog2.core.api.dto.CatalogViewType
import com.vk.core.extensions.toStringList
import com.vk.core.serialize.Serializer
import java.util.ArrayList
import java.util.Objects
import java.util.concurrent.atomic.AtomicLong

/**
 * Базовый класс блока данных каталога
 */
public abstract class UIBlock(
    blockId: String?,
    val viewType: CatalogViewType,
    val dataType: CatalogDataType,
    ref: String?,
    val ownerId: Int,
    reactOnEvents: List<String>?,
    var sortOrder: Long = idCounter.getAndIncrement(),
    val isEditable: Boolean
) : Serializer.StreamParcelableAdapter() {
    /**
     * Null block ids, refs and event lists become empty values, so readers of these fields never
     * see null.
     */
    val blockId: String = blockId.orEmpty()
    var ref: String = ref.orEmpty()
    val reactOnEvents: List<String> = reactOnEvents.orEmpty()

    /** For callers that leave sortOrder to the counter (Java ones cannot skip a middle argument). */
    constructor(
        blockId: String?, viewType: CatalogViewType, dataType: CatalogDataType, ref: String?, ownerId: Int,
        reactOnEvents: List<String>?, isEditable: Boolean
    ) : this(blockId, viewType, dataType, ref, ownerId, reactOnEvents, idCounter.getAndIncrement(), isEditable)

    /**
     * Reads the fields in exactly the order serializeTo writes them; changing either order on its
     * own misreads every later field, including the subclass fields.
     */
    public constructor(
        serializer: Serializer
    ) : this(
        serializer.readString(),
        CatalogViewType.fromId(serializer.readString()),
        CatalogDataType.fromServerKey(serializer.readString()),
        serializer.readString().orEmpty(),
        serializer.readInt(),
        serializer.toStringList(),
        serializer.readLong(),
        serializer.readBoolean()
    )

    abstract val key: String

    abstract override fun toString(): String

    /**
     * Сериализует объект соглансо интерфейсу [StreamParcelable]. Чтобы десеирализовать - используй конструктор который есть
     * у такого же класса
     */
    @CallSuper
    override fun serializeTo(serializer: Serializer) {
        with(serializer) {
            writeString(blockId)
            writeString(viewType.id)
            writeString(dataType.id)
            writeString(ref)
            writeInt(ownerId)
            writeStringList(reactOnEvents)
            writeLong(sortOrder)
            writeBoolean(isEditable)
        }
    }

    /**
     * Возвращает копию блока
     */
    abstract fun copy(): UIBlock

    public companion object {

        /**
         * Shared across all blocks: each block built without an explicit sortOrder takes the next
         * value, so blocks created one after another get increasing orders, and subclass copy()
         * calls receive a fresh value rather than the original's.
         */
        private val idCounter: AtomicLong = AtomicLong()

        @JvmStatic
        public fun hash(block: UIBlock): Int {
            return Objects.hash(
                block.blockId,
                block.dataType,
                block.viewType,
                block.ref,
                block.ownerId,
                block.reactOnEvents,
                block.isEditable
            )
        }

        /**
         * Поглубокое копирование всех блоков в списке
         */
        public fun <T : UIBlock> copyAll(list: ArrayList<T>): ArrayList<T> {
            // Each element is replaced by its own copy(), so the returned list shares no blocks
            // with the input; an empty input yields a new empty list.
            val result = ArrayList<T>()
            for (item in list) {
                @Suppress("UNCHECKED_CAST")
                result.add(item.copy() as T)
            }

            return result
        }

        @JvmStatic
        fun isEqual(a: UIBlock, b: UIBlock): Boolean {
            return a.blockId == b.blockId
                    && a.viewType == b.viewType
                    && a.dataType == b.dataType
                    && a.ref == b.ref
                    && a.ownerId == b.ownerId
                    && a.reactOnEvents == b.reactOnEvents
                    && a.isEditable == b.isEditable
        }
    }
}
