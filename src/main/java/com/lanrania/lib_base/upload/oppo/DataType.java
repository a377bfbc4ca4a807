/*
 * Limits annotated ints to the four OPPO event codes, 1 to 4. Because of source retention, it
 * serves only compile-time lint checks.
 */
package com.lanrania.lib_base.upload.oppo;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * OPPO 转化事件类型
 */
@IntDef({DataType.ACTIVATE_TYPE, DataType.TOW_DAY, DataType.REGISTERED, DataType.APP_PAY})
@Retention(RetentionPolicy.SOURCE)
public @interface DataType {
    int ACTIVATE_TYPE = 1; //激活
    int TOW_DAY = 2; //次留
    int REGISTERED = 3; //注册
    int APP_PAY = 4; //付费
}
