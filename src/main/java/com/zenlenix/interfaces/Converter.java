/*
 * Maps a value of one type to another; Factory.stringConverter returns the converter it is given.
 */
package com.zenlenix.interfaces;

public interface Converter<T, R> {
    R convert(T value);

    abstract class Factory {
        public <T> Converter<T, String> stringConverter(Converter<T, String> converter) {
            return converter;
        }

    }

    interface StringConverter<T> extends Converter<T, String> {
    }
}
