/*
 * A Spring Condition that keeps a configuration class active unless a bean carrying
 * @YixinCoreApplication lists that class in exclude. Subclasses only supply the class to test
 * against.
 */
package com.solvovia.core.configuration.conditional;

import com.solvovia.core.annotation.YixinCoreApplication;

import java.util.Map;

import org.springframework.beans.factory.config.ConfigurableListableBeanFactory;
import org.springframework.context.annotation.Condition;
import org.springframework.context.annotation.ConditionContext;
import org.springframework.core.type.AnnotatedTypeMetadata;

public abstract class AbstractCondition implements Condition {

    @Override
    public boolean matches(ConditionContext conditionContext, AnnotatedTypeMetadata annotatedTypeMetadata) {

        ConfigurableListableBeanFactory beanFactory = conditionContext.getBeanFactory();
        try {
            Map<String, Object> beanMap = beanFactory.getBeansWithAnnotation(YixinCoreApplication.class);

            // When no annotated bean exists, nothing is excluded, so the configuration stays on.
            if (beanMap.isEmpty()) {
                return true;
            }

            for (Map.Entry<String, Object> entry : beanMap.entrySet()) {
                // Reads the annotation from the bean's runtime class. For example, exclude =
                // {RedisConfig.class} makes ConditionalOfRedis return false.
                YixinCoreApplication yixinCoreApplication = entry.getValue().getClass().getAnnotation(YixinCoreApplication.class);
                Class<?>[] exclude = yixinCoreApplication.exclude();
                for(Class<?> clazz:exclude){
                    // Classes are compared by identity, so only the exact class excludes, not a
                    // subclass.
                    if(clazz == getExcludeClass()){
                        return false;
                    }
                }
            }
        } catch (Exception e) {
            // Any failure during the lookup turns the configuration off rather than on.
            return false;
        }

        return true;
    }


    public abstract Class<?> getExcludeClass();
}
