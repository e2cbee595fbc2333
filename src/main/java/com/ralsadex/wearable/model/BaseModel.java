/*
 * Base model whose EventInterface does nothing until a subclass overrides it.
 */
package com.ralsadex.wearable.model;

import com.ralsadex.wearable.model.http.HttpCallback;

/**
 * 数据模型基类，子类通过 EventInterface 按命令号分发请求
 */
public class BaseModel {
    public void EventInterface(int cmd, Object arg, HttpCallback callback) {
    }
}
