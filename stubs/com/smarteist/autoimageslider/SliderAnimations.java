// Stand-in for the auto image slider library (not served here): the page transition names.
package com.smarteist.autoimageslider;

public enum SliderAnimations {
    /** Pages slide in and out side by side, with no extra effect. */
    SIMPLETRANSFORMATION
}
