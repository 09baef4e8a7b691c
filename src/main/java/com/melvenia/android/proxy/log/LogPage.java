/*
 * Runtime annotation on a type that gives its logging channel, first-level page and second-level
 * page, each defaulting to NONE.
 */
package com.melvenia.android.proxy.log;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

//页面级日志标记：标注在Activity/Fragment类上，给出该页面的渠道、一级页面、二级页面
//Action上的LogMoveAction未设置（NONE）的值取这里的值
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface LogPage {
	LogChannelEnum Channel() default LogChannelEnum.NONE;
	LogChannelFirstEnum FirstPage() default LogChannelFirstEnum.NONE;
	LogChannelSecondEnum SecondPage() default LogChannelSecondEnum.NONE;
}
