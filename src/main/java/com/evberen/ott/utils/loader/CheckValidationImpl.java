/*
 * Only strictly positive values pass, so zero or any negative count or duration fails.
 */
package com.evberen.ott.utils.loader;

public class CheckValidationImpl implements CheckValidation {

    @Override
    public boolean isCountValid(int countOfDots) {
        return countOfDots > 0;
    }

    @Override
    public boolean isDurationValid(int duration) {
        return duration > 0;
    }
}
