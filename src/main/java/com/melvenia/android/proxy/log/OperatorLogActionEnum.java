package com.melvenia.android.proxy.log;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

//标注在枚举型Action上：其LogMoveAction标记在枚举常量字段上，而不是action方法上
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface OperatorLogActionEnum {
}
