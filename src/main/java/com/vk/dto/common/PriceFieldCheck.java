/*
 * Null check for deserialized fields.
 */
package com.vk.dto.common;

public final class PriceFieldCheck {

	/**
	 * Returns the field unchanged, or throws IllegalArgumentException naming it when null.
	 */
	public static final Object requireField(final String name, final Object field) {
		checkField(name, field);
		return field;
	}

	private static final <T> T checkField(final String name, final T field) {
		if (field != null) {
			return field;
		}
		throw new IllegalArgumentException("Deserialized value for field "
				+ name + " cannot be null");
	}
}
