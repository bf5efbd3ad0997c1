/*
 * Runtime-visible field annotation that maps a field to a table column by a required name, with
 * optional type and length that default to empty and zero.
 */
package net.seldator.dpnassistant.orm.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 该注解用来对ORM框架中 表的列字段加以注解
 */
@Target(ElementType.FIELD)	//作用在字段上
@Retention(RetentionPolicy.RUNTIME) //运行时有效
public @interface Column {
	String name(); //列名称
	
	String type() default ""; //列类型

	int length() default 0;//列长度
}
