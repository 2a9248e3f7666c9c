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
    val blockId: String,
    val viewType: CatalogViewType,
    val dataType: CatalogDataType,
    var title: String,
    val size: Int,
    val tags: List<String>,
    var sortOrder: Long = idCounter.getAndIncrement(),
    val hidden: Boolean
) : Serializer.StreamParcelableAdapter() {

    /**
     * Reads fields in the same order serializeTo writes them; subclasses then read their own
     * fields after this. A null blockId throws, and a null title becomes an empty string.
     */
    public constructor(
        serializer: Serializer
    ) : this(
        serializer.readString()!!,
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
            writeString(title)
            writeInt(size)
            writeStringList(tags)
            // sortOrder is written so a restored block keeps its place instead of drawing a new
            // counter value.
            writeLong(sortOrder)
            writeBoolean(hidden)
        }
    }

    /**
     * Возвращает копию блока
     */
    abstract fun copy(): UIBlock

    public companion object {

        /**
         * Shared by all blocks, so each block built without an explicit sortOrder gets a distinct,
         * increasing value.
         */
        private val idCounter: AtomicLong = AtomicLong()

        /**
         * Leaves sortOrder out, like isEqual, so two blocks that differ only in order hash the
         * same; keep both in step.
         */
        public fun hash(block: UIBlock): Int {
            return Objects.hash(
                block.blockId,
                block.dataType,
                block.viewType,
                block.title,
                block.size,
                block.tags,
                block.hidden
            )
        }

        /**
         * Поглубокое копирование всех блоков в списке
         */
        public fun <T : UIBlock> copyAll(list: ArrayList<T>): ArrayList<T> {
            // Always returns a new list, empty for an empty input; cast is unchecked because copy
            // is declared to return UIBlock.
            val result = ArrayList<T>()
            for (item in list) {
                @Suppress("UNCHECKED_CAST")
                result.add(item.copy() as T)
            }

            return result
        }

        /**
         * sortOrder is deliberately not compared, matching hash.
         */
        fun isEqual(a: UIBlock, b: UIBlock): Boolean {
            return a.blockId == b.blockId
                    && a.viewType == b.viewType
                    && a.dataType == b.dataType
                    && a.title == b.title
                    && a.size == b.size
                    && a.tags == b.tags
                    && a.hidden == b.hidden
        }
    }
}
