/*
 * Maps a dot size, given as an enum or an index, to an integer.
 */
package com.evberen.ott.utils.loader;

public interface Convertor {
    int convertDotSize(DotSize dotSize);

    int convertDotSize(int dotSizeIndex);
}
