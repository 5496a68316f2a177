/*
 * Contract for checking a dot count and a duration before use.
 */
package com.evberen.ott.utils.loader;

public interface CheckValidation {
    boolean isCountValid(int countOfDots);
    boolean isDurationValid(int duration);
}
