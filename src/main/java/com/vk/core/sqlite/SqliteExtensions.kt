/*
 * Typed reads from an Android Cursor, either by column index or by column name, plus single-value
 * reads from the first row and helpers that list and drop the tables of a SQLiteDatabase.
 * Name-based readers look the column up with getColumnIndexOrThrow, so an unknown column throws
 * instead of returning a default. The getFirst* readers own the cursor and close it in a finally
 * block, so the caller must not use it afterwards. dropAll, dropAllTables and tableNames build on
 * one another, and the dropping runs inside runInTransaction.
 */
package com.vk.core.sqlite

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

/** Returns the row count and closes the cursor. */
fun Cursor.countAndClose(): Int {
	val count = count
	close()
	return count
}

/**
 * Gives null for SQL NULL, so callers can tell an absent blob from an empty one.
 */
fun Cursor.getBlobAt(index: Int) = if (isNull(index)) null else getBlob(index)

fun Cursor.getBlobByName(column: String): ByteArray {
	val ix = getColumnIndexOrThrow(column)
	return getBlob(ix)
}

fun Cursor.getBlobOrNull(column: String): ByteArray? = if (isNull(column)) null else getBlobByName(column)

/**
 * Any nonzero integer counts as true, so 1, 2 and -1 all read as true.
 */
fun Cursor.getBooleanAt(index: Int): Boolean = getInt(index) != 0

fun Cursor.getBooleanByName(column: String): Boolean {
	val ix = getColumnIndexOrThrow(column)
	return getInt(ix) != 0
}

fun Cursor.getBooleanOrNull(column: String): Boolean? = if (isNull(column)) null else getBooleanByName(column)

/**
 * Reads only column 0 of the first row; it gives null both when there are no rows and when that
 * value is NULL.
 */
fun Cursor.getFirstBlob(): ByteArray? = try {
	if (moveToFirst()) {
		getBlobAt(0)
	} else {
		null
	}
} finally {
	close()
}

fun Cursor.getFirstBoolean(): Boolean? = try {
	if (moveToFirst()) {
		getBooleanAt(0)
	} else {
		null
	}
} finally {
	close()
}

/**
 * Only an empty cursor gives null here, because a NULL value is passed to getInt without being
 * checked.
 */
fun Cursor.getFirstInt(): Int? = try {
	if (moveToFirst()) {
		getInt(0)
	} else {
		null
	}
} finally {
	close()
}

fun Cursor.getFirstLong(): Long? = try {
	if (moveToFirst()) {
		getLong(0)
	} else {
		null
	}
} finally {
	close()
}

fun Cursor.getIntAt(index: Int): Int? = if (isNull(index)) null else getInt(index)

fun Cursor.getIntByName(column: String): Int {
	val ix = getColumnIndexOrThrow(column)
	return getInt(ix)
}

/**
 * The default is used only when the cursor has no rows, and the cursor is closed either way.
 */
fun Cursor.getIntOrDefault(default: Int) = getFirstInt() ?: default

fun Cursor.getIntOrNull(column: String): Int? = if (isNull(column)) null else getIntByName(column)

fun Cursor.getLongByName(column: String): Long {
	val ix = getColumnIndexOrThrow(column)
	return getLong(ix)
}

/**
 * The column index is looked up twice, once inside isNull(column) and again for the read.
 */
fun Cursor.getLongOrNull(column: String): Long? {
	return if (isNull(column)) null else {
		getLong(getColumnIndexOrThrow(column))
	}
}

fun Cursor.getStringByName(column: String): String {
	val ix = getColumnIndexOrThrow(column)
	return getString(ix)
}

fun Cursor.getStringOrNull(column: String): String? {
	return if (isNull(column)) null else {
		getString(getColumnIndexOrThrow(column))
	}
}

fun Cursor.isNotNull(column: String): Boolean = !isNull(column)

/**
 * An overload by name beside Cursor.isNull(Int); a missing column throws rather than counting as
 * null.
 */
fun Cursor.isNull(column: String): Boolean {
	val ix = getColumnIndexOrThrow(column)
	return isNull(ix)
}

fun SQLiteDatabase.dropAll() {
	runInTransaction {
		dropAllTables()
	}
}

fun SQLiteDatabase.dropAllTables() {
	runInTransaction {
		// Keeps android_metadata (the locale table Android creates) and sqlite_sequence (SQLite's
		// AUTOINCREMENT counters, which cannot be dropped).
		val tableNames = tableNames.filter { it != "android_metadata" && it != "sqlite_sequence" }
		for (tableName in tableNames) {
			execSQL("DROP TABLE IF EXISTS $tableName")
		}
	}
}

val SQLiteDatabase.tableNames: List<String>
	get() {
		val cursor = rawQuery("SELECT name FROM sqlite_master WHERE type='table'")
		// The list is sized up front from the row count, one entry per table.
		val tableNames = ArrayList<String>(cursor.count)
		try {
			if (cursor.moveToFirst()) {
				while (!cursor.isAfterLast()) {
					tableNames.add(cursor.getString(0))
					cursor.moveToNext()
				}
			}
		} finally {
			cursor.close()
		}
		return tableNames
	}

fun SQLiteDatabase.rawQuery(sql: String): Cursor = rawQuery(sql, null)

/**
 * If block throws, setTransactionSuccessful is skipped, endTransaction rolls the work back and the
 * exception propagates; otherwise the block's result is returned after the commit.
 */
fun <R> SQLiteDatabase.runInTransaction(block: SQLiteDatabase.() -> R): R {
	beginTransactionNonExclusive()
	try {
		val result = block()
		setTransactionSuccessful()
		return result
	} finally {
		endTransaction()
	}
}
