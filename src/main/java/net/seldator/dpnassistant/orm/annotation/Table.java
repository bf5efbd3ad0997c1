/*
 * Runtime-visible class annotation giving the table name a class maps to; the name has no default
 * and must always be given.
 */
package net.seldator.dpnassistant.orm.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 该注解用来对ORM框架中 表名称加以注解
 */
@Target(ElementType.TYPE)	//作用在类上
@Retention(RetentionPolicy.RUNTIME)	//运行时有效
public @interface Table {
	String name(); //表名称
}
