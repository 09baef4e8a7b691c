/*
 * Runtime annotation that tags a method or field with a logged user action and an optional
 * channel, first-level page and second-level page.
 */
package com.melvenia.android.proxy.log;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

//动作级日志标记：标注在Action的action方法上，或枚举型Action的常量字段上
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.FIELD})
public @interface LogMoveAction {
	LogChannelEnum Channel() default LogChannelEnum.NONE;
	LogChannelFirstEnum FirstPage() default LogChannelFirstEnum.NONE;
	LogChannelSecondEnum SecondPage() default LogChannelSecondEnum.NONE;
	// moveAction has no default, so every use must name an action; the page values fall back to
	// NONE.
	LogMoveActionEnum moveAction();
}
