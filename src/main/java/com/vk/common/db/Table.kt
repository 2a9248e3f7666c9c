package com.vk.common.db

/**
 * Builds a CREATE TABLE statement column by column; autoIncrement and notNull apply to the column
 * added last.
 */
class Table(private val name: String) {
    private val columns = ArrayList<String>()

    private fun column(name: String, type: String) = apply { columns.add("$name $type") }

    /**
     * Appends to the column added last; called before any column, index -1 throws.
     */
    private fun last(suffix: String) = apply { columns[columns.size - 1] += suffix }

    fun primaryKey(name: String) = column(name, "INTEGER PRIMARY KEY")

    fun autoIncrement() = last(" AUTOINCREMENT")

    fun notNull() = last(" NOT NULL")

    fun text(name: String) = column(name, "TEXT")

    fun blob(name: String) = column(name, "BLOB")

    /**
     * Example: Table("t").primaryKey("_id").autoIncrement().text("v") gives CREATE TABLE IF NOT
     * EXISTS t (_id INTEGER PRIMARY KEY AUTOINCREMENT, v TEXT).
     */
    fun build() = "CREATE TABLE IF NOT EXISTS $name (${columns.joinToString(", ")})"

    companion object {
        fun drop(name: String) = "DROP TABLE IF EXISTS $name"
    }
}
