/*
 * Lets an implementer supply an Android Resources object through its one method, originlResources.
 */
package com.zalmerio.zero2hero;

import android.content.res.Resources;

public interface IOriginalResourcesInterface {
    Resources originlResources ();
}
