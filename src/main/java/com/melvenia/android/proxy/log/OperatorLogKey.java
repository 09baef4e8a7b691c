package com.melvenia.android.proxy.log;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

//标注在Action的public字段上，该字段的值作为操作日志的附加信息（如作品ID）
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface OperatorLogKey {
}
