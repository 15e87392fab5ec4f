// Stand-in for the host platform's annotation of this name: marks a type as public SDK API.
package kd.sdk.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Marks a type as part of the public SDK.
 */
@Target(ElementType.TYPE)
public @interface SdkPublic {
}
