/*
 * Turns DruidDatasourceConfig off when it is listed in the exclude of a @YixinCoreApplication
 * bean. AbstractCondition does the check.
 */
package com.solvovia.core.configuration.conditional;

import com.solvovia.core.configuration.db.mysql.DruidDatasourceConfig;

import org.springframework.context.annotation.Condition;

public class ConditionalOfDruidDatasource extends AbstractCondition implements Condition {

    @Override
    public Class<?> getExcludeClass() {
        return DruidDatasourceConfig.class;
    }
}
