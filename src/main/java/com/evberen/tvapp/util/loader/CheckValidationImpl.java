/*
 * Accepts a count or duration only when it is strictly positive, so zero and negative values are
 * rejected.
 */
package com.evberen.tvapp.util.loader;

/**
 * Implementation of the validations.
 */
public class CheckValidationImpl implements CheckValidation {

    @Override
    public boolean isCountValid(int count) {
        return count > 0;
    }

    @Override
    public boolean isDurationValid(int duration) {
        return duration > 0;
    }

}
