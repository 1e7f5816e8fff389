package com.zaltavel.component.baseinterface.net;

import org.json.JSONObject;

/**
 * 用于接口兼容实现的结果实体
 */
public abstract class BaseCompatibleResultData extends BaseResultData {
	/**
	 * 子类需要实现该方法
	 * @param data data字段
	 */
	public abstract boolean parseData(JSONObject data)throws Exception;
}
