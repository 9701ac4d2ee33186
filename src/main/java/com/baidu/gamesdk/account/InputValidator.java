/*
 * Checks form values in order and stops at the first empty one, showing the hint at the same
 * index. hintResIds must hold an entry for every index up to that empty value; a null or "" value
 * counts as empty.
 */
package com.baidu.gamesdk.account;

import android.content.Context;
import android.text.TextUtils;

public final class InputValidator {

    private InputValidator() {
    }

    /** Shows the hint of the first empty value; true when one was empty. */
    public static boolean hasEmpty(Context context, String[] values, int[] hintResIds) {
        for (int i = 0; i < values.length; i++) {
            if (TextUtils.isEmpty(values[i])) {
                ToastUtil.show(context, hintResIds[i]);
                return true;
            }
        }
        return false;
    }
}
