// Stand-in for PhotoPicker (com.foamtrace:photopicker): which images the picker lists (mime types, smallest size in pixels).
package com.foamtrace.photopicker;

import java.io.Serializable;
import java.util.List;

public class ImageConfig implements Serializable {
    public List<String> mimeType;
    public int minWidth;
    public int minHeight;
}
