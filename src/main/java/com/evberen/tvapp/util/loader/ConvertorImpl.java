/*
 * Maps each dot size to a fixed raw size of 10, 15, 20, 30 or 40. The integer overload uses 0 to
 * 4, following the order in which DotSize declares its constants.
 */
package com.evberen.tvapp.util.loader;

/**
 * Steady convertor implementation.
 */
public class ConvertorImpl implements Convertor {

    @Override
    public int convertDotSize(DotSize size) {
        int rawSize;
        switch (size) {
            case TINY:
                rawSize = 10;
                break;
            case SMALL:
                rawSize = 15;
                break;
            case MEDIUM:
            // MEDIUM shares the default branch, so it yields 20; a null size throws
            // NullPointerException before any case is reached.
            default:
                rawSize = 20;
                break;
            case BIG:
                rawSize = 30;
                break;
            case HUGE:
                rawSize = 40;
                break;
        }
        return rawSize;
    }

    @Override
    public int convertDotSize(int size) {
        int rawSize;
        switch (size) {
            case 0:
                rawSize = 10;
                break;
            case 1:
                rawSize = 15;
                break;
            case 2:
            // Any integer outside 0 to 4, such as 7 or -1, falls to this branch and yields 20, the
            // same as 2.
            default:
                rawSize = 20;
                break;
            case 3:
                rawSize = 30;
                break;
            case 4:
                rawSize = 40;
                break;
        }
        return rawSize;
    }

}
