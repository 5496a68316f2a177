/*
 * Maps each dot size to a fixed integer, 10, 15, 20, 30 or 40, both from the enum and from a
 * numeric index. Both paths fall back to 20, the MEDIUM value.
 */
package com.evberen.ott.utils.loader;

public class ConvertorImpl implements Convertor {

    @Override
    public int convertDotSize(DotSize dotSize) {
        switch (dotSize) {
            case TINY:
                return 10;
            case SMALL:
                return 15;
            case MEDIUM:
                return 20;
            case BIG:
                return 30;
            case HUGE:
                return 40;
            default:
                return 20;
        }
    }


    @Override
    public int convertDotSize(int dotSizeIndex) {
        // Index 0 to 4 follows DotSize declaration order; default shares the case-2 branch, so -1
        // or 7 gives 20.
        switch (dotSizeIndex) {
            case 0:
                return 10;
            case 1:
                return 15;
            default:
            case 2:
                return 20;
            case 3:
                return 30;
            case 4:
                return 40;
        }

    }
}
