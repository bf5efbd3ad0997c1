package net.seldator.dpnassistant.orm.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 该注解用来对ORM框架中 表的主键属性进行注解
 */
@Target(ElementType.FIELD)	//作用在属性上
@Retention(RetentionPolicy.RUNTIME)	//注解的生命周期 运行时
public @interface Id {
	
}
