// Stand-in for PhotoPicker (com.foamtrace:photopicker): pick one photo or several.
package com.foamtrace.photopicker;

public enum SelectModel {
    SINGLE, MULTI
}
