package com.galderel.android.components.encryption;

import androidx.annotation.NonNull;

/**
 * A reversible transformation of a value.
 * @param <T> Type of the value.
 */
public interface IValueTransformation<T> {

	/**
	 * Transforms a human readable value into a security focused value.
	 */
	@NonNull
	T transform(@NonNull final T input);

	/**
	 * Transforms a security focused value into a human readable value.
	 */
	@NonNull
	T inverse(@NonNull final T input);
}
