package com.vk.common.db

/** Builds the SQL that creates a table, column by column; flags apply to the last column added. */
class Table(private val name: String) {

    private val columns = ArrayList<StringBuilder>()

    private fun column(column: String, type: String): Table {
        columns.add(StringBuilder("$column $type"))
        return this
    }

    fun primaryKey(column: String): Table = column(column, "INTEGER PRIMARY KEY")

    fun autoIncrement(): Table = flag("AUTOINCREMENT")

    fun notNull(): Table = flag("NOT NULL")

    fun text(column: String): Table = column(column, "TEXT")

    fun blob(column: String): Table = column(column, "BLOB")

    private fun flag(flag: String): Table {
        columns.last().append(' ').append(flag)
        return this
    }

    fun build(): String = columns.joinToString(", ", "CREATE TABLE IF NOT EXISTS $name (", ")")

    companion object {
        fun drop(name: String): String = "DROP TABLE IF EXISTS $name"
    }
}
