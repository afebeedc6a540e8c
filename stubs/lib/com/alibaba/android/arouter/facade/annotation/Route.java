// Stand-in for ARouter (com.alibaba:arouter-annotation): the served ARouter finds routes by scanning the APK's dex
// files, which Robolectric has none of, so the whole of ARouter is replaced. Here the annotation is kept at run time
// and read by reflection from the activities the manifest declares (see ARouter.init).
package com.alibaba.android.arouter.facade.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks an activity as the destination of a route path such as "/app/setting". */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Route {

    String path();

    /** Flags of the page, for the interceptors (Postcard.getExtra). */
    int extras() default Integer.MIN_VALUE;
}
