/*
 * Declares conversion of a dot size, given as an enum or an integer, into a raw size value.
 */
package com.evberen.tvapp.util.loader;

/**
 * Steady convertor implementation.
 */
public interface Convertor {


    int convertDotSize(DotSize size);

    int convertDotSize(int size);

}
