/*
 * Reply envelope; RequestServerTask reads error only when success is false.
 */
package me.syririx.net;

/**
 * 服务器返回实体
 */
public class BaseResponse {
	public boolean success;
	public me.syririx.model.Error error;
}
