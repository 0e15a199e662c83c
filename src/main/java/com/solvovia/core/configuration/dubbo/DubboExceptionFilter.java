package com.solvovia.core.configuration.dubbo;

import com.alibaba.dubbo.rpc.Filter;
import com.alibaba.dubbo.rpc.Invocation;
import com.alibaba.dubbo.rpc.Invoker;
import com.alibaba.dubbo.rpc.Result;
import com.alibaba.dubbo.rpc.RpcException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Takes the place of Dubbo's built-in exception filter (see DubboConfig's ProviderConfig): logs an
 * exception that the provider threw and hands it to the consumer as it was thrown, unwrapped.
 */
public class DubboExceptionFilter implements Filter {

    private static final Logger LOGGER = LoggerFactory.getLogger(DubboExceptionFilter.class);

    @Override
    public Result invoke(Invoker<?> invoker, Invocation invocation) throws RpcException {
        Result result = invoker.invoke(invocation);
        if (result.hasException()) {
            LOGGER.error("{}.{} threw", invoker.getInterface().getName(), invocation.getMethodName(), result.getException());
        }
        return result;
    }
}
