/*
 * A text transformation method that can also be switched to all-caps output.
 */
package com.evvero.phone.widget;

import android.text.method.TransformationMethod;

public interface CapsTransformationMethod extends TransformationMethod {

    public void setAllCaps(boolean allCaps);
}
