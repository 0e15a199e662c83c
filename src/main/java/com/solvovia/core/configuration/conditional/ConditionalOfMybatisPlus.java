/*
 * Turns MybatisPlusConfig off when it is listed in the exclude of a @YixinCoreApplication bean.
 * AbstractCondition does the check.
 */
package com.solvovia.core.configuration.conditional;

import com.solvovia.core.configuration.db.orm.MybatisPlusConfig;

import org.springframework.context.annotation.Condition;

public class ConditionalOfMybatisPlus extends AbstractCondition implements Condition {

    @Override
    public Class<?> getExcludeClass() {
        return MybatisPlusConfig.class;
    }
}
