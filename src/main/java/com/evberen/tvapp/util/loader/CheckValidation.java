/*
 * Declares two integer checks, one for a duration and one for a count.
 */
package com.evberen.tvapp.util.loader;

/**
 * Checks all validations.
 */
public interface CheckValidation {

    boolean isDurationValid(int duration);

    boolean isCountValid(int count);

}
