// Stand-in for the Qiniu build of WebRTC (org.webrtc, shipped inside QNDroidRTC, not served): the annotation marking members that native code calls.
package org.webrtc;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks members the native library calls. */
@Retention(RetentionPolicy.CLASS)
@Target({ElementType.CONSTRUCTOR, ElementType.METHOD, ElementType.TYPE, ElementType.FIELD})
public @interface CalledByNative {
    String value() default "";
}
